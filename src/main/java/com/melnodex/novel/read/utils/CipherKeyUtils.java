/*
 * Passes a non-empty key through unchanged; TextUtils.isEmpty treats both null and "" as absent,
 * so either one yields DEFAULT_KEY.
 */
package com.melnodex.novel.read.utils;

import android.text.TextUtils;

/**
 * Supplies the XorCipher key: the given key, or the app's shared key when none is given. The
 * server (stubs/server) uses the same shared key.
 */
public class CipherKeyUtils {

    public static final String DEFAULT_KEY = "melnodex-read-2024";

    public static String getKey(String key) {
        return TextUtils.isEmpty(key) ? DEFAULT_KEY : key;
    }
}
