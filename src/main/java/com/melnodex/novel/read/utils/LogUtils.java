/*
 * Writes log lines through android.util.Log. The one-argument forms use TAG and the others take a
 * tag. The aliases map onto d, i, v, w and e: debug, log, logWithTag and print log at debug level,
 * trace and verbose at verbose, and info at info.
 */
package com.melnodex.novel.read.utils;

import android.util.Log;

/**
 * 日志工具：各方法写到 android.util.Log，缺省标签为 TAG。
 */
public class LogUtils {

    private static final String TAG = "melnodex";

    public static void d(String msg) {
        // String.valueOf turns a null msg into the text "null", so Log never receives null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        // Unlike the other aliases here, trace logs at verbose and not at debug.
        v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
