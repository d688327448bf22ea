/*
 * Builds the reward-task list shown in a pull-to-refresh RecyclerView and turns taps on task rows
 * into login, registration, web or import screens, or into broadcasts to other fragments.
 * createSuccessView inflates and binds the layout, registers a receiver, creates the adapter and
 * then fills it, so the adapter exists before buildMakeMoneyItems hands it data. Pull-to-refresh
 * reloads user info only when logged in, stores it in UserInfoModel, notifies the left menu and
 * rebuilds the list. A broadcast whose "what" extra is 10001 also rebuilds the list, which changes
 * with login and master state.
 */
package com.melnodex.novel.read.frgt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.MakeMoneyAdapter;
import com.melnodex.novel.read.listener.ChildClickListener;
import com.melnodex.novel.read.listener.HttpCallback;
import com.melnodex.novel.read.entity.MakeMoneyParentEntity;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.UserInfoResponse;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.CryptoUtil2;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.ViewInflater;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.RefreshUserInfoMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.PageStateView;
import com.melnodex.novel.read.view.decoration.ListDividerDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyFrgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    BaseSwipeRefreshLayout mSwipeView;
    private UserInfoEntity userInfo;
    private MakeMoneyAdapter adapter;
    /**
     * Replaced by a new list on every build and then handed to the adapter, so the adapter never
     * sees a list that is being filled.
     */
    private List<MakeMoneyParentEntity> entities;
    @BindView(R.id.recycle_view)
    RecyclerView recycle_view;
    /**
     * Created and registered in createSuccessView, unregistered in onDestroy.
     */
    private MsgReceiver msgReceiver;

    @Override
    public void onAttach(Context mycontext) {
        super.onAttach(mycontext);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected View createSuccessView() {

        // Binding must follow inflation so mSwipeView and recycle_view are set before
        // setupRecyclerView and setOnRefreshListener use them.
        View view = ViewInflater.inflate(R.layout.make_money);
        ButterKnife.bind(this, view);

        //注册广播接收器
        msgReceiver = new MsgReceiver();
        if (getActivity() != null) {
            // Listens on an action equal to this class's full name; MsgReceiver handles what
            // arrives.
            getActivity().registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.frgt.MakeMoneyFrgt"));
        }
        setupViews(view);
        // setupRecyclerView must run first: it creates the adapter, and buildMakeMoneyItems ends
        // with adapter.setEntities, which would fail on a null adapter.
        setupRecyclerView();
        buildMakeMoneyItems();

        //下拉刷新
        mSwipeView.setOnRefreshListener(this);
        return view;
    }

    private void setupViews(View view) {

    }

    private void setupRecyclerView() {
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_view.addItemDecoration(new ListDividerDecoration(getActivity(), 1, 1));
        adapter = new MakeMoneyAdapter(getActivity(), clickListener);
        recycle_view.setAdapter(adapter);
        // When the adapter reports a position, the list scrolls so that row is visible.
        adapter.setPositionListener(new MakeMoneyAdapter.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                recycle_view.scrollToPosition(position);
            }
        });
    }

    /**
     * Rebuilds every row from the current login state, master state and TriggerRuleModel amounts.
     * Row order is type 0, type 1, then type 2 tasks with IDs 1, 3 (only when logged out), 2 (only
     * when getIsMaster is false), 4, 5 and 6. For example, a logged-in user whose getIsMaster is
     * false gets seven rows: types 0 and 1, then IDs 1, 2, 4, 5 and 6.
     */
    private void buildMakeMoneyItems() {
        userInfo = UserInfoModel.getInstance().getUserInfo();
        entities = new ArrayList<>();
        if (entities != null) {
            entities.clear();
        }

        MakeMoneyParentEntity entity_top = new MakeMoneyParentEntity();
        entity_top.setType(0);
        entities.add(entity_top);

        MakeMoneyParentEntity entity1 = new MakeMoneyParentEntity();
        entity1.setType(1);
        entities.add(entity1);

        MakeMoneyParentEntity entity2 = new MakeMoneyParentEntity();
        entity2.setType(2);
        entity2.setID("1");
        entity2.setParentLeftTxt("收徒奖励");
        // The reward figure from the trigger rule sits inside a font tag between two resource
        // strings; the other task rows build their text the same way.
        entity2.setParentRightTxt(getResources().getString(R.string.apprentice_send_jinbi)
                + "<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getApprenticeAward() + "</font>"
                + getResources().getString(R.string.melnodex_jinbi));
        entity2.setIconResId(R.drawable.ic_sign_gold_bg);
        entity2.setChildLeftTxt("只要徒弟徒孙阅读您就有收益，一劳永逸");
        entity2.setChildRightBtn("立即收徒");
        // The entity is its own child bean, so the child row refers to the same object and keeps
        // the ID that clickListener switches on.
        entity2.setChildBean(entity2);
        entities.add(entity2);

        // Registration row appears only while logged out; it disappears after the next rebuild
        // following login.
        if (!UserInfoModel.getInstance().getIsLogin()) {
            MakeMoneyParentEntity entity7 = new MakeMoneyParentEntity();
            entity7.setType(2);
            entity7.setID("3");
            entity7.setParentLeftTxt("新用户注册");
            entity7.setParentRightTxt(getResources().getString(R.string.new_user)
                    + "<font color='#fb4e46' font-size:14sp>"
                    + TriggerRuleModel.getInstance().getTriggerRule().getNewUserRegister() + "</font>"
                    + getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red));
            entity7.setIconResId(R.drawable.ic_coin);
            entity7.setChildLeftTxt(
                    "每位新用户注册可得<font color='#fb4e46' font-size:14sp>"
                            + TriggerRuleModel.getInstance().getTriggerRule().getNewUserRegister() + "</font>"
                            + getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red)
                            + ",欢迎使用书香阅读。");
            entity7.setChildRightBtn("立即注册");
            entity7.setChildBean(entity7);
            entities.add(entity7);
        }

        // Invitation-code row appears only while getIsMaster returns false.
        if (!UserInfoModel.getInstance().getIsMaster()) {
            MakeMoneyParentEntity entity5 = new MakeMoneyParentEntity();
            entity5.setType(2);
            entity5.setID("2");
            entity5.setParentLeftTxt("输入邀请码");
            entity5.setParentRightTxt(getResources().getString(R.string.collect_again)
                    + "<font color='#fb4e46' font-size:14sp>"
                    + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + "</font>"
                    + getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red));
            entity5.setIconResId(R.drawable.ic_coin);
            entity5.setChildLeftTxt("输入师傅邀请码，" + getResources().getString(R.string.collect_again)
                    + "<font color='#fb4e46' font-size:14sp>"
                    + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + "</font>"
                    + getResources().getString(R.string.melnodex_yuan) + getResources().getString(R.string.melnodex_red)
                    + "，如果不知道师傅邀请码，可加入书香官网群：" + getResources().getString(R.string.about_qq_msg) + "。找书友填写书友的邀请码。");
            entity5.setChildRightBtn("立即输入");
            entity5.setChildBean(entity5);
            entities.add(entity5);
        }

        MakeMoneyParentEntity entity8 = new MakeMoneyParentEntity();
        entity8.setType(2);
        entity8.setID("4");
        entity8.setParentLeftTxt("阅读小说");
        // IDs 4 and 6 both show the getDayRead amount.
        entity8.setParentRightTxt("阅读线上小说，最多可得"
                + "<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() + "</font>"
                + getResources().getString(R.string.melnodex_jinbi));
        entity8.setIconResId(R.drawable.ic_sign_gold_bg);
        entity8.setChildLeftTxt("每天阅读书籍，每阅读一章，系统会随机送用户金币。");
        entity8.setChildRightBtn("立即阅读");
        entity8.setChildBean(entity8);
        entities.add(entity8);

        MakeMoneyParentEntity entity3 = new MakeMoneyParentEntity();
        entity3.setType(2);
        entity3.setID("5");
        entity3.setParentLeftTxt("分享小说");
        entity3.setParentRightTxt("分享小说，可得"
                + "<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getShare() + "</font>"
                + getResources().getString(R.string.melnodex_jinbi));
        entity3.setIconResId(R.drawable.ic_sign_gold_bg);

        entity3.setChildLeftTxt("打开书库，进入分类或者排行列表，打开书籍，点击右上角分享。分享成功后可以得到金币。");
        entity3.setChildRightBtn("立即分享");
        entity3.setChildBean(entity3);
        entities.add(entity3);


        MakeMoneyParentEntity entity4 = new MakeMoneyParentEntity();
        entity4.setType(2);
        entity4.setID("6");
        entity4.setParentLeftTxt("阅读本地小说");
        entity4.setParentRightTxt("最多可得"
                + "<font color='#fb4e46' font-size:14sp>"
                + TriggerRuleModel.getInstance().getTriggerRule().getDayRead() + "</font>"
                + getResources().getString(R.string.melnodex_jinbi));
        entity4.setIconResId(R.drawable.ic_sign_gold_bg);
        entity4.setChildLeftTxt("导入SD卡上的小说，每天阅读系统会随机送用户大量金币，立即导入。");
        entity4.setChildRightBtn("立即导入");
        entity4.setChildBean(entity4);
        entities.add(entity4);

        // Pushes the rebuilt list to the adapter; this is the only place the list reaches it.
        adapter.setEntities(entities);
    }

    /**
     * Dispatches on the entity's string ID. A null entity or empty ID is ignored, and an ID
     * outside 1 to 6 does nothing. Each branch logs its click name before acting.
     */
    private ChildClickListener clickListener = new ChildClickListener() {
        @Override
        public void onChildClick(MakeMoneyParentEntity childMakeMoneyParentEntity) {
            if (childMakeMoneyParentEntity == null || TextUtils.isEmpty(childMakeMoneyParentEntity.getID())) {
                return;
            }


            if (childMakeMoneyParentEntity.getID().equals("1")) {//收徒奖励
                ClickUtils.logClick("make_money_an_apprentice");
                inviteApprentice();
            } else if (childMakeMoneyParentEntity.getID().equals("2")) {//输入邀请码
                ClickUtils.logClick("make_money_input_invitation");
                openInvitationInput();
            } else if (childMakeMoneyParentEntity.getID().equals("3")) {//新用户注册
                ClickUtils.logClick("make_money_user_register");
                BookNavigator.openRegister(getActivity());
            } else if (childMakeMoneyParentEntity.getID().equals("4")) {//阅读小说
                ClickUtils.logClick("make_money_read_book");
                // IDs 4 and 5 do not open a screen here; they broadcast to the
                // CurrentSlideMenuFrgt action with "what" 10011 or 10019, and that receiver
                // decides what follows.
                Intent in = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
                in.putExtra("what", 10011);
                getActivity().sendBroadcast(in);
            } else if (childMakeMoneyParentEntity.getID().equals("5")) {//分享小说
                ClickUtils.logClick("make_money_share");
                Intent in = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
                in.putExtra("what", 10019);
                getActivity().sendBroadcast(in);
            } else if (childMakeMoneyParentEntity.getID().equals("6")) {//阅读本地小说
                ClickUtils.logClick("make_money_input_localbook");
                BookNavigator.openLocalBookImport(getActivity());
            }
        }
    };

    /**
     * 去邀请徒弟
     */
    private void inviteApprentice() {
        // Logged-out users go to the login screen and return early, so the task flag is not saved
        // and no broadcast is sent.
        if (!UserInfoModel.getInstance().getIsLogin()) {
            BookNavigator.openLogin(getActivity());
            return;
        }
        // The encrypted user info from UserInfoModel is appended as the query parameter of the
        // invite page.
        BookNavigator.openWebPage(getActivity(), "https://app.example/ucenter/invite?param=" + UserInfoModel.getInstance().getEncryptionUserInfo(), "邀请收徒");
        // Marks the apprentice task as done in RedTaskMode as soon as the page is opened, then
        // broadcasts "what" 10013 to CurrentSlideMenuFrgt.
        RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(true);
        Intent in = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
        in.putExtra("what", 10013);
        getActivity().sendBroadcast(in);
    }

    /**
     * 去输入邀请码
     */
    public void openInvitationInput() {
        // Same login gate as inviteApprentice: logged-out users see the login screen instead.
        if (!UserInfoModel.getInstance().getIsLogin()) {
            BookNavigator.openLogin(getActivity());
            return;
        }
        BookNavigator.openInvitationCodeInput(getActivity(), false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Only logged-in users trigger a request; otherwise the else branch just stops the
        // spinner.
        if (UserInfoModel.getInstance().getIsLogin()) {
            RefreshUserInfoMode.getInstance().loadDatas(new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {

                    // The spinner is stopped before any early return, so every success path clears
                    // it.
                    mSwipeView.setRefreshing(false);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    LogUtil.d("ahq", "更新用户返回结果：" + content);
                    Gson gson = new Gson();
                    UserInfoResponse response = null;
                    // A parse error is logged and leaves response null, which the next check turns
                    // into an early return.
                    try {
                        response = gson.fromJson(content, UserInfoResponse.class);
                    } catch (Exception e) {
                        LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                    }
                    if (response == null) {
                        return;
                    }
                    // A missing or empty data field ends the refresh with the stored user info
                    // unchanged.
                    if (response.getData() == null || TextUtils.isEmpty(response.getData().toString())) {
                        return;
                    }
                    LogUtil.d("ahq", "更新用户返回加密结果：" + response.getData().toString());

                    UserInfoModel userInfoMode = UserInfoModel.getInstance();
                    UserInfoEntity userInfo;
                    try {
                        // The encrypted string is stored before decryption. If decryption or
                        // parsing then throws, the encrypted value is already updated while the
                        // old UserInfoEntity stays, and the flow still reaches the broadcast and
                        // rebuild.
                        userInfoMode.setEncryptionUserInfo(response.getData().toString());
                        LogUtil.d("ahq", "更新用户返回解密结果：" + CryptoUtil2.decrypt(response.getData().toString()));
                        userInfo = gson.fromJson(CryptoUtil2.decrypt(response.getData().toString()), UserInfoEntity.class);
                        userInfoMode.setUserInfo(userInfo);
                    } catch (Exception e) {
                        LogUtil.d("ahq", "数据解析异常2－－－－－－－－－－");
                    }
                    // The callback can arrive after the fragment is detached; returning here skips
                    // the broadcast and the rebuild, both of which need the activity and its
                    // resources.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent in = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                    in.putExtra("what", 10001);
                    // "what" 10001 goes to the LeftSlideMenuFrgt action, not to this fragment's
                    // own receiver.
                    getActivity().sendBroadcast(in);//刷新个人中心用户状态
                    // Rebuilding shows the new login and master state, such as dropping the
                    // registration row after login.
                    buildMakeMoneyItems();//再次刷新list对象
                }

                @Override
                public void onFailure(Throwable error) {
                    // On failure only the spinner stops; the list and stored user info stay as
                    // they were.
                    mSwipeView.setRefreshing(false);
                }
            });
        } else {//未登录下滑刷新并不请求网络
            mSwipeView.setRefreshing(false);
        }

    }

    @Override
    protected void onLoad() {
        // The list is built locally in createSuccessView, so the page reports success at once
        // without loading anything.
        notifyLoadingState(PageStateView.LoadState.SUCCEED);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播接收器
        if (getActivity() != null) {
            // Unregisters the receiver registered in createSuccessView.
            getActivity().unregisterReceiver(msgReceiver);
        }

    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * 自定义广播接收器（Broadcast Receiver）
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Only "what" equal to 10001 rebuilds the list; a missing
            // extra reads as 0 and does nothing.
            if (intent == null) {
                return;
            }
            if (intent.getIntExtra("what", 0) == 10001) {
                // 用户信息刷新后重建列表
                buildMakeMoneyItems();
            }
        }
    }
}
