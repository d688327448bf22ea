/*
 * Phone-number login screen. It checks the phone and password fields, then calls LoginModel with
 * the trimmed values. If the response carries non-empty data, it stores the encrypted and decoded
 * user info and resets several cached states. It then notifies other screens through broadcasts
 * and CacheHelper and closes itself. A response without data shows the server's message instead. A
 * receiver on its own action finishes the screen on what=10002 and passes 10016 and 10008 on to
 * the login chooser and the settings screen.
 */
package com.melnodex.novel.read.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.model.LoginModel;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.XorCipher;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.geometerplus.android.util.UIUtil;

/**
 * 手机登录界面
 *
 */
public class LoginPhoneActivity extends BaseActivity {

    @BindView(R.id.login_username)
    EditText mLoginUserName;
    @BindView(R.id.login_password)
    EditText mLoginPassword;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.register_btn)
    Button mRegisterBtn;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    private MsgReceiver msgReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone);
        msgReceiver = new MsgReceiver();
        // The receiver listens on this class's action string; onDestroy unregisters it.
        registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.activity.LoginPhoneActivity"));
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();

        // Runs after binding because it writes into the bound EditText and TextView.
        fillUserInfo();
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(R.string.login);
            mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        }
    }

    /**
     * 已登录时填入手机号，并设置忘记密码文字
     */
    protected void fillUserInfo() {
        UserInfoEntity userInfoResponse = UserInfoModel.getInstance().getUserInfo();
        // The phone field is filled only when a session exists and user info is cached; otherwise
        // it stays empty.
        if (TokenModel.getInstance().getIsLogin() && userInfoResponse != null) {
            mLoginUserName.setText(UserInfoModel.getInstance().getUserInfo().getPhone());
            // The cursor moves to the end of the number only when the number is non-empty; for an
            // 11-digit number the selection goes to 11.
            if (!TextUtils.isEmpty(userInfoResponse.getPhone())) {
                mLoginUserName.setSelection(UserInfoModel.getInstance().getUserInfo().getPhone().length());
            }
        }

        // Wrapping the text in u tags makes the forgot-password text show underlined.
        mForgetPassword.setText(Html.fromHtml("<u>" + getString(R.string.forget_password) + "</u>"));
    }

    @OnClick(R.id.login_btn)
    public void loginClick(View view) {

        // Checks run in order and stop at the first failure, each with its own toast.
        if (mLoginUserName.length() <= 0) {
            ToastUtils.showShortToastText("手机号不能为空");
            return;
        }

        if (mLoginPassword.length() <= 0) {
            ToastUtils.showShortToastText("密码不能为空");
            return;
        }


        // The password must be 6 to 20 characters inclusive: 5 fails, 6 and 20 pass, 21 fails.
        if (mLoginPassword.length() < 6 || mLoginPassword.length() > 20) {
            ToastUtils.showShortToastText("密码不在(6-20为之间)");
            return;
        }

        // The loading view shown here is removed first thing in both onSuccess and onFailure.
        UIUtil.addLoadingView(LoginPhoneActivity.this, "登录中");

        // The phone and password sent are the trimmed field texts, passed after the listener.
        LoginModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int i, String s) {
                UIUtil.removeLoadingView();
                LogUtils.d("LoginPhone", "登录返回结果：" + s);
                // An empty body returns quietly, with no toast.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Gson gson = new Gson();
                UserInfoResponse userInfoResponse = null;
                // A parse failure is logged and leaves userInfoResponse null, and the check below
                // then returns quietly.
                try {
                    userInfoResponse = gson.fromJson(s, UserInfoResponse.class);
                } catch (Exception e) {
                    LogUtils.d("LoginPhone", "数据解析异常1－－－－－－－－－－");
                }
                if (userInfoResponse == null) {
                    return;
                }
                // Success is judged by non-empty data, not by a status code; the data's toString
                // form is what gets stored and decoded.
                if (userInfoResponse.getData() != null && !TextUtils.isEmpty(userInfoResponse.getData().toString())) {
                    LogUtils.d("LoginPhone", "登录返回加密结果：" + userInfoResponse.getData());
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    try {
                        // The encrypted form is saved before decoding, so it is kept even if
                        // decoding or parsing the decoded JSON throws. In that case the catch logs
                        // it and the flow still goes on to the notifications.
                        userInfoModel.setEncryptionUserInfo(userInfoResponse.getData().toString());
                        LogUtils.d("LoginPhone", "登录返回解密结果：" + XorCipher.decode(userInfoResponse.getData().toString()));
                        userInfoModel.setUserInfo(gson.fromJson(XorCipher.decode(userInfoResponse.getData().toString()), UserInfoEntity.class));
                    } catch (Exception e) {
                        LogUtils.d("LoginPhone", "数据解析异常2－－－－－－－－－－");
                    }
                    TriggerRuleModel.getInstance().saveTimeStampUpdate(0L);

                    RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(userInfoModel.getIsMaster());
                    //清空签到状态
                    CheckinTaskModel.getInstance().setCheckinStateResponse(new ArrayList<>());
                    //重新载入签到任务
                    CheckinTaskModel.getInstance().loadCheckInStateDatas();

                    //通知主界面
                    Intent intent = new Intent("com.melnodex.novel.read.activity.MainActivity");
                    // setPackage limits each broadcast to this app; each receiver filters on its
                    // action and reads the what extra.
                    intent.setPackage(LoginPhoneActivity.this.getPackageName());
                    intent.putExtra("what", 10000);
                    sendBroadcast(intent);
                    //通知侧滑面板
                    Intent intent2 = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                    intent2.setPackage(LoginPhoneActivity.this.getPackageName());
                    intent2.putExtra("what", 10001);
                    sendBroadcast(intent2);

                    //通知赚钱 (RxBus 10001)
                    CacheHelper.onUserInfoRefreshed();

                    //通知我的 (RxBus 10001)
                    CacheHelper.notifyUserInfoUpdated();

                    //通知当前侧滑菜单 (RxBus 10004)
                    CacheHelper.clearLoginCache();

                    //通知设置界面
                    Intent intent10 = new Intent("com.melnodex.novel.read.activity.SettingActivity");
                    intent10.setPackage(LoginPhoneActivity.this.getPackageName());
                    intent10.putExtra("what", 10008);
                    sendBroadcast(intent10);


                    //通知当前侧滑菜单 (RxBus 10012)
                    CacheHelper.signIn();

                    //登录成功后关闭登录界面
                    Intent intent14 = new Intent("com.melnodex.novel.read.activity.LoginActivity");
                    intent14.setPackage(LoginPhoneActivity.this.getPackageName());
                    intent14.putExtra("what", 10016);
                    // 10016 is the code LoginActivity's receiver finishes on, so the login chooser
                    // closes along with this screen.
                    sendBroadcast(intent14);
                    
                    //通知书架 (RxBus 10024, the older 20170307)
                    CacheHelper.clearCheckinCache();

                    ToastUtils.showShortToastText("登录成功");
                    // finish runs only after every notification is sent, and the return keeps the
                    // toast below from also showing.
                    finish();
                    return;
                }
                // Reached when the parsed response has null or empty data; the server's message is
                // shown as given.
                ToastUtils.showShortToastText(userInfoResponse.getMessage());
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the loading view is removed, a general toast is shown, and the error
                // message is logged.
                UIUtil.removeLoadingView();
                ToastUtils.showShortToastText("登录失败,请稍后重试！");
                LogUtils.d("LoginPhone", "登录失败：" + error.getMessage());
            }

        }, mLoginUserName.getText().toString().trim(),
                mLoginPassword.getText().toString().trim());


    }

    @OnClick(R.id.register_btn)
    public void startRegisterActivity(View view) {
        AppNavigator.openRegister(this);
    }

    @OnClick(R.id.forget_password)
    public void clickForgetPassword(View view) {
        AppNavigator.openForgetPassword(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed, because onCreate always assigns msgReceiver before this can
        // run.
        unregisterReceiver(msgReceiver);
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            int what = intent.getIntExtra("what", 0);
            // 10002 closes this screen and then passes signals on: 10016 to LoginActivity so it
            // closes too, and 10008 to the settings screen. Both are limited to this app by
            // setPackage.
            if (what == 10002) {
                finish();
                overridePendingTransition(0, R.anim.push_right_out);

                //通知登录界面移除
                Intent intent1 = new Intent("com.melnodex.novel.read.activity.LoginActivity");
                intent1.setPackage(context.getPackageName());
                intent1.putExtra("what", 10016);
                sendBroadcast(intent1);

                //通知设置界面
                Intent intent3 = new Intent("com.melnodex.novel.read.activity.SettingActivity");
                intent3.setPackage(context.getPackageName());
                intent3.putExtra("what", 10008);
                sendBroadcast(intent3);
            }
        }

    }
}
