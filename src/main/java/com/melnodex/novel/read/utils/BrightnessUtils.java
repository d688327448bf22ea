/*
 * Sets the reading window's brightness and converts sizes for layout. Brightness acts only on the
 * current window's LayoutParams, never on the system setting: setBrightness overrides it and
 * useSystemBrightness removes the override. The rest converts dp to pixels and measures text lines
 * with Paint font metrics.
 */
package com.melnodex.novel.read.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 阅读页亮度与尺寸换算。亮度取值 0 到 255，与系统设置相同。
 */
public class BrightnessUtils {

    public static int getSystemBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting reads as full brightness.
            return 255;
        }
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value is clamped to 1..255, then scaled to the window's 0..1 range: 128 gives 0.502,
        // 300 gives 1.0, and 0 gives about 0.0039, so the result is never exactly zero.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255.0F;
        activity.getWindow().setAttributes(lp);
    }

    public static void useSystemBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * 该字号一行文字的高度（ascent 到 descent）
     */
    public static int textSizeToHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph extent; ceil keeps a
        // fractional pixel from cutting it off.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 该字号的行高（top 到 bottom）
     */
    public static int getLineHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}
