// Stand-in for FBReader's UIUtil: a loading overlay (spinner and message) over an activity.
package org.geometerplus.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class UIUtil {
	private static View ourLoadingView;

	public static void addLoadingView(Activity activity, String message) {
		removeLoadingView();
		final LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setBackgroundColor(0x80000000);
		box.setClickable(true);
		box.addView(new ProgressBar(activity));
		final TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		box.addView(text);
		((ViewGroup) activity.getWindow().getDecorView()).addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ourLoadingView = box;
	}

	public static void removeLoadingView() {
		final View view = ourLoadingView;
		ourLoadingView = null;
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
