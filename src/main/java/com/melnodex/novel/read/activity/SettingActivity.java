/*
 * Settings screen that binds its views, shows a badge when a stored flag says an update exists,
 * and sends each row tap to a navigation or cleanup call. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, so those two calls must stay paired. A broadcast whose
 * "what" extra is 10008 finishes the screen with a slide-out animation and posts a bus event to
 * another screen.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.UserDataCleaner;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.update_version_iv)
    ImageView mUpdateVersionIv;


    private MsgReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        msgReceiver = new MsgReceiver();
        // The action string equals this class's full name, so a sender must use exactly that
        // action to reach the receiver.
        registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.activity.SettingActivity"));
        setEnterSwichLayout();
        // Binding must come after setContentView and before showUpdateBadge, because
        // mUpdateVersionIv stays null until ButterKnife assigns it.
        ButterKnife.bind(this);
        initTitleBar();
        showUpdateBadge();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(R.string.setting);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(R.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.white));
        // Only the shown callback does work, running the exit transition; the click callback is
        // empty.
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewClicked(View v) {
            }

            @Override
            public void onViewShown(View v) {
                setExitSwichLayout();
            }
        });
    }

    private void showUpdateBadge() {
        // "haveUpdate" falls back to false, so a preference that was never written hides the
        // badge.
        if (MainApp.getSharePrefer().getBoolean("haveUpdate", false)) {
            mUpdateVersionIv.setVisibility(View.VISIBLE);
        } else {
            mUpdateVersionIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.about_join_qq_group)
    public void joinQQGroup(View v) {
        AppNavigator.joinQQGroup(this);
    }

    @OnClick(R.id.about_melnodex_xiaoshuo)
    public void clickAboutMelnodex(View v) {
        SystemUtils.sendEvent("about_melnodex_click");
        AppNavigator.openAbout(this);
    }

    @OnClick(R.id.switch_account)
    public void clickSwitchAccount(View v) {
        // Stored user data is cleared before the login screen opens, so that screen starts without
        // the old account's data.
        UserDataCleaner.clearUserData();
        AppNavigator.openLogin(this);
    }

    @OnClick(R.id.edit_password)
    public void clickEditPassword(View v) {
        AppNavigator.openEditPassword(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(msgReceiver);
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing "what" extra reads as 0, which matches no case, so the broadcast is
            // ignored.
            int what = intent.getIntExtra("what", 0);
            if (what == 10008) {
                SettingActivity.this.finish();
                // Called right after finish, this sets the close animation: no enter animation for
                // the screen below, and push_right_out for this one.
                SettingActivity.this.overridePendingTransition(0, R.anim.push_right_out);
                RxBus.getInstance().post("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt", new BusEvent(10012));
            }
        }
    }
}
