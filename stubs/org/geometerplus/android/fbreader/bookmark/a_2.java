// Stand-in for an obfuscated FBReader helper: shows a highlighting style's colour on a swatch view.
package org.geometerplus.android.fbreader.bookmark;

import android.view.View;

import org.geometerplus.fbreader.book.HighlightingStyle;

public final class a_2 {
	public static void a(View view, HighlightingStyle style) {
		view.setBackgroundColor(style != null ? org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil.rgb(style.getBackgroundColor()) : 0);
	}
}
