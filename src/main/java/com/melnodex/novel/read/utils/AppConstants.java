/*
 * Holds app-wide mutable defaults for page size, text size and keyboard delay, plus the external
 * storage root path, which is read once at class load.
 */
package com.melnodex.novel.read.utils;

import android.os.Environment;

public class AppConstants {

    public static int defaultPageSize = 100;
    public static int defaultTextSize = 36;
    public static int keyboardDelayMs = 300;
    
    public static class StorageConfig {
        
        // 外部存储根路径
        public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
        
    }
}
