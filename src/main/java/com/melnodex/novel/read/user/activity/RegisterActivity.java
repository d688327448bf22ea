/*
 * Runs phone registration: typing 11 or more characters enables the validation-code button, and a
 * tap on it asks the server whether the number is registered, then opens the picture-code screen
 * or the login dialog. A bus event starts a 60-second resend countdown, in which a Timer posts one
 * message per second to a Handler that updates the button on the main thread. Register checks the
 * fields, sends encrypted parameters and stores the returned token, then fetches user info, saves
 * it and opens the invitation-code screen. onDestroy unregisters the bus subscription and cancels
 * the countdown.
 */
package com.melnodex.novel.read.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.CheckIsRegisterByPhoneResponse;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.KeyboardManager;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.XorCipher;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.util.UIUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Phone number input; its length, not its content, decides whether the validation-code button
     * is enabled, with 11 characters as the threshold.
     */
    @BindView(R.id.register_username)
    EditText mRegisterUserName;
    /**
     * Picture code text, sent trimmed as the last value in the register parameters.
     */
    @BindView(R.id.register_picture_code)
    EditText mRegisterPictureCode;
    @BindView(R.id.register_picture_code_iv)
    ImageView mRegisterPictureCodeIv;
    @BindView(R.id.register_picture_code_refresh)
    ImageView mRegisterPictureCodeRefresh;
    @BindView(R.id.register_verification_code)
    EditText mRegisterVerificationCode;
    @BindView(R.id.register_password)
    EditText mRegisterPassword;
    @BindView(R.id.register_get_validation_code)
    Button mRegisterGetVerificationCode;
    @BindView(R.id.register_register_btn)
    Button mRegisterRegisterBtn;

    /**
     * setContentView must come before ButterKnife.bind so the bound IDs exist, and initTitleBar
     * and initListeners run after bind because both use the bound views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        subscribeEvents();
        ButterKnife.bind(this);
        initTitleBar();
        initListeners();
    }

    /**
     * Starts the validation-code button disabled and grey; after this, only the text watcher or
     * the countdown end enables it, once the phone field holds 11 or more characters.
     */
    protected void initListeners() {
        mRegisterUserName.addTextChangedListener(phoneTextWatcher);
        mRegisterGetVerificationCode.setEnabled(false);
        mRegisterGetVerificationCode
                .setTextColor(getResources().getColor(R.color.menupop_text));
        mRegisterGetVerificationCode
                .setBackgroundResource(R.drawable.btn_cancel_selector);
    }

    /**
     * Subscribes under a string tag that onDestroy reuses to unregister; every event is cast to
     * BusEvent and handled by its type.
     */
    private void subscribeEvents() {
        RxBus.getInstance()
                .register("com.melnodex.novel.read.activity.RegisterActivity", BusEvent.class)
                .subscribe(
                        new Consumer<Object>() {
                            public void accept(Object object) {
                                BusEvent busEvent = (BusEvent) object;
                                onBusEvent(busEvent);
                            }

                            public void onBusEvent(BusEvent event) {
                                if (event == null) {
                                    return;
                                }
                                switch (event.type) {
                                    // Type 10003 closes the screen with a slide-right exit
                                    // animation and tells CacheHelper the page closed; 10009 only
                                    // closes it.
                                    case 10003:
                                        finish();
                                        overridePendingTransition(
                                                0, R.anim.push_right_out);
                                        CacheHelper
                                                .notifyPageClosed();
                                        break;
                                    // 启动倒计时
                                    case 10010:
                                        LogUtils
                                                .log(
                                                        "dev",
                                                        "手机号："
                                                                + mRegisterUserName
                                                                .getText()
                                                                .toString()
                                                                .trim());
                                        // A new Timer is created for each event and the counter is
                                        // reset to 60, with the first tick at once and one every
                                        // 1000 ms, so the first tick shows 59 and the sixtieth
                                        // reaches 0.
                                        countdownTimer = new Timer();
                                        countdownSeconds = 60;
                                        countdownTimer.schedule(
                                                new CountdownTask(), 0, 1000);
                                        break;
                                    case 10009:
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
    }

    /**
     * Any edit cancels a running countdown and restores the default label, then styles the button
     * by the full text length: 10 characters leave it disabled and grey, and 11 or more enable it
     * with white text.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (s.length() < 11) {
                mRegisterGetVerificationCode
                        .setBackgroundResource(R.drawable.btn_cancel_selector);
                mRegisterGetVerificationCode
                        .setTextColor(getResources().getColor(
                                R.color.menupop_text));
                mRegisterGetVerificationCode.setEnabled(false);
            } else {
                mRegisterGetVerificationCode
                        .setBackgroundResource(R.drawable.app_btn_selector);
                mRegisterGetVerificationCode
                        .setTextColor(getResources().getColor(R.color.white));
                mRegisterGetVerificationCode.setEnabled(true);
            }
            mRegisterGetVerificationCode.setText(R.string.get_validation_code);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Null until the first countdown event and set back to null only by cancelCountdown; the text
     * watcher cancels it but keeps the reference.
     */
    Timer countdownTimer = null;
    /**
     * Seconds remaining on the button; the handler decrements it once per tick.
     */
    private int countdownSeconds = 60;

    /**
     * Runs on the Timer's background thread, so it touches no views and only posts a tagged
     * message to countdownHandler.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            Message message = countdownHandler.obtainMessage();
            message.what = 2016032910;
            countdownHandler.sendMessage(message);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may change views; it acts only on the same what value that CountdownTask sets.
     */
    Handler countdownHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 2016032910) {
                // The decrement happens before the label is written, so the label counts from 59
                // down to 0.
                countdownSeconds--;
                mRegisterGetVerificationCode.setText(String.format("重新发送(%s)",
                        countdownSeconds));
                updateCountdownButton();
            }
        }
    };

    /**
     * Returns early when the views are unbound. At zero it stops the timer and re-enables the
     * button with the default label only if the phone field still has 11 characters; before zero
     * it keeps the button disabled and grey.
     */
    private void updateCountdownButton() {
        if (mRegisterGetVerificationCode == null || mRegisterUserName == null) {
            return;
        }
        if (countdownSeconds <= 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (mRegisterUserName.getText().length() < 11) {
                mRegisterGetVerificationCode
                        .setBackgroundResource(R.drawable.btn_cancel_selector);
                mRegisterGetVerificationCode.setTextColor(getResources()
                        .getColor(R.color.menupop_text));
                mRegisterGetVerificationCode.setEnabled(false);
            } else {
                mRegisterGetVerificationCode
                        .setBackgroundResource(R.drawable.app_btn_selector);
                mRegisterGetVerificationCode.setTextColor(getResources()
                        .getColor(R.color.white));
                mRegisterGetVerificationCode.setEnabled(true);
                mRegisterGetVerificationCode
                        .setText(R.string.get_validation_code);
            }
        } else {
            mRegisterGetVerificationCode
                    .setBackgroundResource(R.drawable.btn_cancel_selector);
            mRegisterGetVerificationCode.setTextColor(getResources().getColor(
                    R.color.menupop_text));
            mRegisterGetVerificationCode.setEnabled(false);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(R.string.register);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        }
    }

    /**
     * The tap does not request a code directly; it first checks the number's registration status
     * on the server.
     */
    @OnClick(R.id.register_get_validation_code)
    public void getValidationCodeClick(View v) {
        checkPhoneRegistered();
    }

    /**
     * 验证手机号是否注册
     */
    private void checkPhoneRegistered() {
        // The request is asynchronous, and onFailure only shows the error text, so nothing else
        // changes on this screen.
        ApiClient
                .create(UserRequest.class)
                .checkIsRegisterByPhone(
                        mRegisterUserName.getText().toString())
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        CheckIsRegisterByPhoneResponse response = (CheckIsRegisterByPhoneResponse) t;
                        handleCheckResponse(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showLongToastText(msg);
                    }

                    public void handleCheckResponse(
                            CheckIsRegisterByPhoneResponse response) {
                        if (response == null) {
                            return;
                        }
                        // Code 200 opens the picture-code screen with the phone number and the
                        // value 1, 400 opens the login dialog, and any other code, 401 included,
                        // shows the server message.
                        if (response.getCode() == 200) {
                            AppNavigator
                                    .openPictureCode(
                                            RegisterActivity.this,
                                            mRegisterUserName
                                                    .getText()
                                                    .toString(),
                                            1);
                        } else if (response.getCode() == 400) {
                            AppNavigator.openLoginDialog(RegisterActivity.this);
                        } else if (response.getCode() == 401) {
                            ToastUtils.showLongToastText(response.getMessage());
                        } else {
                            ToastUtils.showLongToastText(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册
     *
     * @param v
     */
    @OnClick(R.id.register_register_btn)
    public void registerOnClick(View v) {
        // The checks run in order and stop at the first failure with one toast each: empty phone,
        // empty code, empty password, then a password length outside 6 to 20 inclusive, so 5 or 21
        // characters are refused and 6 or 20 are accepted.
        if (mRegisterUserName.length() <= 0) {
            ToastUtils.showLongToastText("手机号不能为空");
            return;
        }
        if (mRegisterVerificationCode.length() <= 0) {
            ToastUtils.showLongToastText("验证码不能为空");
            return;
        }
        if (mRegisterPassword.length() <= 0) {
            ToastUtils.showLongToastText("密码不能为空");
            return;
        }
        if (mRegisterPassword.length() < 6
                || mRegisterPassword.length() > 20) {
            ToastUtils.showLongToastText("密码不在(6-20为之间)");
            return;
        }
        // The loading view added here is removed at the start of both onFailure and
        // handleRegisterResponse.
        UIUtil.addLoadingView(RegisterActivity.this, "注册中");
        // Phone, password, verification code and picture code are trimmed, built into one
        // parameter set and encrypted before sending.
        ApiClient
                .create(UserRequest.class)
                .register(
                        CryptoUtils
                                .encryptParams(CryptoUtils
                                        .buildRegisterParams(mRegisterUserName
                                                        .getText()
                                                        .toString()
                                                        .trim(),
                                                mRegisterPassword
                                                        .getText()
                                                        .toString()
                                                        .trim(),
                                                mRegisterVerificationCode
                                                        .getText()
                                                        .toString()
                                                        .trim(),
                                                mRegisterPictureCode.getText().toString().trim()))
                )
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        TokenResponse response = (TokenResponse) t;
                        handleRegisterResponse(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UIUtil.removeLoadingView();
                        ToastUtils.showLongToastText("注册失败" + msg);
                    }

                    // The loading view is removed first, so it goes away even for a null response
                    // or an error code.
                    public void handleRegisterResponse(TokenResponse response) {
                        UIUtil.removeLoadingView();
                        if (response == null) {
                            return;
                        }
                        if (response.getCode() == 200
                                && response.getData() != null) {
                            try {
                                // getData is serialised back to JSON and parsed as
                                // TokenResponse.Item, which maps the loosely typed data onto the
                                // item class; any exception here skips the user-info step
                                // silently.
                                Gson gson = new Gson();
                                TokenResponse.Item item = gson.fromJson(
                                        gson.toJson(response.getData()),
                                        TokenResponse.Item.class);
                                // The token is stored before loadUserInfoAfterRegister runs, so
                                // the user-info request is made only after a token is held.
                                TokenModel.getInstance().setItem(item);
                                loadUserInfoAfterRegister();
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils.showLongToastText(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Second step of registration, called only after a token has been stored; a failed request
     * does nothing, so no success toast appears and no screen opens.
     */
    private void loadUserInfoAfterRegister() {
        ApiClient
                .create(UserRequest.class)
                .refreshUserInfo()
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        UserInfoResponse response = (UserInfoResponse) t;
                        handleUserInfoResponse(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    public void handleUserInfoResponse(
                            UserInfoResponse response) {
                        if (response == null) {
                            return;
                        }
                        // A null getData() or an empty toString leads to the message toast;
                        // otherwise the success path runs.
                        if (response.getData() != null
                                && !TextUtils.isEmpty(response.getData().toString())) {
                            Gson gson = new Gson();
                            LogUtils
                                    .log("dev",
                                            "注册返回加密结果："
                                                    + response.getData());
                            // Any exception from decoding, parsing or the steps below is logged
                            // and ends the sequence, so every step after the failing one is
                            // skipped.
                            try {
                                LogUtils
                                        .log("dev",
                                                "注册返回解密结果："
                                                        + XorCipher
                                                        .decode(response
                                                                .getData()
                                                                .toString()));
                                // The data string is XorCipher-decoded before it is parsed into
                                // UserInfoEntity, while setEncryptionUserInfo keeps the
                                // still-encoded string.
                                UserInfoEntity entity = gson.fromJson(
                                        XorCipher.decode(response.getData()
                                                .toString()),
                                        UserInfoEntity.class);
                                UserInfoModel model = UserInfoModel
                                        .getInstance();
                                model.setEncryptionUserInfo(response.getData().toString());
                                model.setUserInfo(entity);
                                ToastUtils.showLongToastText("注册成功");
                                // The trigger timestamp is reset to 0, and the apprentice task is
                                // saved from the new user's isMaster value.
                                TriggerRuleModel.getInstance().saveTimeStampUpdate(0L);
                                RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(model.getIsMaster());
                                /**
                                 * 清空上次的记录
                                 */
                                CheckinTaskModel.getInstance().setCheckinStateResponse(
                                        new ArrayList<>());
                                // The reload follows the clearing above, so until it completes the
                                // check-in state is an empty list.
                                CheckinTaskModel.getInstance().loadCheckInStateDatas();
                                // The invitation-code screen opens with true before the recommend,
                                // banner, topic and book caches are loaded; this activity is not
                                // finished here.
                                AppNavigator
                                        .openInputInvitationCode(
                                                RegisterActivity.this,
                                                true);
                                CacheHelper
                                        .loadRecommend();
                                CacheHelper
                                        .loadBanner();
                                CacheHelper
                                        .loadTopics();
                                CacheHelper
                                        .loadBoyBooks();
                                CacheHelper
                                        .loadGirlBooks();
                            } catch (Exception e) {
                                LogUtils.log("dev", "数据解析异常2－－－－－－－－－－");
                            }
                        } else {
                            ToastUtils.showLongToastText(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Does nothing when no countdown has started; otherwise it stops the timer and drops the
     * reference.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same tag string used in subscribeEvents.
        RxBus.getInstance().unregister("com.melnodex.novel.read.activity.RegisterActivity", (Observable) null);
        cancelCountdown();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard tied to the phone field each time the screen closes, including
        // the finish calls made by bus events.
        KeyboardManager.getInstance().hideSoftInput(this, mRegisterUserName);
    }
}
