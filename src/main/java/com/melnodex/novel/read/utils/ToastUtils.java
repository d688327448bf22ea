/*
 * Shows app toasts, either from a string resource or from text in the custom layout, or the coin
 * reward message in the platform's default layout. The four short and long methods pass MainApp's
 * context to showToast, which inflates custom_toast, fills toast_msg and shows the result on the
 * one shared Toast. show(ddcoin) bypasses this and makes a separate Toast on each call.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.app.MainApp;

public class ToastUtils {


    // 短提示
    public static void showShortToast(int resId) {
        // A null content selects resource mode, so resId is the text that gets shown.
        showToast(MainApp.getContext(), null, Toast.LENGTH_SHORT, resId);
    }

    // 短提示
    public static void showShortToastText(String content) {
        // resId -1 marks text mode. showToast reads resId only when content is null.
        showToast(MainApp.getContext(), content, Toast.LENGTH_SHORT, -1);
    }

    // 长提示
    public static void showLongToast(int resId) {
        showToast(MainApp.getContext(), null, Toast.LENGTH_LONG, resId);
    }

    // 长提示
    public static void showLongToastText(String content) {
        showToast(MainApp.getContext(), content, Toast.LENGTH_LONG, -1);
    }

    /**
     * 奖励金币提示。
     *
     * @param ddcoin 获得的金币数
     */
    public static void show(String ddcoin) {
        if (MainApp.getContext() == null) {
            return;
        }
        // ddcoin fills the format argument of toast_send_ddcoin.
        Toast.makeText(MainApp.getContext(), MainApp.getContext().getString(R.string.toast_send_ddcoin, ddcoin),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * One Toast is shared by all calls. Each call swaps in a freshly inflated view and duration.
     */
    private static Toast toast = null;

    /**
     * Returns before inflating when the context is null, so no view or Toast is created.
     */
    private static void showToast(Context context, String content, int duration, int resId) {
        if (context == null) {
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView msgTv = (TextView) layout.findViewById(R.id.toast_msg);
        if (content == null) {
            // A resId that does not resolve leaves the layout's default text instead of failing.
            try {
                msgTv.setText(context.getString(resId));
            } catch (Exception ex) {

            }
        } else {
            msgTv.setText(content);
        }
        if (toast == null) {
            // Built with the application context passed by the public methods, so it is not tied
            // to any activity.
            toast = new Toast(context);
        }
        // Duration and view are set on every call because the shared instance still holds the
        // values from the previous call.
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

}
