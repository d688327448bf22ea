// Stand-in for the ImmersionBar library (support-library era, com.gyf.barlibrary): sets the status
// bar's colour and dark text, and the navigation bar's colour, on an activity's window.
// statusBarDarkFont(boolean, float) = dark text (on systems without dark text the colour is darkened
// by that fraction instead), init() = apply, destroy() = release (nothing is held).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float darkenFraction;
    private Integer statusBarColor;
    private Integer navigationBarColor;

    protected ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float darkenFraction) {
        this.darkFont = darkFont;
        this.darkenFraction = darkenFraction;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes);
        return this;
    }

    public void init() {
        // Below Lollipop this stub applies nothing, unlike the library, which on KitKat makes the
        // bars translucent and draws its own coloured view behind the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        boolean darkText = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (statusBarColor != null) {
            window.setStatusBarColor(darkFont && !darkText
                    ? ColorUtils.blendARGB(statusBarColor, Color.BLACK, darkenFraction) : statusBarColor);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (darkText) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void destroy() {
    }
}
