/*
 * Picks a battery icon from drawable resources by charge level (1 to 10) and color mode.
 * BitmapUtils.loadScaledBitmapResource then decodes it and stretches it to a size taken from
 * dimension resources. The two public static size fields are shared state: every call with a
 * non-null context overwrites them with the resource sizes, so any code reading them afterwards
 * sees those values rather than 31 by 17. Each call decodes a new bitmap; nothing is cached
 * between calls.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.melnodex.novel.read.R;

/**
 * @Desc 电池图标工具类
 */

public class BatteryIconUtils {
    /**
     * Starting value only; getBatteryBitmap replaces it with the battery_bitmap_width dimension on
     * each call that gets past the null check.
     */
    public static int batteryWidth = 31; // 电池默认宽度
    /**
     * Starting value only; replaced by the battery_bitmap_height dimension in the same way as the
     * width.
     */
    public static int batteryHeight = 17; // 电池默认高度

    // colorMode: 0 默认, 1 护眼, 2 清新, 3 夜间, 4 黄色
    public static Bitmap getBatteryBitmap(Context context, int colorMode, int mBatteryLevel) {
        // Returns before the size fields are touched, so they keep whatever value they last held.
        if (context == null) {
            return null;
        }
        Bitmap batteryBitmap = null;
        // getDimensionPixelSize converts the dimension to whole device pixels, so the icon is
        // stretched to the same on-screen size on any screen density.
        batteryWidth = context.getResources().getDimensionPixelSize(R.dimen.battery_bitmap_width);
        batteryHeight = context.getResources().getDimensionPixelSize(R.dimen.battery_bitmap_height);

        // Only levels 1 to 10 have icons; 0, negatives and anything above 10 fall to default and
        // the method returns null.
        switch (mBatteryLevel) {
        // Level 1 uses the "one" drawable set; the else-if chain picks one of its five color
        // variants, and a colorMode outside 0 to 4 leaves the bitmap null.
        case 1:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_one, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_one, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_one, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_one, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_one, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 2 uses the "two" set, with the same five-way colorMode choice as level 1.
        case 2:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_two, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_two, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_two, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_two, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_two, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 3 uses the "three" set; an unmatched colorMode again yields null rather than a
        // fallback icon.
        case 3:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_three, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_three, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_three, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_three, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_three, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 4 uses the "four" set; the colorMode branches are checked in the order 3, 0, 2, 1,
        // 4, but only one can match.
        case 4:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_four, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_four, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_four, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_four, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_four, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 5 uses the "five" set, with the same colorMode branches.
        case 5:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_five, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_five, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_five, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_five, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_five, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 6 uses the "six" set, with the same colorMode branches.
        case 6:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_six, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_six, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_six, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_six, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_six, batteryWidth,
                        batteryHeight);
            }
            break;
        // Level 7 uses the "seven" set; each branch passes the same width and height just
        // computed.
        case 7:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_seven, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_seven, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_seven,
                        batteryWidth, batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_seven, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_seven,
                        batteryWidth, batteryHeight);
            }
            break;
        // Level 8 uses the "eight" set, with the same colorMode branches.
        case 8:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_eight, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_eight, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_eight,
                        batteryWidth, batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_eight, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_eight,
                        batteryWidth, batteryHeight);
            }
            break;
        // Level 9 uses the "nine" set, with the same colorMode branches.
        case 9:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_nine, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_nine, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_nine,
                        batteryWidth, batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_nine, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_nine,
                        batteryWidth, batteryHeight);
            }
            break;
        // Level 10, the top bucket, uses the "ten" set.
        case 10:
            if (colorMode == 3) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_night_ten, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 0) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_default_ten, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 2) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_fresh_ten, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 1) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_eye_ten, batteryWidth,
                        batteryHeight);
            } else if (colorMode == 4) {
                batteryBitmap = BitmapUtils.loadScaledBitmapResource(context, R.drawable.ic_bettery_by_yellow_ten,
                        batteryWidth, batteryHeight);
            }
            break;
        // An out-of-range level is not clamped to 1 or 10; the caller gets null.
        default:
            break;
        }

        // Null when the level is outside 1 to 10, when colorMode is outside 0 to 4, or when the
        // resource could not be decoded.
        return batteryBitmap;
    }

}
