/*
 * Screen that lists earn-money tasks in a RecyclerView and runs the matching action when a row is
 * tapped. onAttach subscribes to a bus key, and createSuccessView inflates and binds the layout,
 * sets up the adapter and builds the rows. Rows are rebuilt from the cached trigger rule on bus
 * code 10001, after a pull-to-refresh that reloads the user profile, or after refreshing while
 * logged out. The rows depend on shared singletons: the trigger rule supplies the amounts, and the
 * login and master state decide which rows appear. onDestroy closes the adapter's ads and clears
 * the bus entry under the same key string used to subscribe.
 */
package com.melnodex.novel.read.makemoney.frgt;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.callback.MakeMoneyListener;
import com.melnodex.novel.read.frgt.BaseFrgt;
import com.melnodex.novel.read.makemoney.adapter.MakeMoneyAdapter;
import com.melnodex.novel.read.makemoney.entity.MakeMoneyParentEntity;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.interceptor.action.Action;
import com.melnodex.novel.read.user.interceptor.action.SingleCall;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.user.valid.LoginValidator;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.XorCipher;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.view.decoration.DividerDecoration;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyFrgt extends BaseFrgt implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;
    @BindView(R.id.recycle_view)
    RecyclerView recycle_view;
    private MakeMoneyAdapter adapter;
    /**
     * Replaced by a new list on every load and handed whole to the adapter, so earlier lists are
     * not reused.
     */
    private List<MakeMoneyParentEntity> entities;

    /**
     * Dispatches by the row ID string. IDs 1 and 2 go through a login check first, 3 and 6 open a
     * screen directly, 4 and 5 only record the tap in CacheHelper, and any other ID is ignored.
     */
    private MakeMoneyListener clickListener = new MakeMoneyListener() {
        @Override
        public void onMakeMoneyLoaded(MakeMoneyParentEntity entity) {
            // Header and title rows never get an ID, so taps on them end here.
            if (entity == null || TextUtils.isEmpty(entity.getID())) {
                return;
            }

            if (entity.getID().equals("1")) {//收徒
                SystemUtils.sendEvent("make_money_an_apprentice");
                inviteApprentice();
            } else if (entity.getID().equals("2")) {//输入邀请码
                SystemUtils.sendEvent("make_money_input_invitation");
                openInputInvitation();
            } else if (entity.getID().equals("3")) { //点击用户注册
                SystemUtils.sendEvent("make_money_user_register");
                AppNavigator.openRegister(getActivity());
            } else if (entity.getID().equals("4")) {//点击阅读小说
                SystemUtils.sendEvent("make_money_read_book");
                CacheHelper.recordReadBook();
            } else if (entity.getID().equals("5")) {//点击分享小说
                SystemUtils.sendEvent("make_money_share");
                CacheHelper.recordShare();
            } else if (entity.getID().equals("6")) {//导入本地书籍
                SystemUtils.sendEvent("make_money_input_localbook");
                AppNavigator.openImportLocalFile(getActivity());
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribing in onAttach pairs with the setObservable(null) call in onDestroy; both use
        // the same key string, so renaming one breaks the link.
        registerEventListener();
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.make_money, null, false);
        // The order matters. Binding fills recycle_view and mSwipeView, and initRecyclerView
        // creates the adapter, which loadMakeMoneyItems needs when it ends with
        // adapter.setEntities.
        ButterKnife.bind(this, view);
        initViews(view);
        initRecyclerView();
        loadMakeMoneyItems();
        mSwipeView.setOnRefreshListener(this);
        return view;
    }

    private void initViews(View view) {
    }

    private void registerEventListener() {
        RxBus.getInstance().observe("com.melnodex.novel.read.makemoney.frgt.MakeMoneyFrgt", BusEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleBusEvent((BusEvent) o);
                    }

                    public void handleBusEvent(BusEvent event) {
                        // loadMakeMoneyItems calls getResources, which needs the fragment to be
                        // attached, so events that arrive after it is detached are dropped.
                        if (event == null || !isAdded()) {
                            return;
                        }
                        // 10001: rebuild the task list
                        if (event.code == 10001) {
                            loadMakeMoneyItems();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_view.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1));
        adapter = new MakeMoneyAdapter(getActivity(), clickListener);
        recycle_view.setAdapter(adapter);
        // The adapter reports a row position, for example after expanding a row, and the list
        // scrolls there so that row is in view.
        adapter.setListener(new MakeMoneyAdapter.PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                recycle_view.scrollToPosition(position);
            }
        });
    }

    /**
     * Builds 6 to 8 rows in this fixed order: header, title, apprentice (1), register (3) only
     * when logged out, invitation code (2) only when not a master, read (4), share (5) and local
     * import (6). Each amount is read from the trigger rule at build time.
     */
    private void loadMakeMoneyItems() {
        // The rows show the reward rule's amounts: without a rule they wait for it (10001).
        if (TriggerRuleModel.getInstance().getTriggerRule() == null) {
            return;
        }
        entities = new ArrayList<>();

        if (entities != null) {
            entities.clear();
        }

        MakeMoneyParentEntity parentEntityHeader = new MakeMoneyParentEntity();
        parentEntityHeader.setType(MakeMoneyParentEntity.HEADER_ITEM);
        entities.add(parentEntityHeader);

        MakeMoneyParentEntity parentEntityTitle = new MakeMoneyParentEntity();
        parentEntityTitle.setType(MakeMoneyParentEntity.TITLE_ITEM);
        entities.add(parentEntityTitle);

        MakeMoneyParentEntity entity = new MakeMoneyParentEntity();
        entity.setType(MakeMoneyParentEntity.PARENT_ITEM);
        entity.setID("1");
        entity.setParentLeftTxt("收徒奖励");
        // Right-hand text is a resource prefix, the amount wrapped in an inline font tag that sets
        // its color, and a unit suffix.
        entity.setParentRightTxt(getResources().getString(R.string.apprentice_send_jinbi) +
                "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getApprenticeAward() + "</font>" +
                getResources().getString(R.string.melnodex_jinbi));
        entity.setIconResId(R.drawable.ic_sign_gold_bg);
        entity.setChildLeftTxt("只要徒弟徒孙阅读您就有收益，一劳永逸");
        entity.setChildRightBtn("立即收徒");
        // Self-reference: the child row of this parent reads its text and button from this same
        // object.
        entity.setChildBean(entity);
        entities.add(entity);

        // The register offer appears only while logged out. The logged-out refresh path rebuilds
        // the list, so the row follows the login state.
        if (!TokenModel.getInstance().getIsLogin()) {//用户注册
            MakeMoneyParentEntity entity3 = new MakeMoneyParentEntity();
            entity3.setType(MakeMoneyParentEntity.PARENT_ITEM);
            entity3.setID("3");
            entity3.setParentLeftTxt("新用户注册");
            entity3.setParentRightTxt(getResources().getString(R.string.new_user) +
                    "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getNewUserRegister() + "</font>" +
                    getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red));
            entity3.setIconResId(R.drawable.ic_coin);
            entity3.setChildLeftTxt("每位新用户注册可得<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getNewUserRegister() + "</font>" +
                    getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red) + ",欢迎使用多多小说。");
            entity3.setChildRightBtn("立即注册");
            entity3.setChildBean(entity3);
            entities.add(entity3);
        }

        // Rows are not built for users who are already masters; the invitation text also embeds
        // the trigger rule's qqGroupNum.
        if (!UserInfoModel.getInstance().getIsMaster()) {
            MakeMoneyParentEntity entity2 = new MakeMoneyParentEntity();
            entity2.setType(MakeMoneyParentEntity.PARENT_ITEM);
            entity2.setID("2");
            entity2.setParentLeftTxt("输入邀请码");
            entity2.setParentRightTxt(getResources().getString(R.string.collect_again) +
                    "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + "</font>" +
                    getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red));
            entity2.setIconResId(R.drawable.ic_coin);
            entity2.setChildLeftTxt("输入师傅邀请码，" + getResources().getString(R.string.collect_again) +
                    "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + "</font>" +
                    getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red)
                    + "，如果不知道师傅邀请码，可加入多多官网群：" +
                    TriggerRuleModel.getInstance().getTriggerRule().qqGroupNum + "。找书友填写书友的邀请码。");
            entity2.setChildRightBtn("立即输入");
            entity2.setChildBean(entity2);
            entities.add(entity2);
        }

        MakeMoneyParentEntity entity4 = new MakeMoneyParentEntity();
        entity4.setType(MakeMoneyParentEntity.PARENT_ITEM);
        entity4.setID("4");
        entity4.setParentLeftTxt("阅读小说");
        entity4.setParentRightTxt("阅读线上小说，最多可得<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() + "</font>" +
                getResources().getString(R.string.melnodex_jinbi));
        entity4.setIconResId(R.drawable.ic_sign_gold_bg);
        // Per-chapter reward is the daily read cap divided by the chapter count. For example, 100
        // over 20 shows 5 coins.
        entity4.setChildLeftTxt("每天阅读书籍，每阅读一章,系统会送<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getDayRead()
                / TriggerRuleModel.getInstance().getTriggerRule().getDayReadSendTotal() + "</font>金币");
        entity4.setChildRightBtn("立即阅读");
        entity4.setChildBean(entity4);
        entities.add(entity4);

        MakeMoneyParentEntity entity1 = new MakeMoneyParentEntity();
        entity1.setType(MakeMoneyParentEntity.PARENT_ITEM);
        entity1.setID("5");
        entity1.setParentLeftTxt("分享小说");
        entity1.setParentRightTxt("分享小说，可得<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getShare() + "</font>" +
                getResources().getString(R.string.melnodex_jinbi));
        entity1.setIconResId(R.drawable.ic_sign_gold_bg);
        entity1.setChildLeftTxt("打开书库，进入分类或者排行列表，打开书籍，点击右上角分享。分享成功后可以得" +
                "<font color='#fb4e46' font-size:14sp>" + TriggerRuleModel.getInstance().getTriggerRule().getShare() + "</font>金币");
        entity1.setChildRightBtn("立即分享");
        entity1.setChildBean(entity1);
        entities.add(entity1);

        MakeMoneyParentEntity parentEntityImport = new MakeMoneyParentEntity();
        parentEntityImport.setType(MakeMoneyParentEntity.PARENT_ITEM);
        parentEntityImport.setID("6");
        parentEntityImport.setParentLeftTxt("阅读本地小说");
        // Reuses the online-reading cap and the per-step amount from the read row. Only the page
        // count comes from getLocalReadSendDDcoinNum.
        parentEntityImport.setParentRightTxt("最多可得<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() + "</font>"
                + getResources().getString(R.string.melnodex_jinbi));
        parentEntityImport.setIconResId(R.drawable.ic_sign_gold_bg);
        parentEntityImport.setChildLeftTxt("导入SD卡上的小说，阅读" + TriggerRuleModel.getInstance().getTriggerRule().getLocalReadSendDDcoinNum()
                + "页，系统会送<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() / TriggerRuleModel.getInstance().getTriggerRule().getDayReadSendTotal() + "</font>金币");
        parentEntityImport.setChildRightBtn("立即导入");
        parentEntityImport.setChildBean(parentEntityImport);
        entities.add(parentEntityImport);

        // The adapter receives the finished list in one call instead of row by row.
        adapter.setEntities(entities);
    }

    private void inviteApprentice() {
        // The action is attached together with a LoginValidator before doCall. The web page URL
        // carries the current access token as a query parameter, and the task flag and invite
        // record are saved right after opening it.
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                AppNavigator.openWebPage(getActivity(), "https://app.novel.example/ucenter/invite?v=h510&access_token=" + TokenModel.getInstance().getAccessToken());
                RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(true);
                CacheHelper.recordApprenticeInvite();
            }
        }).addValid(new LoginValidator(getActivity()))
                .doCall();
    }

    public void openInputInvitation() {
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                // The action can run when the fragment has no activity, so it returns instead of
                // navigating with a null context.
                if (getActivity() == null) {
                    return;
                }
                AppNavigator.openInputInvitationCode(getActivity(), false);
            }
        }).addValid(new LoginValidator(getActivity()))
                .doCall();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the profile, not the trigger rule; the rows are rebuilt from
        // whatever rule is already cached.
        refreshUserInfo();
    }

    /**
     * Logged in: fetch the profile and rebuild the rows only on a usable reply. Logged out: open
     * the login screen and rebuild at once, so the register row stays visible.
     */
    private void refreshUserInfo() {
        if (TokenModel.getInstance().getIsLogin()) {
            ApiClient.create(UserRequest.class).refreshUserInfo()
                    .enqueue(new ApiCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleUserInfo((UserInfoResponse) o);
                        }

                        public void handleUserInfo(UserInfoResponse response) {
                            if (mSwipeView != null) {
                                // The spinner is stopped before any checks, so it also stops on a
                                // non-200 code or empty data. The null check covers a view that is
                                // already unbound.
                                mSwipeView.setRefreshing(false);
                            }
                            if (response != null && response.getCode() == 200 && response.getData() != null
                                    && !TextUtils.isEmpty(response.getData().toString())) {
                                Gson gson = new Gson();
                                LogUtils.debug("MakeMoneyFrgt", "更新用户返回加密结果：" + String.valueOf(response.getData()));
                                UserInfoModel instance = UserInfoModel.getInstance();
                                try {
                                    // The raw encrypted string is stored first. It is then
                                    // XOR-decoded and parsed as JSON into UserInfoEntity, so a
                                    // parse failure still leaves the encrypted copy stored.
                                    instance.setEncryptionUserInfo(response.getData().toString());
                                    instance.setUserInfo(gson.fromJson(XorCipher.decode(response.getData().toString()), UserInfoEntity.class));
                                } catch (Exception e) {
                                    // Parse errors are only logged. The notification and row
                                    // rebuild below still run with the previous profile.
                                    LogUtils.debug("MakeMoneyFrgt", "数据解析异常2－－－－－－－－－－");
                                }
                                CacheHelper.notifyUserInfoUpdated();
                                // The reply can arrive after the fragment has been detached;
                                // rebuilding would then fail on getResources.
                                if (isAdded()) {
                                    loadMakeMoneyItems();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (mSwipeView != null) {
                                mSwipeView.setRefreshing(false);
                            }
                        }
                    });
        } else {
            AppNavigator.openLogin(getContext());
            // Unlike the callback paths, mSwipeView is used here without a null check.
            mSwipeView.setRefreshing(false);
            CacheHelper.notifyUserInfoUpdated();
            loadMakeMoneyItems();
        }
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onLoad() {
        // Reports success right away: nothing is fetched for this screen, and the rows come from
        // cached rule and login state.
        notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Ads are owned by the adapter, so they are closed here before the fragment goes away.
            adapter.closeInterstitialAd();
            adapter.closeBannerAd();
        }
        // Clears the stored observable for this screen's key. Null is cast to Observable to select
        // that setObservable signature.
        RxBus.getInstance().setObservable("com.melnodex.novel.read.makemoney.frgt.MakeMoneyFrgt", (Observable) null);
    }

    @Override
    public void onForground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    protected boolean hasCache() {
        // Always false: this screen keeps no cached content.
        return false;
    }
}
