// Stand-in for FBReader's ZLTextSelection: the words selected on the current page, from a long
// press, grown by dragging either handle.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;

public class Selection extends Highlighting {
	public static final class Point {
		public final int X;
		public final int Y;

		public Point(int x, int y) {
			X = x;
			Y = y;
		}
	}

	private final TextViewBase myView;
	private ElementArea myStart;
	private ElementArea myEnd;
	private SelectionCursor.Which myCursorInMovement;
	private Point myCursorInMovementPoint;

	public Selection(TextViewBase view) {
		myView = view;
	}

	public boolean isEmpty() {
		return myStart == null;
	}

	public boolean clear() {
		if (isEmpty()) {
			return false;
		}
		myStart = myEnd = null;
		myCursorInMovement = null;
		return true;
	}

	// Selects the word nearest to the point on the current page.
	public boolean start(int x, int y) {
		clear();
		final ElementArea area = myView.getCurrentPage().TextElementMap.findNearest(x, y);
		if (area == null) {
			return false;
		}
		myStart = myEnd = area;
		return true;
	}

	public void stop() {
		myCursorInMovement = null;
		myCursorInMovementPoint = null;
	}

	public void setCursorInMovement(SelectionCursor.Which which, int x, int y) {
		myCursorInMovement = which;
		myCursorInMovementPoint = new Point(x, y);
	}

	public SelectionCursor.Which getCursorInMovement() {
		return myCursorInMovement;
	}

	public Point getCursorInMovementPoint() {
		return myCursorInMovementPoint;
	}

	// The handle being dragged moves to the word nearest the point; past the other end they swap.
	public void expandTo(TextPage page, int x, int y) {
		final ElementArea area = page.TextElementMap.findNearest(x, y);
		if (isEmpty() || area == null) {
			return;
		}
		if (myCursorInMovement == SelectionCursor.Which.Left) {
			if (area.compareTo(myEnd) > 0) {
				myStart = myEnd;
				myEnd = area;
				myCursorInMovement = SelectionCursor.Which.Right;
			} else {
				myStart = area;
			}
		} else {
			if (area.compareTo(myStart) < 0) {
				myEnd = myStart;
				myStart = area;
				myCursorInMovement = SelectionCursor.Which.Left;
			} else {
				myEnd = area;
			}
		}
	}

	public boolean hasPartBeforePage(TextPage page) {
		final ElementArea first = page.TextElementMap.getFirstArea();
		return !isEmpty() && first != null && myStart.compareTo(first) < 0;
	}

	public boolean hasPartAfterPage(TextPage page) {
		final ElementArea last = page.TextElementMap.getLastArea();
		return !isEmpty() && last != null && myEnd.compareTo(last) > 0;
	}

	public Position getStartPosition() {
		return myStart;
	}

	// The position just after the last selected character.
	public Position getEndPosition() {
		return myEnd == null ? null : new FixedPosition(myEnd.ParagraphIndex, myEnd.ElementIndex, myEnd.CharIndex + myEnd.Length);
	}

	public ZLColor getForegroundColor() {
		// Null here, while FBReader's selection takes its text colour from the view's selection
		// foreground colour.
		return null;
	}

	public ZLColor getBackgroundColor() {
		return myView.getSelectionBackgroundColor();
	}

	public ZLColor getOutlineColor() {
		return null;
	}
}
