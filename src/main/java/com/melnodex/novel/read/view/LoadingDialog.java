/*
 * Static wrapper around UIUtil's loading view that records show and dismiss in one shared flag, so
 * isShowing reflects the last call made, not the view itself.
 */
package com.melnodex.novel.read.view;

import android.app.Activity;

import org.geometerplus.android.util.UIUtil;

/**
 * Blocking "loading" overlay over the current screen: the loading view of UIUtil, plus whether it
 * is showing.
 */
public class LoadingDialog {
    private static boolean showing;

    public static void show(Activity activity, String message) {
        UIUtil.addLoadingView(activity, message);
        showing = true;
    }

    public static void dismiss() {
        UIUtil.removeLoadingView();
        showing = false;
    }

    public static boolean isShowing() {
        return showing;
    }
}
