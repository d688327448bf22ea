/*
 * Reports whether external storage is mounted read-write (a read-only mount counts as unavailable)
 * and returns the configured root path without checking that state.
 */
package com.melnodex.novel.read.utils;

import android.os.Environment;

/**
 * 外部存储。
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStoragePath() {
        return AppConstants.StorageConfig.externalStorageRoot;
    }
}
