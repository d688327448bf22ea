/*
 * Shows a full-screen splash ad from the SplashAD library, then opens the main activity. onCreate
 * loads the ad into splash_container with skip_view as the skip button, and the library drives the
 * rest through the listener callbacks: onADTick updates the countdown, and onADClicked may report
 * a reward to the server. onNoAD or onADDismissed lead to finishSplash, and the canFinish flag,
 * shared with onPause and onResume, holds navigation after a dismissal until the activity is in
 * the foreground.
 */
package com.melnodex.novel.read;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告页
 */
public class SplashActivity extends FragmentActivity implements SplashADListener {

    private ViewGroup splashContainer;
    private SplashAD splashAd;
    private TextView skipView;
    /**
     * onResume sets this flag, and so does a dismissal that arrives while paused; onPause clears
     * it, and tryFinish reads it to choose between navigating now and waiting.
     */
    public  boolean  canFinish = false;
    private ImageView splashHolder;
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView; the zero transition suppresses the entry animation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        if (useImmersionBar())
            initImmersionBar();

        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        // The ids are literal strings and a fetch delay of 0 is passed through unchanged.
        splashAd = loadSplashAd(this, splashContainer, skipView, "GDT_APP_ID", "GDT_SPLASH_POS_ID",
                this, 0);
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(true, 0.3f)
                .statusBarColor(R.color.completely_transparent)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * Returns true when no entry is PERMISSION_DENIED, so an empty result array also counts as
     * granted.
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
        // 如果用户关闭权限选项，则拒绝加载广告
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            splashAd = loadSplashAd(this, splashContainer, skipView, "GDT_APP_ID", "GDT_SPLASH_POS_ID",
                    this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     * @return 新建的开屏广告
     */
    private SplashAD loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
                                  String posId, SplashADListener adListener, int fetchDelay) {
        return new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onADClicked() {
        // The click event is sent before the checks, so it is recorded even when no reward request
        // follows. The request goes out only for a logged-in user with stored user info and when
        // hascheckAD returns true.
        SystemUtils.sendEvent("ad_splash_click");
        if (!TokenModel.getInstance().getIsLogin() || UserInfoModel.getInstance().getUserInfo() == null ||
                !SendDDIconMode.getInstance().hascheckAD()) {
            return;
        }
        DDRequest request = ApiClient.create(DDRequest.class);
        // Parameters are built from the user info and fixed arguments and encrypted before
        // sending; the result reaches onSuccess, while onFailure does nothing.
        request.sendDDIcon(CryptoUtils.encrypt(
                CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(), 1004, 0L, 0L)))
                .enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((SendMoneyResponse) result);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleResponse(SendMoneyResponse response) {
                // Only code 200 with non-null data is handled. The data is turned back into JSON
                // and parsed as SendMoneyEntity, and the user info is read again at response time
                // rather than reused from the click.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
                    try {
                        Gson gson = new Gson();
                        String gsonData = gson.toJson(response.getData());
                        SendMoneyEntity entity = gson.fromJson(gsonData, SendMoneyEntity.class);
                        if (userInfo != null) {
                            userInfo.setRmb(entity.getRmb());
                            userInfo.setDdcoin(entity.getDdcoin());
                            UserInfoModel.getInstance().setUserInfo(userInfo);
                        }
                        if (TriggerRuleModel.getInstance().getTriggerRule() != null &&
                                TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                            // The tip shows only when a trigger rule exists and its
                            // showSendDDcoinTips flag equals 1.
                            ToastUtils.show("" + entity.getSendDDcoin());
                        }
                        // The stored ad count rises by one per handled response; an exception in
                        // any earlier step of this block skips it.
                        SendDDIconMode.getInstance().saveADRrequency(SendDDIconMode.getInstance().getADRrequency() + 1);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 广告倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds: 4400 ms gives 4 and 4600 ms gives 5.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "onADExposure");
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        tryFinish();
    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void onNoAD(AdError error) {
        // With no ad to show, navigation happens at once without checking canFinish.
        finishSplash();
    }

    /**
     * Example: the ad is dismissed while paused, so canFinish is false and becomes true; the next
     * onResume sees true, calls back in here, and navigation runs.
     */
    private void tryFinish() {
        // 页面在前台时直接跳转，否则等到 onResume 时再跳转
        if (this.canFinish) {
            finishSplash();
        } else {
            this.canFinish = true;
        }
    }

    private void finishSplash() {
        AppNavigator.openMainActivity(SplashActivity.this);
        SplashActivity.this.finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a dismissal during the pause wait for onResume instead of
        // navigating from the background.
        canFinish = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means a dismissal came while paused, so navigation proceeds now;
        // otherwise setting it marks the activity as in the foreground.
        if (canFinish) {
            tryFinish();
        }
        canFinish = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is only set when useImmersionBar returned true in onCreate.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so those keys cannot leave the splash; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override public void finish() {
        super.finish();
        // The zero transition after finish suppresses the exit animation, matching the one in
        // onCreate.
        overridePendingTransition(0,0);
    }
    
    /**
     * Subclasses can return false to skip the bar styling in onCreate.
     */
    protected boolean useImmersionBar() {
        return true;
    }

}
