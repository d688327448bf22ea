// Stand-in for FBReader's PopupContainer: a full-size layer over the reading view holding a
// popup's views, hidden until shown.
package org.geometerplus.android.fbreader.pop;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PopupContainer extends RelativeLayout {
	public enum PopupStyle {
		BottomTopMenu
	}

	private final Activity myActivity;

	public PopupContainer(Activity activity, RelativeLayout root, PopupStyle style) {
		super(activity);
		myActivity = activity;
		setVisibility(GONE);
		root.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public Activity getActivity() {
		return myActivity;
	}

	public void show() {
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void hide() {
		setVisibility(GONE);
	}
}
