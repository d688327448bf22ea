/*
 * Decodes server Base64 text to bytes; malformed input makes android.util.Base64 throw
 * IllegalArgumentException.
 */
package com.melnodex.novel.read.utils;

import android.util.Base64;

/**
 * Turns a Base64 payload from the server into its bytes.
 */
public class DecodeUtils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
