// Stand-in for FBReader's BookmarksUtil: shows a highlighting style's colour on a swatch view.
package org.geometerplus.android.fbreader.bookmark;

import android.view.View;

import org.geometerplus.fbreader.book.HighlightingStyle;

public final class BookmarksUtil {
	public static void setupColorView(View view, HighlightingStyle style) {
		view.setBackgroundColor(style != null ? org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil.rgb(style.getBackgroundColor()) : 0);
	}
}
