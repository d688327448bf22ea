package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.listener.HttpCallback;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.switchlayout.LayoutSwitcher;
import com.melnodex.novel.read.switchlayout.SwitchLayoutHost;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.ToastUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.model.InputInvitationCodeMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.google.gson.Gson;

/**
 * Invitation-code entry screen. It opens and closes through LayoutSwitcher, and every close also
 * notifies other screens by broadcast.
 */
public class InputInvitationCodeActivity extends FragmentActivity implements SwitchLayoutHost {
	@BindView(R.id.input_title)
	TextView mInputTitle;
	@BindView(R.id.input_msg)
	TextView mInputMsg;
	@BindView(R.id.input_validation_code)
	EditText mInputValidationCode;
	@BindView(R.id.submit)
	Button mInputSubmit;
	@BindView(R.id.cancel)
	Button mInputCancel;
	@BindView(R.id.input_del)
	ImageButton mInputDel;

	public static final String EXTRA_IS_FROM_REGISTER_INVITATION = "is_from_register_invitation";
	private boolean fromRegisterInvitation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_invitation_code);
		ButterKnife.bind(this);
		setEnterSwichLayout();
		// readIntent must run before updateTexts, which picks its texts by fromRegisterInvitation.
		readIntent();
		updateTexts();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Without an intent the flag stays false, so the web invitation texts are shown.
		if (intent == null) {
			return;
		}
		fromRegisterInvitation = intent.getBooleanExtra(EXTRA_IS_FROM_REGISTER_INVITATION, false);
	}

	protected void updateTexts() {
		if (fromRegisterInvitation == true) {
			mInputTitle.setText(R.string.input_title);
			// Reward amounts come from the current trigger rule and are joined with resource
			// strings.
			mInputMsg.setText(TriggerRuleModel.getInstance().getTriggerRule().getNewUserRegister() + getString(R.string.input_msg));
			mInputValidationCode.setHint(getString(R.string.input_invitation_code) + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + getString(R.string.melnodex_yuan));
		} else {
			mInputTitle.setText(R.string.input_invitation_code_web);
			mInputMsg.setText(getString(R.string.input_msg_web) + TriggerRuleModel.getInstance().getTriggerRule().getInputInvitationCode() + getString(R.string.melnodex_yuan) + getString(R.string.cash));
			mInputValidationCode.setHint(R.string.input_invitation_code_web);
		}

	}

	@OnClick(R.id.submit)
	public void submit(View v) {
		// Users who are not logged in go to login and nothing is submitted.
		if (UserInfoModel.getInstance().getIsLogin()) {
			submitInvitationCode();
		} else {
			// 跳转到登录
			BookNavigator.goLogin(this);
		}
	}

	/**
	 * 提交邀请码
	 */
	private void submitInvitationCode() {
		// Only empty input is rejected here. Whitespace-only input is sent.
		if (mInputValidationCode.getText().toString().length() <= 0) {
			ToastUtil2.showHint("邀请码不能空");
			return;
		}
		InputInvitationCodeMode.getInstance().loadDatas(new HttpCallback() {
			@Override
			public void onSuccess(int code, String data) {
				if (!TextUtils.isEmpty(data)) {
					Gson gson = new Gson();
					SendMoneyResponse sendMoneyResponse = null;
					try {
						// If the body does not parse as SendMoneyResponse, it is reparsed as an
						// error response so its message can be shown.
						sendMoneyResponse = gson.fromJson(data, SendMoneyResponse.class);
					} catch (Exception e) {
						LogUtil.d("dev", "数据解析异常1－－－－－－－－－－");
						NetWorkErrorResponse networkResponse = gson.fromJson(data, NetWorkErrorResponse.class);
						if (networkResponse != null && !TextUtils.isEmpty(networkResponse.getMessage())) {
							ToastUtil2.show(networkResponse.getMessage());
						} else {
							ToastUtil2.show("邀请码错误");
						}
					}
					// Credit is applied only for code 200 with data present. Any other parsed
					// response ends with no toast.
					if (sendMoneyResponse != null && sendMoneyResponse.getCode() == 200) {
						if (sendMoneyResponse.getData() != null) {
							UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
							if (entity != null) {
								entity.setRmb(sendMoneyResponse.getData().getRmb());
								entity.setDdcoin(sendMoneyResponse.getData().getDdcoin());
							}
							UserInfoModel.getInstance().setUserInfo(entity);

							ToastUtil.show(sendMoneyResponse.getData().getSendRmb() + "元");
							// The screen closes before the balance-update broadcasts go out.
							setExitSwichLayout();

							// Each receiver dispatches on the "what" extra, so these codes must
							// match the receiving screens.
							Intent intentLeft = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
							intentLeft.putExtra("what", 10001);
							sendBroadcast(intentLeft);

							Intent intentMoney = new Intent("com.melnodex.novel.read.frgt.MakeMoneyFrgt");
							intentMoney.putExtra("what", 10001);
							sendBroadcast(intentMoney);

							Intent myintent = new Intent("com.melnodex.novel.read.frgt.MyFrgt");
							myintent.putExtra("what", 10001);
							sendBroadcast(myintent);

							Intent intent = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
							intent.putExtra("what", 10004);
							sendBroadcast(intent);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable paramThrowable) {
				ToastUtil2.show("领取失败");
			}
		}, mInputValidationCode.getText().toString());
	}

	@OnClick(R.id.cancel)
	public void cancel(View v) {
		setExitSwichLayout();
	}

	@OnClick(R.id.input_del)
	public void del(View v) {
		setExitSwichLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When isFastClick(400L) reports true, the back key falls through to default handling
		// instead of the animated exit.
		if (!ClickUtils.isFastClick(400L) && keyCode == KeyEvent.KEYCODE_BACK) {
			setExitSwichLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setEnterSwichLayout() {
		LayoutSwitcher.enter(this);
	}

	@Override
	public void setExitSwichLayout() {
		// Every way out (cancel, close, back, success) sends these two broadcasts as well.
		LayoutSwitcher.exit(this, true);

		Intent intent = new Intent("com.melnodex.novel.read.activity.RegisterActivity");
		intent.putExtra("what", 10003);
		sendBroadcast(intent);

		Intent slideMenuIntent = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
		slideMenuIntent.putExtra("what", 10012);
		sendBroadcast(slideMenuIntent);
	}
}
