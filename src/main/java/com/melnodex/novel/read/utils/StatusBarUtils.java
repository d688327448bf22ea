/*
 * Reads the status bar height and adjusts a view's height and visibility, applying the view
 * changes only on API 19 and above.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // The internal dimen class is reached by reflection to get the resource id of
            // status_bar_height, which is then resolved to pixels. On any failure the result stays
            // 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setViewHeight(View view, int height) {
        if (height < 0 || view == null) {
            return;
        }
        // The view must already have layout params, as it does once added to a parent, because
        // they are changed in place.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }


    //设置View显示
    public static void setViewVisible(View view) {
        if (view == null) {
            return;
        }
        // Below API 19 the view is hidden instead, matching setViewHeight, which also acts only
        // from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
