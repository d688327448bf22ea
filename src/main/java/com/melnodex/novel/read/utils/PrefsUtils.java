/*
 * Reads and writes String, int and long values in MainApp's shared preferences. The get and put
 * overloads do the work, chosen by the type of the default or the value; getString, putString,
 * getLong and putLong forward to them.
 */
package com.melnodex.novel.read.utils;

import com.melnodex.novel.read.app.MainApp;

/**
 * 默认 SharedPreferences 的读写。
 */
public class PrefsUtils {

    public static String get(String key, String defValue) {
        return MainApp.getSharePrefer().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        // The literal's type picks the overload: get(k, 0) reads an int and get(k, 0L) reads a
        // long. Reading a key with a type other than the one stored throws ClassCastException.
        return MainApp.getSharePrefer().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return MainApp.getSharePrefer().getLong(key, defValue);
    }

    public static void put(String key, String value) {
        MainApp.getSharePrefer().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        MainApp.getSharePrefer().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        MainApp.getSharePrefer().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static long getLong(String key, long defValue) {
        return get(key, defValue);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }
}
