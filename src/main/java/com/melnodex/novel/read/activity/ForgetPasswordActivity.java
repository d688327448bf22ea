/*
 * Resets a forgotten password in two steps. Asking for a code opens the picture-code screen for
 * the typed phone. When that screen posts bus event 10010 under this activity's key, the resend
 * button is disabled and counts down 60 seconds. Submitting checks the three fields, then sends
 * phone, SMS code and new password, encrypted by CryptoUtils, to the reset request. The screen is
 * left only on code 200, and onDestroy releases the bus registration and the timer.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.ForgetPasswordResponse;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.util.UIUtil;

/**
 * 忘记密码: the phone gets an SMS code through the picture-code screen (mode 0: the phone must be
 * registered), then phone, SMS code and the new password reset the password.
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * The key the picture-code screen must post to. Both register and unregister use it, so any
     * other key would never reach this screen.
     */
    private static final String BUS_KEY = "com.melnodex.novel.read.activity.ForgetPasswordActivity";
    EditText mForgetUserName;
    EditText mForgetVerificationCode;
    EditText mForgetPassword;
    Button mForgetGetVerificationCode;
    Button mForgetRegisterBtn;
    /**
     * Only one timer is kept. Starting a countdown cancels the previous one, and onDestroy cancels
     * it so no tick touches the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        // 10010: the picture-code screen sent the SMS code; start the resend countdown.
        RxBus.getInstance().register(BUS_KEY, BusEvent.class).subscribe(new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent event) {
                if (event != null && event.type == 10010) {
                    startCountdown();
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(R.string.forget_password);
        }
    }

    public void getValidationCodeClick(View v) {
        // Length is tested before the trim, so a field holding only spaces passes this check.
        if (mForgetUserName.length() <= 0) {
            ToastUtils.showLongToastText("手机号不能为空");
            return;
        }
        AppNavigator.openPictureCode(this, mForgetUserName.getText().toString().trim(), 0);
    }

    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mForgetGetVerificationCode.setEnabled(false);
        // The timer runs 60000 ms in 1000 ms ticks. The label shows whole seconds left, truncated,
        // so 45800 ms left reads 重新发送(45). onFinish re-enables the button and restores its label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mForgetGetVerificationCode.setText(String.format("重新发送(%s)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mForgetGetVerificationCode.setEnabled(true);
                mForgetGetVerificationCode.setText(R.string.get_validation_code);
            }
        }.start();
    }

    public void forgetOnClick(View v) {
        if (mForgetUserName.length() <= 0) {
            ToastUtils.showLongToastText("手机号不能为空");
            return;
        }
        if (mForgetVerificationCode.length() <= 0) {
            ToastUtils.showLongToastText("验证码不能为空");
            return;
        }
        // Length is tested on the raw text, before the trim applied when it is sent. Both 6 and 20
        // characters pass.
        if (mForgetPassword.length() < 6 || mForgetPassword.length() > 20) {
            ToastUtils.showLongToastText("密码不在(6-20为之间)");
            return;
        }
        // The loading view is removed in both callbacks, including when the response is null.
        UIUtil.addLoadingView(this, "提交中");
        Map<String, String> params = new HashMap<>();
        params.put("phone", mForgetUserName.getText().toString().trim());
        params.put("sms_code", mForgetVerificationCode.getText().toString().trim());
        params.put("password", mForgetPassword.getText().toString().trim());
        // The toast shows the server's message whatever its code. Only code 200 goes on to
        // setExitSwichLayout.
        ApiClient.create(UserRequest.class).forgetPassword(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<ForgetPasswordResponse>() {
            @Override
            public void onSuccess(ForgetPasswordResponse response) {
                UIUtil.removeLoadingView();
                if (response == null) {
                    return;
                }
                ToastUtils.showLongToastText(response.getMessage());
                if (response.getCode() == 200) {
                    setExitSwichLayout();
                }
            }

            @Override
            public void onFailure(String msg) {
                UIUtil.removeLoadingView();
                // The failure text from the callback is appended straight after 修改失败.
                ToastUtils.showLongToastText("修改失败" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(BUS_KEY, (Observable) null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
