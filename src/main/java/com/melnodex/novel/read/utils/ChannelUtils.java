/*
 * Reads string values from the app manifest's meta-data; getChannel looks up the UMENG_CHANNEL
 * entry and turns any failure into a null result.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {
    public static String getChannel(Context context) {
        try {
            return getMetaValue(context, "UMENG_CHANNEL");
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMetaValue(Context context, String metaKey) throws PackageManager.NameNotFoundException {
        if (context == null || TextUtils.isEmpty(metaKey)) {
            return null;
        }
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A missing meta-data bundle or a missing key yields null rather than an exception; only
        // an unknown package name throws here.
        if (null != ai && null != ai.metaData && ai.metaData.containsKey(metaKey)) {
            return ai.metaData.getString(metaKey);
        }
        return null;
    }
}
