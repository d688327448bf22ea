/*
 * Shows a dialog-style screen where a logged-in user enters an invitation code and, on success,
 * receives a cash and coin credit. onCreate binds views, plays the enter transition and reads
 * whether the screen came from registration. It then fills the title, message and hint from the
 * shared trigger rule. Submitting sends the code encrypted through the user API; a 200 reply with
 * data updates the cached user info and closes the screen, and other codes show a toast. Cancel,
 * close and success all end in setExitSwichLayout.
 */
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
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.transition.SwitchLayoutHost;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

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

	/**
	 * Intent extra key read in readIntent. If it is absent or false, updateTexts uses the
	 * web-invitation wording.
	 */
	public static final String EXTRA_IS_FROM_REGISTER_INVITATION = "is_from_register_invitation";
	private boolean fromRegisterInvitation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_invitation_code);
		ButterKnife.bind(this);
		setEnterSwichLayout();
		readIntent();
		// updateTexts depends on readIntent having set fromRegisterInvitation, so these two calls
		// must stay in this order.
		updateTexts();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		fromRegisterInvitation = intent.getBooleanExtra(EXTRA_IS_FROM_REGISTER_INVITATION, false);
	}

	protected void updateTexts() {
		// With no trigger rule loaded, the texts stay as the layout defines them, since every
		// branch below needs the rule's amounts.
		if (TriggerRuleModel.getInstance().getTriggerRule() == null) {
			return;
		}
		// In the registration flow the message starts with the new-user reward and the hint names
		// the invitation reward. Otherwise the message itself carries the invitation amount,
		// followed by the currency and cash words.
		if (fromRegisterInvitation == true) {
			mInputTitle.setText(R.string.input_title);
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
		// Only a logged-in user submits. Otherwise the entered code is left in the field and the
		// login screen opens.
		if (TokenModel.getInstance().getIsLogin()) {
			submitInvitationCode();
		} else {
			// 跳转到登录
			AppNavigator.openLogin(this);
		}
	}

	/**
	 * 提交邀请码
	 */
	private void submitInvitationCode() {
		// Rejects an empty field before any network call. Whitespace-only input still passes,
		// because the text is not trimmed.
		if (mInputValidationCode.getText().toString().length() <= 0) {
			ToastUtils.showShortToastText("邀请码不能空");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("code", mInputValidationCode.getText().toString());
		// The map holding only the code is encrypted by CryptoUtils before it is handed to
		// inputInvitationCode; the reply arrives in the ApiCallback below.
		ApiClient.create(UserRequest.class).inputInvitationCode(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<SendMoneyResponse>() {
			@Override
			public void onSuccess(SendMoneyResponse sendMoneyResponse) {
				if (sendMoneyResponse != null) {
					Gson gson = new Gson();
					if (sendMoneyResponse.getCode() != 200) {
						// A refused code shows the server's message.
						if (!TextUtils.isEmpty(sendMoneyResponse.getMessage())) {
							ToastUtils.showShortToastText(sendMoneyResponse.getMessage());
						} else {
							ToastUtils.showShortToastText("邀请码错误");
						}
					}
					// Credit is applied only for code 200 with data present.
					if (sendMoneyResponse != null && sendMoneyResponse.getCode() == 200) {
						if (sendMoneyResponse.getData() != null) {
							// Round-trips data through Gson to turn whatever type getData returns
							// into a SendMoneyEntity.
							SendMoneyEntity sendMoney = gson.fromJson(gson.toJson(sendMoneyResponse.getData()), SendMoneyEntity.class);
							// If no user info is cached, setUserInfo below receives null and no
							// balances are changed locally.
							UserInfoEntity entity = UserInfoModel.getInstance().getUserInfo();
							if (entity != null) {
								entity.setRmb(sendMoney.getRmb());
								entity.setDdcoin(sendMoney.getDdcoin());
							}
							UserInfoModel.getInstance().setUserInfo(entity);

							// The sent amount is shown followed by the yuan character, so a value
							// of 5 shows as 5元.
							ToastUtils.show(sendMoney.getSendRmb() + "元");
							setExitSwichLayout();

							// Notifies receivers registered for this action, with an int extra
							// named what.
							Intent intentLeft = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
							intentLeft.putExtra("what", 10001);
							sendBroadcast(intentLeft);

							// The main pages listen on RxBus: make money and my 10001, tab host 10004.
							CacheHelper.onUserInfoRefreshed();
							CacheHelper.notifyUserInfoUpdated();
							CacheHelper.clearLoginCache();
						}
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				// A failed request shows a generic claim-failed toast and leaves the screen open.
				ToastUtils.showShortToastText("领取失败");
			}
		});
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
		// When isCalledRecently(400L) reports true, the back key falls through to default handling
		// instead of the animated exit.
		if (!SystemUtils.isCalledRecently(400L) && keyCode == KeyEvent.KEYCODE_BACK) {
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
		// Every way out (cancel, close, back, success) sends these two notices as well.
		LayoutSwitcher.exit(this, true);

		// Sent whether or not a code was accepted, since cancel and close also come through here.
		RxBus.getInstance().post("com.melnodex.novel.read.activity.RegisterActivity", new BusEvent(10003));

		CacheHelper.signIn();
	}
}
