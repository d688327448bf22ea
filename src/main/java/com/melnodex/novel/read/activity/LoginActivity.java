/*
 * Hosts the login chooser screen, with a WeChat authorization button, an entry to other login
 * methods, and a close button. onCreate registers a receiver on this class's own action string.
 * When a broadcast arrives with what=10016, which the phone-login screen sends, the receiver
 * finishes this screen with a slide-out animation. The other-login pop gets this activity's
 * handler, so message codes sent through it can reopen flows such as phone login. The receiver
 * stays registered until onDestroy.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.view.SelectOtherLoginPop;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Static, so code outside the activity can reach the same API instance; initWxApi reassigns it
	 * on each onCreate.
	 */
	public static IWXAPI wxApi;
	private SelectOtherLoginPop otherLoginPop;
	@BindView(R.id.status_bar_view)
	View status_bar_view;
	private MsgReceiver msgReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		msgReceiver = new MsgReceiver();
		// The action string must match exactly what senders put in their Intent, or the 10016
		// close signal never arrives.
		registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.activity.LoginActivity"));
		setEnterSwichLayout();
		ButterKnife.bind(this);
		initOtherLoginPop();
		initWxApi();
		StatusBarUtils.setViewHeight(status_bar_view, StatusBarUtils.getStatusBarHeight(this));
		StatusBarUtils.setViewVisible(status_bar_view);
	}

	/**
	 * 初始化其他登录方式弹框
	 */
	private void initOtherLoginPop() {
		// This is null if the layout has no view with that id; clickOtherLogin checks for null
		// before using it.
		otherLoginPop = ( SelectOtherLoginPop ) findViewById(R.id.clip_select_other_login_pop);
	}

	/**
	 * 初始化微信登录
	 */
	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@OnClick (R.id.login_btn_left)
	public void clickLoginClose(View view) {
		setExitSwichLayout();
	}

	@OnClick (R.id.wechet_layout)
	public void clickWechtLogin(View view) {
		// Checked first because sendReq needs the WeChat app to carry the auth request; without it
		// the user only sees a toast.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showShortToastText("微信未安装，无法登录");
			return;
		}

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		// The authorization result comes back later through the SDK, not as a return value here.
		wxApi.sendReq(req);
	}

	@OnClick (R.id.other_login)
	public void clickOtherLogin(View view) {
		if (otherLoginPop != null) {
			otherLoginPop.setHandler(handler);
			otherLoginPop.show();
			// Swipe-back is turned off while the pop is showing, so a swipe cannot close the
			// screen behind it.
			setSwipeBackEnable(false);
		}
	}

	/**
	 * Handles codes coming from the pop: 10012 keeps swipe-back disabled and 10013 opens the phone
	 * login screen. Any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}

			switch (msg.what) {
				case 10012:
					setSwipeBackEnable(false);
					break;
				case 10013:
					AppNavigator.openLoginPhone(LoginActivity.this);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registerReceiver call in onCreate.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			int what = intent.getIntExtra("what", 0);
			// Any other value is ignored, including the default 0 when the extra is missing.
			if (what == 10016) {
				finish();
				overridePendingTransition(0, R.anim.push_right_out);
			}
		}
	}

	/**
	 * 重写finish方法
	 */
	@Override
	public void finish() {
		super.finish();
	}
}
