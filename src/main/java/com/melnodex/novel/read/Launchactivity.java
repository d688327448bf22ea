/*
 * Shows a splash ad on launch and then hands off to the main screen. onCreate builds the ad with
 * this activity as its listener, and the ad's callbacks drive the rest: onADTick updates the skip
 * label, onADPresent hides the placeholder image, onNoAD goes to main at once, and onADDismissed
 * goes through tryFinishSplash. mCanFinish is shared by tryFinishSplash, onPause and onResume, so
 * a dismissal that arrives while the screen is paused is acted on at the next resume instead. A
 * click on the ad may send a request carrying the user's info; on a 200 reply it updates the
 * stored rmb and ddcoin values and a click counter.
 */
package com.melnodex.novel.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.melnodex.novel.read.listener.HttpCallback;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.entity.response.NetWorkErrorResponse;
import com.melnodex.novel.read.entity.response.SendMoneyResponse;
import com.melnodex.novel.read.utils.ToastUtil;
import com.melnodex.novel.read.utils.BookNavigator;
import com.melnodex.novel.read.utils.ClickUtils;
import com.melnodex.novel.read.utils.LogUtil;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.model.UserInfoModel;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class Launchactivity extends FragmentActivity implements SplashADListener {
    /**
     * Skip label shown during the countdown; %d receives the whole seconds left, filled in by
     * onADTick.
     */
    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";
    /**
     * Gate for leaving the splash. It is false at start and after onPause, and true once the
     * activity has resumed. tryFinishSplash leaves only when the gate is already true; otherwise
     * it just sets it.
     */
    public boolean mCanFinish = false;
    protected ImmersionBar mImmersionBar;
    private SplashAD mSplashAD;
    private TextView mSkipView;
    private ViewGroup mSplashContainer;
    /**
     * Placeholder image that stays visible until the ad is on screen; onADPresent hides it.
     */
    private ImageView mSplashHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);
        mSplashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        mSkipView = (TextView) findViewById(R.id.skip_view);
        mSplashHolder = (ImageView) findViewById(R.id.splash_holder);
        // Ad loading starts right away with a fetch delay of 0, and every ad callback below
        // arrives on this activity.
        loadSplashAd(this, mSplashContainer, mSkipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);

    }

    /**
     * True only if no entry is PERMISSION_DENIED; an empty array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 with every permission granted reloads the ad. Any other code, or
        // a single denial, shows a toast, opens this app's system settings page and closes the
        // splash.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadSplashAd(this, mSplashContainer, mSkipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Keeps the SplashAD in mSplashAD; the listener passed in receives the present, tick, click,
     * dismiss and no-ad callbacks.
     */
    private void loadSplashAd(Activity context, ViewGroup viewgroup, View view, String appid, String posid, SplashADListener listener, int fetchDelay) {
        mSplashAD = new SplashAD(context, viewgroup, view, appid, posid, listener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        mSplashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        // Logs the click event first. A request is sent only for a logged-in user with stored user
        // info, and only when hascheckAD returns true; otherwise the click has no further effect
        // here.
        ClickUtils.onEvent("ad_splash_click");
        if (UserInfoModel.getInstance().getIsLogin() && UserInfoModel.getInstance().getUserInfo() != null) {
            if (SendDDIconMode.getInstance().hascheckAD()) {
                SendDDIconMode.getInstance().loadDatas(new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            SendMoneyResponse response = null;
                            Gson gson = new Gson();
                            try {
                                // The body is parsed as SendMoneyResponse first, and only if that
                                // throws is it parsed as NetWorkErrorResponse.
                                response = gson.fromJson(content, SendMoneyResponse.class);
                            } catch (Exception e) {
                                LogUtil.d("ahq", "数据解析异常1－－－－－－－－－－");
                                NetWorkErrorResponse response1 = null;
                                try {
                                    response1 = gson.fromJson(content, NetWorkErrorResponse.class);
                                } catch (Exception e1) {
                                    LogUtil.d("ahq", "数据解析异常2－－－－－－－－－－");
                                }
                                if (response1 != null) {
                                    // A 501 reply resets the counter once it has reached the
                                    // trigger rule's daily total. With getDayClickAdSendTotal 5
                                    // and a counter of 5, the current time is saved and the
                                    // counter goes back to 0; with a counter of 4, nothing
                                    // changes.
                                    if (response1.getCode() == 501) {
                                        if (TriggerRuleModel.getInstance().getTriggerRule() != null && SendDDIconMode.getInstance().getADRrequency() >= TriggerRuleModel.getInstance().getTriggerRule().getDayClickAdSendTotal()) {
                                            SendDDIconMode.getInstance().saveADTimeStamp(System.currentTimeMillis());
                                            SendDDIconMode.getInstance().saveADRrequency(0);
                                        }
                                    }
                                }
                            }

                            // Only a parsed code 200 with data updates the balances; a null
                            // response, including one left by a failed parse, skips this block.
                            if (response != null && response.getCode() == 200) {
                                if (response.getData() != null) {
                                    UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
                                    if (userInfo != null) {
                                        userInfo.setRmb(response.getData().getRmb());
                                        userInfo.setDdcoin(response.getData().getDdcoin());
                                        UserInfoModel.getInstance().setUserInfo(userInfo);
                                    }
                                    // The toast with the sent ddcoin amount appears only when a
                                    // trigger rule is loaded and its getShowSendDDcoinTips is 1.
                                    if (TriggerRuleModel.getInstance().getTriggerRule() != null && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                        ToastUtil.show(response.getData().getSendDDcoin() + "");
                                    }
                                    // Counts this successful click: a stored value of 2 becomes 3,
                                    // which the 501 branch later compares with the daily total.
                                    SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                                }

                            }
                        }

                        LogUtil.d("ahq", "送币结果：" + content);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }, UserInfoModel.getInstance().getUserInfo(), 1004, 0L, 0L);
                return;
            }
        }

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second, so 4600 ms gives 5 and 4400 ms gives 4, and that number
        // fills the format.
        mSkipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Does not leave directly; if the activity is paused at this moment, the move to main
        // waits for onResume.
        tryFinishSplash();
    }

    @Override
    public void onNoAD(AdError error) {
        // With no ad there is no countdown to wait for, so main opens at once whatever mCanFinish
        // holds.
        jumpToMain();
    }

    /**
     * Trace: when the ad is dismissed while resumed, mCanFinish is true and main opens. When it is
     * dismissed while paused, the gate is false, so this only sets it to true; onResume then calls
     * back in and opens main.
     */
    private void tryFinishSplash() {
        if (mCanFinish) {
            jumpToMain();
        } else {
            mCanFinish = true;
        }
    }

    private void jumpToMain() {
        // Main is started before this activity finishes, so back from main does not return to the
        // splash.
        BookNavigator.toMain(this);
        Launchactivity.this.finish();
    }

    /*
     * 防止用户返回键退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and home key-down events are consumed here, so these keys do not close the splash;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the gate defers any ad dismissal during the pause until onResume.
        mCanFinish = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal that arrived while paused has set the gate to true, so this completes the
        // move to main; otherwise the gate just opens for a later dismissal.
        if (mCanFinish) {
            tryFinishSplash();
        }
        mCanFinish = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

}
