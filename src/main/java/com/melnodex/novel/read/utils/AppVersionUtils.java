/*
 * Reads versionCode and versionName from this app's own PackageInfo, looked up through MainApp's
 * context. Both getters share one private lookup and fall back to 0 or the empty string when the
 * lookup fails.
 */
package com.melnodex.novel.read.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnodex.novel.read.app.MainApp;

/**
 * 应用版本号与版本名（来自清单）。
 */
public class AppVersionUtils {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return MainApp.getContext().getPackageManager().getPackageInfo(MainApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
