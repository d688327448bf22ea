// Stand-in for FBReader's ZLTextSimpleHighlighting: a fixed range in the selection colour.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class SimpleHighlighting extends Highlighting {
	private final TextViewBase myView;
	private final Position myStart;
	private final Position myEnd;

	public SimpleHighlighting(TextViewBase view, Position start, Position end) {
		myView = view;
		myStart = new FixedPosition(start);
		myEnd = new FixedPosition(end);
	}

	public boolean isEmpty() {
		return false;
	}

	public Position getStartPosition() {
		return myStart;
	}

	public Position getEndPosition() {
		return myEnd;
	}

	public ZLColor getForegroundColor() {
		return null;
	}

	public ZLColor getBackgroundColor() {
		return myView.getSelectionBackgroundColor();
	}

	public ZLColor getOutlineColor() {
		return null;
	}
}
