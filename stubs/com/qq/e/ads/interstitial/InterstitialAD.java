// Stand-in for the GDT (Tencent ads) SDK's InterstitialAD. There is no ad service here: loadAD()
// answers onADReceive later on the main looper, show() opens a PopupWindow holding a plain
// placeholder (a coloured box with the word 广告) whose click reports onADClicked, and
// closePopupWindow() closes it.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class InterstitialAD {

    private final Activity activity;
    private AbstractInterstitialADListener listener;
    private PopupWindow popupWindow;

    /**
     * The app and position ids are not read, since nothing is requested; the SDK uses them to
     * fetch the ad that loadAD reports.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        if (activity.isFinishing() || (popupWindow != null && popupWindow.isShowing())) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView box = new TextView(activity);
        box.setGravity(Gravity.CENTER);
        box.setText("广告");
        box.setTextColor(Color.rgb(0x5D, 0x40, 0x37));
        box.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        popupWindow = new PopupWindow(box, (int) (300 * density), (int) (250 * density), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
