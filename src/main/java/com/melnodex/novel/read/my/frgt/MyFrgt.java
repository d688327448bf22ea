/*
 * Shows the user's profile header, coin and cash balances, and entries that open account web
 * pages, feedback, the app store, a chat group or news columns. updateViews reads cached
 * singletons (UserInfoModel, TokenModel, RedTaskMode, NewsModel, TriggerRuleModel) and fills the
 * bound views; it runs when the view is created, on a bus event of type 10001, and after a
 * user-info refresh. onLoad starts the activity and news loads, then fetchUserInfo, which for a
 * logged-in user requests fresh user info, decodes it with XorCipher, stores it in UserInfoModel
 * and redraws. Seven of the twelve click handlers wrap their action in SingleCall with a
 * LoginValidator before doCall.
 */
package com.melnodex.novel.read.my.frgt;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.frgt.BaseFrgt;
import com.melnodex.novel.read.model.ActivityModel;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.my.model.NewsModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.response.ActivityResponse;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.interceptor.action.Action;
import com.melnodex.novel.read.user.interceptor.action.SingleCall;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.user.valid.LoginValidator;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.XorCipher;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.view.RoundImageView;
import com.melnodex.novel.read.webpage.model.DialogWebviewModel;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MyFrgt extends BaseFrgt implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;
    @BindView(R.id.head_icon)
    RoundImageView mHeadIcon;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.gold_tv)
    TextView mGold;
    @BindView(R.id.rmb_tv)
    TextView mRMB;
    @BindView(R.id.look_money_tv)
    TextView mlookMoney;
    @BindView(R.id.an_apprentice_layout)
    LinearLayout mAnApprentice;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.task_money)
    TextView mTaskMoney;
    @BindView(R.id.income_breakdown)
    TextView mIncomeBreakDown;
    @BindView(R.id.cash_withdrawal)
    TextView mCashWithdrawal;
    @BindView(R.id.common_problem_layout)
    LinearLayout mCommonProblem;
    @BindView(R.id.update_task_iv)
    ImageView mUpdateTaskIv;
    @BindView(R.id.news_layout)
    RelativeLayout news_layout;
    @BindView(R.id.qq_group_tv)
    TextView qq_group_tv;

    /**
     * Starts true and is cleared once showOpenBoxDialog's UI-thread step has run, so later calls
     * on this fragment skip the dialog.
     */
    private boolean boxDialogShown = true;


    /**
     * Set in onAttach; updateViews reads string resources through it and showOpenBoxDialog passes
     * it to the dialog, so both depend on the fragment having been attached.
     */
    private Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        subscribeEvents();
    }

    @Override
    protected View createSuccessView() {

        // Inflated with no parent; ButterKnife must bind before updateViews runs, because
        // updateViews writes to the bound fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my,null,false);
        ButterKnife.bind(this,view);
        updateViews();
        //下拉刷新逻辑编写
        mSwipeView.setOnRefreshListener(MyFrgt.this);
        return view;
    }

    private void subscribeEvents() {

        RxBus.getInstance().register(MyFrgt.class.getName(), BusEvent.class).subscribe((Consumer<BusEvent>) (o) -> {
            BusEvent event = (BusEvent) o;
            // isAdded keeps a late event from touching the views of a fragment that is no longer
            // attached.
            if ((event == null) || !MyFrgt.this.isAdded()) {
                return;
            }
            // 10001：刷新页面显示
            if (event.type == 10001) {
                updateViews();
            }
        });
    }

    /**
     * Last snapshot read by updateViews, replaced on every call.
     */
    private UserInfoEntity userInfo;
    /**
     * The logged-in layout needs both the login flag and a cached user; if either is missing it
     * shows the sign-up prompt and hides the balances, so a logged-in user with a null cache still
     * sees the logged-out state.
     */
    private void updateViews() {
        userInfo = UserInfoModel.getInstance().getUserInfo();
        if (TokenModel.getInstance().getIsLogin()&&userInfo!=null){
            mUserName.setText(userInfo.getUsername());
            mGold.setText("金币:" + userInfo.getDdcoin());
            mRMB.setText("零钱:" + userInfo.getRmb());

            mGold.setVisibility(View.VISIBLE);
            mRMB.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the prompt's space in the layout while the balances
            // show.
            mlookMoney.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(userInfo.getAvatar())){
                ImageLoader.getInstance().loadImage(userInfo.getAvatar(), mHeadIcon);
            }else {
                mHeadIcon.setImageResource(R.drawable.ic_launcher);
            }
        }else {

            mGold.setVisibility(View.GONE);
            mRMB.setVisibility(View.GONE);
            mlookMoney.setVisibility(View.VISIBLE);
            mUserName.setText("注册/登录");
            mHeadIcon.setImageResource(R.drawable.ic_head_default);
        }
        // The red marker stays visible until the apprentice task flag is saved as true, which
        // clickApprentice does.
        if (RedTaskMode.getInstance().getMyApprenticeTask()) {
            mUpdateTaskIv.setVisibility(View.GONE);
        } else {
            mUpdateTaskIv.setVisibility(View.VISIBLE);
        }
        // Only the value 1 shows the news entry; any other value hides it.
        if (NewsModel.getInstance().getIsShowNews() == 1) {
            news_layout.setVisibility(View.VISIBLE);
        } else {
            news_layout.setVisibility(View.GONE);
        }
        // The reward rule's QQ group and amount show once the rule is at hand (10001).
        if (TriggerRuleModel.getInstance().getTriggerRule() == null) {
            // Everything above has already been applied, so an absent rule only leaves the group
            // number and title text as they were until a later call finds the rule.
            return;
        }
        // Prefixing an empty string turns the number into text; an int passed straight to setText
        // would be taken as a resource id.
        qq_group_tv.setText("" + TriggerRuleModel.getInstance().getTriggerRule().qqGroupNum);

        // context is null before onAttach, and mTitle is nulled by the binding's unbind.
        if (mTitle!=null && context != null){
            // Builds the title as HTML so the award sits in a colored span between two string
            // resources; an award of 500 renders as the first string, then 500 in the highlight
            // color, then the second string.
            mTitle.setText(Html.fromHtml(context.getResources().getString(R.string.apprentice_send_jinbi) + "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getApprenticeAward() + "</font>" + context.getResources().getString(R.string.melnodex_jinbi)));

        }
    }

    @OnClick(R.id.head_icon)
    public void clickHeadIcon(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openUserInfo(getActivity());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }
    @OnClick(R.id.task_money)
    public void clickTaskMoney(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/task?access_token=" + TokenModel.getInstance().getAccessToken());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }
    @OnClick(R.id.income_breakdown)
    public void clickIncomeBreakDown(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/income?v=h510&access_token=" + TokenModel.getInstance().getAccessToken());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }
    @OnClick(R.id.cash_withdrawal)
    public void clickcashWithdrawal(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/withdraw?access_token=" + TokenModel.getInstance().getAccessToken());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }

    @OnClick(R.id.common_problem_layout)
    public void clickCommonProblem(View view){
        AppNavigator.openWebPage(getActivity(), "http://app.novelreader.example/user/issue");
    }

    @OnClick(R.id.makemoney_feedback)
    public void  clickFeedback(View view){
        AppNavigator.openFeedback(getActivity());
    }

    @OnClick(R.id.gold_tv)
    public void clickGold(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/income?type=ddcoin&access_token=" + TokenModel.getInstance().getAccessToken());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }
    @OnClick(R.id.rmb_tv)
    public void clickRMB(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/income?type=rmb&access_token=" + TokenModel.getInstance().getAccessToken());
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }
    @OnClick(R.id.an_apprentice_layout)
    public void clickApprentice(View view){
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                SystemUtils.sendEvent("my_an_apprentice");
                AppNavigator.openWebPage(getActivity(), "https://app.novelreader.example/ucenter/invite?v=h510&access_token=" + TokenModel.getInstance().getAccessToken());
                RedTaskMode.getInstance().saveMyApprenticeTask(true);
                mUpdateTaskIv.setVisibility(View.GONE);
                // The two CacheHelper calls come after the flag is saved, so they see the task as
                // done.
                CacheHelper.onApprenticeTaskDone();
                CacheHelper.refreshTaskState();
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }

    @OnClick(R.id.good_layout)
    public void clickGoodLayout(View view) {
        // Opens the store listing for this app's own package name.
        AppNavigator.openAppStore(getActivity().getPackageName());
    }
    @OnClick(R.id.about_join_qq_group)
    public void joinQQGroup(View view){
        AppNavigator.joinQQGroup(getActivity());
    }

    @OnClick(R.id.news_layout)
    public void startNews(View view) {
        AppNavigator.openNews((Context) getActivity());
        SystemUtils.sendEvent("my_news_click");
    }


    @Override
    public void onRefresh() {
        fetchUserInfo();
    }
    /**
     * Stops the spinner at once; a logged-out user only gets the page marked loaded, while a
     * logged-in user gets a user-info request whose success and failure callbacks both mark the
     * page loaded.
     */
    private void fetchUserInfo() {
        mSwipeView.setRefreshing(false);

        if (!TokenModel.getInstance().getIsLogin()) {
            notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
            return;
        }

        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                if (getActivity() == null) {
                    return;
                }
                ApiClient.create(UserRequest.class).refreshUserInfo().enqueue(new ApiCallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // mSwipeView is nulled by unbind, so the callback checks it before use.
                        if (mSwipeView != null) {
                            mSwipeView.setRefreshing(false);
                        }
                        notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                        // The cached user and views change only for a response with data.
                        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                            Gson gson = new Gson();
                            LogUtils.debug("ahq","更新用户返回加密结果："+response.getData());
                            UserInfoModel model = UserInfoModel.getInstance();
                            // The encoded payload is saved first, then decoded and parsed with
                            // Gson into UserInfoEntity; if decoding or parsing throws, the encoded
                            // copy is already stored and the previous user object is kept.
                            try {
                                model.setEncryptionUserInfo(response.getData().toString());
                                LogUtils.debug("ahq","更新用户返回解密结果："+XorCipher.decode(response.getData().toString()));
                                model.setUserInfo(gson.fromJson(XorCipher.decode(response.getData().toString()), UserInfoEntity.class));
                            } catch (Exception e) {
                                LogUtils.debug("ahq","数据解析异常2－－－－－－－－－－");
                            }
                            // Runs even when parsing failed, so the views are redrawn from
                            // whatever UserInfoModel now holds.
                            CacheHelper.onUserInfoRefreshed();
                            updateViews();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failure also marks the page loaded and leaves the previous user shown.
                        notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                        if (mSwipeView != null) {
                            mSwipeView.setRefreshing(false);
                        }
                    }
                });
            }
        }).addValid(new LoginValidator(getActivity())).doCall();
    }

    @Override
    public void onLoad() {
        // The activity config (open-box dialog) and the news columns are fetched here, each
        // throttled by its model.
        ActivityModel.getInstance().loadDatas();
        // Runs the two model loads first and the user-info refresh last.
        NewsModel.getInstance().loadNewsEntityLists();
        fetchUserInfo();
    }

    /**
     * Shows the activity dialog only when the activity item is loaded, this fragment has not shown
     * it yet and the model's update check passes. The dialog, the elapsedRealtime timestamp (time
     * since boot) and the flag clear all run on the UI thread. Any exception thrown here, for
     * example when getActivity() returns null, is caught, and the call then does nothing.
     */
    public void showOpenBoxDialog() {
        try {
            final ActivityResponse.Item item = ActivityModel.getInstance().getItem();
            //判断是否上次更新开出的宝箱是否显示
            if (item != null && boxDialogShown &&
                    ActivityModel.getInstance().hascheckOpenBoxUpdate()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogWebviewModel.getInstance().showDialogWebview(context, item.url);
                        ActivityModel.getInstance().saveOpenBoxTimeStampUpdate(SystemClock.elapsedRealtime());
                        boxDialogShown = false;
                    }
                });
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription made in onAttach, using the same class-name key.
        RxBus.getInstance().unregister(MyFrgt.class.getName(), (Observable) null);
    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getTitle() {
        return null;
    }
}
