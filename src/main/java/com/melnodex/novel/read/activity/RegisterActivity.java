/*
 * Registration screen where the user enters a phone number, an image code, an SMS code and a
 * password. Tapping the get-code button first asks the server about the phone number, then opens
 * the verification-code screen or the login screen depending on the answer. A broadcast receiver
 * registered under this class's name acts on integer "what" extras: it either starts a 60-tick
 * countdown on the get-code button or finishes the activity. The countdown Timer only posts
 * messages to a main-thread Handler, which updates the button. A successful registration decrypts
 * and stores the user info, then broadcasts "what" codes to several other screens.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.melnodex.novel.read.e.HttpCallback;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.CheckIsRegisterByPhoneResponse;
import com.melnodex.novel.read.entity.response.UserInfoResponse;
import com.melnodex.novel.read.h.BookNavigator;
import com.melnodex.novel.read.h.CryptoUtil2;
import com.melnodex.novel.read.h.LogUtil;
import com.melnodex.novel.read.h.ToastUtil2;
import com.melnodex.novel.read.model.CheckIsRegisterByPhoneMode;
import com.melnodex.novel.read.model.CheckinTaskMode;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.RegisterModel;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.util.UIUtil;

/**
 * 注册页
 */

public class RegisterActivity extends BaseActivity {

    /**
     * 手机号码输入框
     */
    @BindView(R.id.register_username)
    EditText mRegisterUserName;

    /**
     * 图片验证码输入框
     */
    @BindView(R.id.register_picture_code)
    EditText mRegisterPictureCode;
    /**
     * 图片验证码显示Iv
     */
    @BindView(R.id.register_picture_code_iv)
    ImageView mRegisterPictureCodeIv;
    /**
     * 图片验证码刷新Iv
     */
    @BindView(R.id.register_picture_code_refresh)
    ImageView mRegisterPictureCodeRefresh;
    /**
     * 短信验证码输入框
     */
    @BindView(R.id.register_verification_code)
    EditText mRegisterVerificationCode;
    /**
     * 获取短信验证码按钮
     */
    @BindView(R.id.register_get_validation_code)
    Button mRegisterGetVerificationCode;
    /**
     * 密码输入框
     */
    @BindView(R.id.register_password)
    EditText mRegisterPassword;
    /**
     * 注册按钮
     */
    @BindView(R.id.register_register_btn)
    Button mRegisterRegisterBtn;

