/*
 * Shows the user's account page (name, avatar, coin and change balances, and an apprentice banner)
 * and opens login, feedback or web pages when its views are tapped. createSuccessView binds the
 * views, registers a broadcast receiver and fills the page from the user info cached in
 * UserInfoModel, with no network call. A pull-to-refresh fetches fresh user info, stores its
 * encrypted and decrypted forms back in UserInfoModel, broadcasts to the left slide menu and
 * redraws the page from the model. Most tap handlers send a logged-out user to login instead, and
 * append the model's encrypted user info as the query parameter of the web page they open.
 */
package com.melnodex.novel.read.frgt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.UserInfoResponse;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ViewInflater;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.CryptoUtil2;
import com.melnodex.novel.read.util.ImageLoader;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.RefreshUserInfoMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.RoundImageView;
import com.melnodex.novel.read.view.PageStateView;
import com.google.gson.Gson;

public class MyFrgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created and registered against the activity in createSuccessView and unregistered in
     * onDestroy; it lets other screens ask this page to redraw from UserInfoModel.
     */
    private MsgReceiver msgReceiver;

    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;

    @Override
    protected void onLoad() {
        // No network load happens before the page shows; it switches straight to the success
        // state, and the content comes from cached user info when createSuccessView runs.
        notifyLoadingState(PageStateView.LoadState.SUCCEED);
    }



    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected View createSuccessView() {
        View view = ViewInflater.inflate(R.layout.my);
        // Binding must come before refreshUserInfo, which writes to the bound fields and would hit
        // nulls otherwise.
        ButterKnife.bind(this, view);
        //注册刷新用户信息的广播接收器
        msgReceiver = new MsgReceiver();
        if (getActivity() != null) {
            // Only intents sent with exactly this action string reach the receiver, so senders
            // elsewhere must use the same string.
            getActivity().registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.frgt.MyFrgt"));
        }
        // The first paint uses whatever UserInfoModel already holds; fresh data arrives only
        // through onRefresh.
        refreshUserInfo();
        mSwipeView.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    public void onRefresh() {
        // requestUserInfo stops the swipe spinner on every path: not logged in, success (even with
        // an empty or unparsable body) and failure.
        requestUserInfo();
    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }

    private void initViews(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(msgReceiver);
        }
    }

    //接收广播，刷新用户信息
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "what" extra reads as 0, which falls to the default branch and is ignored;
            // only 10001 redraws the page.
            if (intent == null) {
                return;
            }
            switch (intent.getIntExtra("what", 0)) {
                case 10001:
                    refreshUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @BindView(R.id.head_icon)
    RoundImageView mHeadIcon;  //头像

    @BindView(R.id.user_name)
    TextView mUserName;  //用户名

    @BindView(R.id.gold_tv)
    TextView mGold;   //金币文本栏

    @BindView(R.id.look_money_tv)
    TextView mlookMoney;

    @BindView(R.id.rmb_tv)
    TextView mRMB;   //人民币文本栏

    @BindView(R.id.an_apprentice_layout)
    LinearLayout mAnApprentice;   //拜师界面点击栏
    @BindView(R.id.title)
    TextView mTitle;    //拜师标题显示

    @BindView(R.id.task_money)
    TextView mTaskMoney;

    @BindView(R.id.income_breakdown)
    TextView mIncomeBreakDown;  //收入明细
    @BindView(R.id.cash_withdrawal)
    TextView mCashWithdrawal;

    @BindView(R.id.common_problem_layout)
    LinearLayout mCommonProblem;

    @BindView(R.id.update_task_iv)
    ImageView mUpdateTaskIv;

    /**
     * Snapshot taken from UserInfoModel on each refreshUserInfo call; the click handlers read the
     * model directly, not this field.
     */
    private UserInfoEntity userInfo;

    @OnClick(R.id.head_icon)
    public void clickHeadIcon(View view) {
        // A logged-out user gets the login screen; a logged-in one gets the profile screen.
        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            BookNavigator.openUserInfo(getActivity()); //用户信息页
        }
    }

    @OnClick(R.id.task_money)
    public void clickTaskMoney(View view){
        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            // The encrypted user info string is appended to the query as it is, with no further
            // encoding, so the web page receives exactly what UserInfoModel stores.
            String url = "https://app.reader.example/ucenter/task?param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, getString(R.string.take_money));
        }
    }

    @OnClick(R.id.income_breakdown)
    public void clickIncomeBreakDown(View view) {
        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            String url = "https://app.reader.example/ucenter/income?param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, getString(R.string.my_income));
        }
    }

    @OnClick(R.id.cash_withdrawal)
    public void clickcashWithdrawal(View view) {
        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            String url = "https://app.reader.example/ucenter/withdraw?param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, getString(R.string.withdrawal));
        }
    }

    @OnClick(R.id.common_problem_layout)
    public void clickCommonProblem(View view) {
        // Unlike the other web links, this opens with no login check and no user parameter.
        String url = "http://app.reader.example/user//issue";
        BookNavigator.openWebPage(getActivity(), url, getString(R.string.common_problem));
    }

    @OnClick(R.id.makemoney_feedback)
    public void clickFeedback(View view) {
        BookNavigator.openFeedback(getActivity());
    }
    @OnClick(R.id.gold_tv)
    public void clickGold(View view) {
        if (!UserInfoModel.getInstance().getIsLogin()) {

            BookNavigator.openLogin(getActivity());
        } else {
            // Same income page as the breakdown link, with an extra type parameter for the coin
            // balance; clickRMB uses the same pattern for change.
            String url = "https://app.reader.example/ucenter/income?type=ddcoin&param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, getString(R.string.my_income));
        }
    }

    //刷新我的界面信息
    private void refreshUserInfo() {
        // Reading the model on every call is what lets requestUserInfo show new data: it stores
        // into the model first, then calls this method.
        userInfo = UserInfoModel.getInstance().getUserInfo();
        if (UserInfoModel.getInstance().getIsLogin()) {
            mUserName.setText(userInfo.getUsername());   //用户名
            mGold.setText("金币:" + userInfo.getDdcoin());        //金币数量
            mRMB.setText("零钱:" + userInfo.getRmb());           //零钱
            mGold.setVisibility(View.VISIBLE);
            mRMB.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hint's space while logged in, whereas the logged-out branch uses
            // GONE for the balances so they take no space.
            mlookMoney.setVisibility(View.INVISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), mHeadIcon);   //设置头像
            } else {
                mHeadIcon.setImageResource(R.drawable.ic_launcher);  //设置默认头像
            }
        } else {
            mGold.setVisibility(View.GONE);
            mRMB.setVisibility(View.GONE);
            mlookMoney.setVisibility(View.VISIBLE);
            mUserName.setText("注册/登录");
            mHeadIcon.setImageResource(R.drawable.ic_head_default);  //设置默认头像
        }
        // The update marker stays hidden once the apprentice task flag has been saved as true,
        // which clickApprentice does on the first logged-in tap.
        if (RedTaskMode.getInstance().getMyApprenticeTask()) {
            mUpdateTaskIv.setVisibility(View.GONE);
        } else {
            mUpdateTaskIv.setVisibility(View.VISIBLE);
        }
        // The banner is built as HTML: the prefix string, the apprentice award from
        // TriggerRuleModel inside a coloured font tag, then the suffix string; Html.fromHtml
        // renders the colour.
        mTitle.setText(Html.fromHtml(getResources().getString(R.string.apprentice_send_jinbi) +
                "<font color='#fb4e46' font-size:14sp>"+TriggerRuleModel.getInstance().getTriggerRule().getApprenticeAward()+"</font>"+
                getResources().getString(R.string.melnodex_jinbi)));   //显示拜师金币信息
    }

    @OnClick(R.id.rmb_tv)
    public void clickRMB(View view) {
        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            String url = "https://app.reader.example/ucenter/income?type=rmb&param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, getString(R.string.my_income));
        }
    }

    @OnClick(R.id.an_apprentice_layout)
    public void clickApprentice(View view) { //拜师响应

        if (!UserInfoModel.getInstance().getIsLogin()) {
            //用户注册登录
            BookNavigator.openLogin(getActivity());
        } else {
            // Tracked only for logged-in taps, since the logged-out branch returns to login first.
            ClickUtils.trackEvent("my_an_apprentice");
            String url = "https://app.reader.example/ucenter/invite?param="
                    + UserInfoModel.getInstance().getEncryptionUserInfo();
            BookNavigator.openWebPage(getActivity(), url, "邀请收徒");
            // Saving the flag keeps the marker hidden on later refreshUserInfo calls; the next
            // line hides it right away without a full redraw.
            RedTaskMode.getInstance().saveMyApprenticeTask(true);
            mUpdateTaskIv.setVisibility(View.GONE);
            //通知当前侧滑菜单
            Intent intent = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
            // The slide-menu fragment picks this up by action string and dispatches on the 10018
            // code.
            intent.putExtra("what", 10018);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        if (UserInfoModel.getInstance().getIsLogin()) {
            //已登录
            RefreshUserInfoMode.getInstance().loadDatas(new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, String response) {
                            // The spinner is stopped before any checks so that every early return
                            // below still ends the refresh.
                            mSwipeView.setRefreshing(false);
                            if (!TextUtils.isEmpty(response)) {
                                LogUtil.d("ahq", "更新用户返回结果：" + response);

                                Gson gson = new Gson();
                                UserInfoResponse uResponse = null;
                                try {
                                    // A parse failure leaves uResponse null, so the check below
                                    // returns and the page keeps its old data.
                                    uResponse = gson.fromJson(response, UserInfoResponse.class);
                                } catch (Exception e) {
                                    LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                                }
                                if (uResponse == null || TextUtils.isEmpty(uResponse.getData().toString())) {
                                    return;
                                }

                                LogUtil.d("ahq", "更新用户返回加密结果：" + uResponse.getData());

                                UserInfoModel userInfoModel = UserInfoModel.getInstance();
                                try {
                                    // The encrypted form is stored first; if decryption or parsing
                                    // then throws, setUserInfo is skipped but the new encrypted
                                    // value stays and the broadcast and redraw below still run.
                                    userInfoModel.setEncryptionUserInfo(uResponse.getData().toString());
                                    LogUtil.d("ahq", "更新用户返回解密结果：" + CryptoUtil2.decrypt(uResponse.getData().toString()));
                                    userInfoModel.setUserInfo(gson.fromJson(CryptoUtil2.decrypt(uResponse.getData().toString()), UserInfoEntity.class));
                                } catch (Exception e) {
                                    LogUtil.d("ahq", "数据解析异常2－－－－－－－－－－");
                                }
                                // The callback can arrive after the fragment is detached; with no
                                // activity there is nothing to broadcast from.
                                if (getActivity() == null) {
                                    return;
                                }
                                //发送广播，通知左滑菜单刷新用户信息
                                Intent intent = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                                // 10001 is the same code this page's own receiver redraws on, here
                                // sent to the left slide menu's action.
                                intent.putExtra("what", 10001);
                                getActivity().sendBroadcast(intent);
                                //刷新本页面用户信息
                                refreshUserInfo();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            mSwipeView.setRefreshing(false);
                        }
                    }
            );
        } else {
            // Logged-out users have nothing to fetch, so the pull just ends.
            mSwipeView.setRefreshing(false);
        }
    }
}
