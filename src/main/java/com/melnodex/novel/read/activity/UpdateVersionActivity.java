/*
 * Update screen that reads a VersionRespone from the launching intent, shows the new version name
 * and its notes, and builds the local APK path for that version. The button label and exitOk
 * follow the same rule. If the APK exists and the last reminder is at least 12 hours old, the file
 * is deleted and downloaded again. If the APK exists and the reminder is recent, it is installed.
 * If the APK is missing, a download starts. Every exit path ends in the LayoutSwitcher exit
 * transition.
 */
package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.download.io.DownloadLauncher;
import com.melnodex.novel.read.entity.AppInfoEntity;
import com.melnodex.novel.read.entity.VersionEntity;
import com.melnodex.novel.read.entity.response.VersionRespone;
import com.melnodex.novel.read.transition.SwitchLayoutHost;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.utils.ApkInstallUtils;
import com.melnodex.novel.read.utils.AppVersionUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.NetworkUtils;

import java.io.File;

public class UpdateVersionActivity extends FragmentActivity implements SwitchLayoutHost {


    @BindView(R.id.updatelog)
    TextView updateMessage;
    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.submit)
    Button mButton;

    private VersionRespone versionRespone;

    private String apkPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set; Android throws if it is called
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initData();
        loadVersionInfo();
    }

    public void initData() {
    }

    public void loadVersionInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // When the extra is missing, versionRespone stays null: no text is set, apkPath stays null
        // and the button keeps its layout label.
        versionRespone = (VersionRespone) intent.getSerializableExtra("version_respone");
        if (null != versionRespone && null != versionRespone.getData()) {
            versionCode.setText("发现新版本：" + versionRespone.getData().getVersionName());
            updateMessage.setText(versionRespone.getData().getRemark());
            // The path is the external storage root, then a fixed folder, then "/apk/", then the
            // process name and ".apk". For example, process name "app" gives a file ending in
            // "/apk/app.apk".
            apkPath = AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/apk/" + versionRespone.getData().getAppCurProcessName() + ".apk";
        }
        if (!TextUtils.isEmpty(apkPath)) {
            if (new File(apkPath).exists()) {
                // The label mirrors exitOk: a stale reminder means download again (ok label), and
                // a fresh one means install the file already on disk.
                if (isReminderDue()) {
                    mButton.setText(R.string.ok);
                } else {
                    mButton.setText(R.string.install);
                }
            } else {
                mButton.setText(R.string.ok);
            }
        }
    }



    public void exitOk(View v) {
        // Without version data, only the exit transition runs and no file is touched.
        if (versionRespone != null && versionRespone.getData() != null) {
            if (!TextUtils.isEmpty(apkPath)) {
                if (new File(apkPath).exists()) {
                    if (isReminderDue()) {//重复提醒
                        FileUtils.deleteFile(apkPath);
                        startDownload();
                    } else {
                        // The application context is passed to the installer rather than this
                        // activity, which is about to close.
                        ApkInstallUtils.install(MainApp.getContext(), apkPath);
                    }
                } else {
                    startDownload();
                }
            }
            // The exit runs after the download or install has been started, so the screen closes
            // in every branch.
            setExitSwichLayout();// 退出清出切换页面动画
        } else {
            setExitSwichLayout();// 退出清出切换页面动画
        }
    }

    public void exitCancle(View v) {
        setExitSwichLayout();// 退出清出切换页面动画
    }


    /**
     * 有网络且版本较新时下载新版本apk
     */
    private void startDownload() {
        int netWorkType = NetworkUtils.getNetworkType(this, true);
        // Only a positive network type continues; otherwise nothing is downloaded and no message
        // is shown.
        if (netWorkType > 0) {
            // Only a strictly higher remote version code triggers a download. For example, local
            // 12 and remote 12 skips it, even though exitOk may already have deleted the file.
            if (AppVersionUtils.getVersionCode() < versionRespone.getData().getVersionCode()) {
                VersionEntity versionInfo = versionRespone.getData();
                AppInfoEntity info = new AppInfoEntity();
                info.setName(versionInfo.getVersionName());
                info.setUrl(versionInfo.getDownloadUrl());
                info.setPackageName(versionInfo.getAppCurProcessName());
                FileUtils.deleteFile(apkPath);
                // info carries the display name, URL and package name that DownloadLauncher
                // receives along with the URL and the mode value 1.
                DownloadLauncher.launchDownload(this, 1, versionInfo.getDownloadUrl(), info);
            }
        }

    }

    // 距上次提醒已满 12 小时
    private boolean isReminderDue() {
        // If "update_version" was never stored, the value is 0, so the difference from the current
        // time far exceeds the threshold and the reminder counts as due. This class never writes
        // that key.
        long lastReminderTime = MainApp.getSharePrefer().getLong("update_version",
                0L);
        Long curTime = System.currentTimeMillis();
        if (curTime - lastReminderTime >= 43200000L) {
            return true;
        }
        return false;
    }

    @Override
    public void setEnterSwichLayout() {
        LayoutSwitcher.enter(this);
    }

    @Override
    public void setExitSwichLayout() {
        LayoutSwitcher.exit(this, true);
    }

    /**
     * 退出清出切换页面动画
     *
     * @param v
     */
    public void exitVersionUpdate(View v) {
        setExitSwichLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isCalledRecently(400L) returns true, the key skips the custom exit and gets default
        // handling.
        if (SystemUtils.isCalledRecently(400L) == true) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setExitSwichLayout();
            // Returning true stops the default back handling, so the screen closes only through
            // setExitSwichLayout.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