    /**
     * Registered in onCreate for the action named after this class and unregistered in onDestroy.
     * It starts the countdown and closes this screen.
     */
    private MsgReceiver receiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        receiver = new MsgReceiver();
        registerReceiver(receiver, new IntentFilter("com.melnodex.novel.read.activity.RegisterActivity"));
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        initButtonState();
    }


    /**
     * The get-code button starts grey and disabled; phoneTextWatcher enables it once the phone
     * field holds at least 11 characters.
     */
    protected void initButtonState() {
        mRegisterUserName.addTextChangedListener(phoneTextWatcher);
        mRegisterGetVerificationCode.setEnabled(false);
        mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.menupop_text));
        mRegisterGetVerificationCode.setBackgroundResource(R.drawable.btn_cancel_selector);
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit of the phone number cancels a running countdown. The button is then enabled
            // only for 11 or more characters (10 digits leaves it grey and disabled), and its
            // label is reset to the get-code text.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (s.length() < 11) {
                mRegisterGetVerificationCode.setBackgroundResource(R.drawable.btn_cancel_selector);
                mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.menupop_text));
                mRegisterGetVerificationCode.setEnabled(false);
            } else {
                mRegisterGetVerificationCode.setBackgroundResource(R.drawable.app_btn_selector);
                mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.white));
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


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(R.string.register);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        }
    }

    @OnClick({R.id.register_get_validation_code})
    public void getValidationCodeClick(View v) {
        checkPhoneRegistered();
    }

    /**
     * 检测是否注册过
     */

    private void checkPhoneRegistered() {
        // The phone number is sent untrimmed. An empty body or unparsable JSON ends silently after
        // logging, so only a parsed response is acted on.
        CheckIsRegisterByPhoneMode.getInstance().loadDatas(new HttpCallback() {
            @Override
            public void onSuccess(int what, String result) {
                LogUtil.d("ahq", "检测是否注册过：" + result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                CheckIsRegisterByPhoneResponse response = null;
                Gson gson = new Gson();
                try {
                    response = gson.fromJson(result, CheckIsRegisterByPhoneResponse.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.d("ahq", "数据解析异常2－－－－－－－－－－");
                }
                if (response == null) {
                    return;
                }
                // Code 200 opens the verification-code screen with the phone number and mode 1,
                // and 400 opens login. 401 shows the server's message, and any other code shows a
                // generic failure toast.
                if (response.getCode() == 200) {
                    BookNavigator.startVerificationCode(RegisterActivity.this, mRegisterUserName.getText().toString(), 1);
                } else if (response.getCode() == 400) {
                    BookNavigator.startLogin(RegisterActivity.this);
                } else if (response.getCode() == 401) {
                    ToastUtil2.show(response.getMessage());
                } else {
                    ToastUtil2.show("请求失败");
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                ToastUtil2.show("请求失败");
            }
        }, mRegisterUserName.getText().toString());
    }

    @OnClick({R.id.register_register_btn})
    public void registerOnClick(View v) {
        // Checks run in order and stop at the first failure. Lengths count the untrimmed field
        // text, while the values sent below are trimmed.
        if (mRegisterUserName.length() <= 0) {
            ToastUtil2.show("手机号不能为空");
            return;
        }
        if (mRegisterVerificationCode.length() <= 0) {
            ToastUtil2.show("验证码不能为空");
            return;
        }
        if (mRegisterPassword.length() <= 0) {
            ToastUtil2.show("密码不能为空");
            return;
        }
        // Password length must be 6 to 20 inclusive: 5 or 21 characters are rejected, while 6 and
        // 20 pass.
        if (mRegisterPassword.length() < 6 || mRegisterPassword.length() > 20) {
            ToastUtil2.show("密码不在(6-20为之间)");
            return;
        }
        // Both callbacks remove this loading view before doing anything else, so it is cleared
        // whichever way the request ends.
        UIUtil.addLoadingView(RegisterActivity.this, "注册中");
        RegisterModel.getInstance().loadDatas(new HttpCallback() {

            @Override
            public void onSuccess(int code, String result) {
                UIUtil.removeLoadingView();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoResponse response = null;
                Gson gson = new Gson();
                try {
                    response = gson.fromJson(result, UserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                }
                if (response == null) {
                    return;
                }
                // The data field carries the user info as an encrypted string, which is decrypted
                // and parsed into UserInfoEntity; both the encrypted text and the parsed entity
                // are stored. When there is no data, the server's message is shown instead.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    LogUtil.d("ahq", "注册返回加密结果：" + response.getData());
                    try {
                        LogUtil.d("ahq", "注册返回解密结果：" + CryptoUtil2.decrypt(response.getData().toString()));
                        UserInfoEntity userInfoEntity = gson.fromJson(CryptoUtil2.decrypt(response.getData().toString()), UserInfoEntity.class);
                        UserInfoModel.getInstance().setEncryptionUserInfo(response.getData().toString());
                        UserInfoModel.getInstance().setUserInfo(userInfoEntity);
                        ToastUtil2.show("注册成功");
                        // These run after the user is stored, so getIsMaster reads the user just
                        // set. The trigger timestamp is reset to 0, and check-in state is cleared
                        // before it is reloaded.
                        TriggerRuleModel.getInstance().saveTimeStampUpdate(0L);
                        RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(UserInfoModel.getInstance().getIsMaster());
                        CheckinTaskMode.getInstance().setCheckinStateResponse(new ArrayList<>());
                        CheckinTaskMode.getInstance().loadCheckInStateDatas();
                        BookNavigator.loadUserData(RegisterActivity.this, true);
                        // Other screens are notified by broadcasts to actions named after them,
                        // each carrying an integer "what" extra.
                        Intent intent = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                        intent.putExtra("what", 10001);
                        RegisterActivity.this.sendBroadcast(intent);
                        Intent intent2 = new Intent("com.melnodex.novel.read.frgt.MakeMoneyFrgt");
                        intent2.putExtra("what", 10001);
                        RegisterActivity.this.sendBroadcast(intent2);
                        Intent intent3 = new Intent("com.melnodex.novel.read.frgt.MyFrgt");
                        intent3.putExtra("what", 10001);
                        RegisterActivity.this.sendBroadcast(intent3);
                        Intent intent4 = new Intent("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt");
                        intent4.putExtra("what", 10004);
                        RegisterActivity.this.sendBroadcast(intent4);
                        Intent intent5 = new Intent("com.melnodex.novel.read.activity.MainActivity");
                        intent5.putExtra("what", 10000);
                        RegisterActivity.this.sendBroadcast(intent5);
                        Intent intent6 = new Intent("com.melnodex.novel.read.frgt.BookShelfFrgt");
                        intent6.putExtra("what", 20170307);
                        RegisterActivity.this.sendBroadcast(intent6);

                    } catch (Exception e) {
                        // A failure while decrypting, parsing or storing is only logged: no toast
                        // is shown, and the steps after the failing one do not run.
                        LogUtil.d("ahq", "数据解析异常2－－－－－－－－－－");
                    }
                } else {
                    ToastUtil2.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                UIUtil.removeLoadingView();
                ToastUtil2.show("注册失败" + arg0.getMessage());
            }
        }, mRegisterUserName.getText().toString().trim(), mRegisterPassword.getText().toString().trim(), mRegisterVerificationCode.getText().toString().trim(), mRegisterPictureCode.getText().toString().trim());
    }

    /**
     * Set by the receiver when a countdown starts; the text watcher and cancelTimer stop it.
     */
    Timer countdownTimer = null;
    /**
     * Ticks remaining, reset to 60 at each start and decremented once per tick by the handler.
     */
    private int secondsLeft = 60;

    /**
     * 更新倒计时
     */
    private void updateCountdownButton() {
        if (mRegisterGetVerificationCode == null || mRegisterUserName == null) {
            return;
        }
        // Runs after each tick. While ticks remain, the button stays grey and disabled. At 0 the
        // timer is cancelled, and the button is re-enabled only if the phone field has 11 or more
        // characters.
        if (secondsLeft <= 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (mRegisterUserName.getText().length() < 11) {
                mRegisterGetVerificationCode.setBackgroundResource(R.drawable.btn_cancel_selector);
                mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.menupop_text));
                mRegisterGetVerificationCode.setEnabled(false);
            } else {
                mRegisterGetVerificationCode.setBackgroundResource(R.drawable.app_btn_selector);
                mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.white));
                mRegisterGetVerificationCode.setEnabled(true);
                // Only this branch resets the label; with a shorter phone number the button keeps
                // the last countdown text, "重新发送(0)".
                mRegisterGetVerificationCode.setText(R.string.get_validation_code);
            }

        } else {
            mRegisterGetVerificationCode.setBackgroundResource(R.drawable.btn_cancel_selector);
            mRegisterGetVerificationCode.setTextColor(getResources().getColor(R.color.menupop_text));
            mRegisterGetVerificationCode.setEnabled(false);
        }

    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Message code passed only between CountdownTask and the handler.
     */
    public static final int WHAT_COUNTDOWN = 2016032910;

    /**
     * Created while the activity is constructed on its main thread, so messages posted from the
     * Timer thread are handled on that thread and can update views. Each tick decrements before
     * display: the first tick, sent immediately, shows 59, and the sixtieth shows 0 and stops the
     * timer.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_COUNTDOWN:
                    secondsLeft -= 1;
                    mRegisterGetVerificationCode.setText("重新发送(" + secondsLeft + ")");
                    updateCountdownButton();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Stops the Timer so its thread does not keep posting ticks after the screen is destroyed.
        cancelTimer();
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra reads as 0 and falls to default. 10010 starts a countdown from 60
            // that ticks at once and then every 1000 ms. 10009 closes the screen, and 10003 closes
            // it with a slide-out animation and sends what 10002 to LoginPhoneActivity's action.
            int what = intent.getIntExtra("what", 0);
            switch (what) {
                case 10010:
                    LogUtil.d("ahq", "手机号：" + mRegisterUserName.getText().toString().trim());
                    countdownTimer = new Timer();
                    secondsLeft = 60;
                    countdownTimer.schedule(new CountdownTask(), 0, 1000);
                    break;
                case 10009:
                    finish();
                    break;
                case 10003:
                    finish();
                    overridePendingTransition(0, R.anim.push_right_out);
                    Intent intent0 = new Intent("com.melnodex.novel.read.activity.LoginPhoneActivity");
                    intent0.putExtra("what", 10002);
                    sendBroadcast(intent0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts a message, leaving all view work to the handler.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = WHAT_COUNTDOWN;
            handler.sendMessage(msg);
        }
    }
}
