/*
 * Hands an apk file to the system package installer, and does nothing when the context is null or
 * the file does not exist.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的 apk：hands the file to the system package installer.
 */
public class ApkInstallUtils {

    public static void install(Context context, String apkPath) {
        File file = new File(apkPath);
        if (context == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
