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
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.listener.TitleBarListener;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.BookNavigator;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.update_version_iv)
    ImageView mUpdateVersionIv;


    private MsgReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        msgReceiver = new MsgReceiver();
        registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.activity.SettingActivity"));
        setEnterSwichLayout();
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
        mTitleBarView.setBtnListener(new TitleBarListener() {
            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                setExitSwichLayout();
            }
        });
    }

    private void showUpdateBadge() {
        if (MainApp.getSharePrefer().getBoolean("haveUpdate", false)) {
            mUpdateVersionIv.setVisibility(View.VISIBLE);
        } else {
            mUpdateVersionIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.about_join_qq_group)
    public void joinQQGroup(View v) {
        BookNavigator.joinQqGroup(this, "QQ_GROUP_KEY_PLACEHOLDER");
    }

    @OnClick(R.id.about_melnodex_xiaoshuo)
    public void clickAboutMelnodex(View v) {
        ClickUtils.recordClick("about_melnodex_click");
        BookNavigator.openAboutMelnodex(this);
    }

    @OnClick(R.id.switch_account)
    public void clickSwitchAccount(View v) {
        BookNavigator.openSwitchAccount(this);
    }

    @OnClick(R.id.edit_password)
    public void clickEditPassword(View v) {
        BookNavigator.openEditPassword(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int what = intent.getIntExtra("what", 0);
            if (what == 10008) {
                SettingActivity.this.finish();
                SettingActivity.this.overridePendingTransition(0, R.anim.push_right_out);
                Intent intent1 = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
                intent1.putExtra("what", 10012);
                SettingActivity.this.sendBroadcast(intent1);
            }
        }
    }
}
