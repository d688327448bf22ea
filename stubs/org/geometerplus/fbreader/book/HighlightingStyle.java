// Stand-in for FBReader's HighlightingStyle: the colour a bookmark is highlighted in.
package org.geometerplus.fbreader.book;

import java.util.Arrays;
import java.util.List;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class HighlightingStyle {
	public static final int DEFAULT = 1;
	public static final List<HighlightingStyle> ALL = Arrays.asList(new HighlightingStyle(DEFAULT, new ZLColor(255, 192, 128)));

	public final int Id;
	private final ZLColor myBackgroundColor;

	public HighlightingStyle(int id, ZLColor backgroundColor) {
		Id = id;
		myBackgroundColor = backgroundColor;
	}

	public ZLColor getBackgroundColor() {
		return myBackgroundColor;
	}
}
