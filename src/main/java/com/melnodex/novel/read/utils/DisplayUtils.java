/*
 * Converts dp and sp values to pixels using the resources' display metrics, and reports whether
 * the layout direction is right-to-left.
 */
package com.melnodex.novel.read.utils;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/** 
 * 对显示相关的操作工具类 
 */  
public class DisplayUtils {  
    public static int dpToPx(Resources resources, float dp) {  
        DisplayMetrics metrics = resources.getDisplayMetrics();  
        // Density is multiplied and the result truncated, so 1.5 dp at density 2.0 gives 3 px,
        // while 0.7 dp at density 1.0 gives 0.
        return (int) (dp * metrics.density);  
    }  
  
    public static int spToPx(Resources resources, float sp) {  
        DisplayMetrics metrics = resources.getDisplayMetrics();  
        // applyDimension uses the scaled density, so the result follows the user's font size
        // setting, and the cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);  
    }  
  
    /** 
     * 判断是否是右到左的文字排版布局 
     */  
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static boolean isRtlLayout(Resources resources) {  
        // Layout direction exists only from API 17; older devices always report left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;  
        }  
          
        return false;  
    }  
}
