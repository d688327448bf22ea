/*
 * Runs an APK download as a started service. onStartCommand accepts only the download action,
 * builds the target path from the external storage root and the package name in the intent's
 * AppInfoEntity, and hands the URL and path to DownloadManager. The listener finishes the work. On
 * success it records the time and launches the installer, and on failure it logs the error. Either
 * way it stops only its own start id.
 */
package com.melnodex.novel.read.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.download.DownloadManager;
import com.melnodex.novel.read.entity.AppInfoEntity;
import com.melnodex.novel.read.utils.ApkInstallUtils;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.LogUtils;

import java.io.File;

/**
 * Downloads an app's APK (action com.melnodex.novel.read:action_download, started by
 * DownloadLauncher) through DownloadManager into melnodexRead/apk/<package name>.apk, the file that
 * UpdateVersionActivity looks for; then stamps the time (pref update_version) and opens the installer.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no binder, so the service does its work only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && "com.melnodex.novel.read:action_download".equals(intent.getAction())) {
            AppInfoEntity info = (AppInfoEntity) intent.getSerializableExtra("extra_app_info");
            String apkPath = AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/apk/" + info.getPackageName() + ".apk";
            DownloadManager.getInstance().download(info.getUrl(), apkPath, new DownloadListener() {
                @Override
                public void onDownloaded(int code, File file) {
                    MainApp.getSharePrefer().edit().putLong("update_version", System.currentTimeMillis()).apply();
                    ApkInstallUtils.install(getApplicationContext(), file.getAbsolutePath());
                    // stopSelf(startId) stops the service only if this is its most recent start,
                    // so an earlier download that finishes does not end a later one still running.
                    stopSelf(startId);
                }

                @Override
                public void onDownloadFailed(Throwable throwable) {
                    LogUtils.e("download", "apk download failed: " + throwable);
                    stopSelf(startId);
                }
            });
        }
        // Not sticky, so if the process dies mid-download the system does not restart the service
        // with a null intent.
        return START_NOT_STICKY;
    }
}
