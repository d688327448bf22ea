// Stand-in for the app's banner-ad helper: there is no ad service here, so the banner is a plain
// placeholder box with the word 广告, like the GDT stand-ins in stubs/.
package com.melnodex.novel.read.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAdModel {

    /**
     * The layout that received the last box. closeBannerAdView empties it and forgets it.
     */
    private ViewGroup adLayout;

    /**
     * Any earlier box is cleared first, so repeated calls leave one box. The new box fills the
     * width and is at least 50 dp tall, for example 100 px at density 2.0.
     */
    public void showBannerAdView(Activity activity, ViewGroup layout) {
        closeBannerAdView();
        TextView box = new TextView(activity);
        box.setGravity(Gravity.CENTER);
        box.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        box.setText("广告");
        box.setTextColor(Color.rgb(0x5D, 0x40, 0x37));
        box.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        layout.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adLayout = layout;
    }

    public void closeBannerAdView() {
        if (adLayout != null) {
            // Removes every child of that layout, not just the box added here.
            adLayout.removeAllViews();
            adLayout = null;
        }
    }
}
