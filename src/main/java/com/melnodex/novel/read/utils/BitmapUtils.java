/*
 * Decodes bitmaps from resources, streams or Base64 text. Stream decoding first copies every byte
 * into memory and then decodes the byte array. loadScaledBitmapResource opens a raw resource,
 * decodes it as RGB_565 through decodeStreamWithOptions, and stretches the result with
 * scaleBitmap. readBitmap and decodeStreamWithOptions both close the stream they are given, on
 * success or failure.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtils {
    /**
     * 加载资源位图并拉伸到指定宽高
     * 
     * @param ctx
     * @return
     */
    public static Bitmap loadScaledBitmapResource(Context ctx, int resid, final int w, final int h) {
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent parts of the
        // source image do not stay transparent.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Both of these flags are deprecated platform hints that only affect older Android
        // releases.
        opt.inInputShareable = true;
        opt.inPurgeable = true;

        // The stream is closed inside decodeStreamWithOptions, not here.
        InputStream is = ctx.getResources().openRawResource(resid);
        Bitmap scaledBitmap = null;
        final Bitmap bm = decodeStreamWithOptions(is, opt);
        if (bm != null) {
            // The result is stretched to exactly w by h, so the source aspect ratio is not
            // preserved.
            scaledBitmap = scaleBitmap(bm, w, h);
            return scaledBitmap;
        }
        return null;
    }

    /**
     * Returns null for a null stream or when reading throws IOException; BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    private static Bitmap decodeStreamWithOptions(InputStream is, BitmapFactory.Options opt) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream outputstream = new BufferedOutputStream(baos, 1024 * 4);
        Bitmap bm = null;
        int len = -1;
        byte[] buf = new byte[1024];
        try {
            while ((len = is.read(buf)) != -1) {
                outputstream.write(buf, 0, len);
            }
            outputstream.flush();
            byte[] data = baos.toByteArray();
            // A null opt falls back to the decoder defaults.
            if (opt == null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputstream.close();
                baos.close();
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * The scale is applied separately on each axis; for example, a 62x34 source with w=31 and h=17
     * gives factors 0.5 and 0.5. The final true argument enables filtering when scaling. bm must
     * not be null.
     */
    public static Bitmap scaleBitmap(final Bitmap bm, final int w, final int h) {
        final int source_w = bm.getWidth();
        final int source_h = bm.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) w / source_w, (float) h / source_h);
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, source_w, source_h, m, true);
        return newBitmap;
    }

    /**
     * If readBitmap returns null, the drawable is still created, but it wraps no bitmap.
     */
    public static BitmapDrawable createBitmapDrawable(Context ctx, InputStream inputStream) {
        if (ctx == null || inputStream == null) {
            return null;
        }
        Bitmap bg = readBitmap(inputStream);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ctx.getResources(), bg);
        return bitmapDrawable;
    }

    /**
     * Uses no decode options, so the bitmap is decoded in the default config at full size.
     */
    public static Bitmap readBitmap(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream outputstream = new BufferedOutputStream(baos, 1024);
        Bitmap bm = null;
        int len = -1;
        byte[] buf = new byte[1024];
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputstream.write(buf, 0, len);
            }
            outputstream.flush();
            byte[] data = baos.toByteArray();
            try {
                // After an OutOfMemoryError, the code asks for garbage collection and retries
                // once; if the second decode also fails, the error reaches the caller.
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.gc();
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputstream.close();
                baos.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * Any exception from decoding, such as malformed Base64 input, is logged and gives null; data
     * that is not an image also gives null.
     */
    public static Bitmap decodeBase64Bitmap(String encodeBitmap) {
        if (TextUtils.isEmpty(encodeBitmap)) {
            return null;
        }

        Bitmap decodeFromBase64String = null;
        try {
            byte[] decode = Base64.decode(encodeBitmap, Base64.DEFAULT);
            decodeFromBase64String = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return decodeFromBase64String;
    }
}
