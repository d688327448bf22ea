// Stand-in for FBReader's SelectionCursor: the two handles of a text selection.
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class SelectionCursor {
	public enum Which {
		Left, Right
	}

	// A bar through (x, y) with a square knob: above it for the left handle, below for the right.
	public static void draw(ZLPaintContext context, Which which, int x, int y, ZLColor color) {
		final int unit = Math.max(4, context.getStringHeight() / 4);
		context.setFillColor(color);
		context.fillRectangle(x - 1, y - 2 * unit, x + 1, y + 2 * unit);
		if (which == Which.Left) {
			context.fillRectangle(x - unit, y - 3 * unit, x + unit, y - 2 * unit);
		} else {
			context.fillRectangle(x - unit, y + 2 * unit, x + unit, y + 3 * unit);
		}
	}
}
