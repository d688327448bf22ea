// Stand-in for FBReader's AnimationProvider: the state of a page turn that the page widget drives.
// A drag is manual scrolling; on release (or on a tap) it becomes an animation forward (the turn is
// made) or backward (the page goes back). The animation moves myEndX from where it is to a page
// width past the start (forward) or back to the start, over 300 ms (100 ms when fastScroll).
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public abstract class AnimationProvider {
	public enum Mode {
		NoScrolling(false), ManualScrolling(false), AnimatedScrollingForward(true), AnimatedScrollingBackward(true);

		public final boolean Auto;

		Mode(boolean auto) {
			Auto = auto;
		}
	}

	public enum ScrollDirection {
		ScrollToLeft, ScrollToRight, ScrollResetFromLeft, ScrollResetFromRight
	}

	public static final class Settings {
		public boolean enabled = true;
	}

	private final BitmapManager myBitmapManager;
	private final Settings mySettings = new Settings();
	protected Mode myMode = Mode.NoScrolling;
	protected int myStartX;
	protected int myStartY;
	protected int myEndX;
	protected int myEndY;
	protected int myWidth;
	protected int myHeight;
	protected float mySpeed;
	protected boolean fastScroll;
	protected ZLViewEnums.Direction myDirection;
	protected ZLViewEnums.PageIndex myPageIndex;

	private long myAnimationStart;
	private int myFromX;
	private int myToX;

	protected AnimationProvider(BitmapManager bitmapManager) {
		myBitmapManager = bitmapManager;
	}

	public final Settings getSettings() {
		return mySettings;
	}

	public final Mode getMode() {
		return myMode;
	}

	public final ZLViewEnums.PageIndex getPageIndex() {
		return myPageIndex;
	}

	public final boolean isIdle() {
		return myMode == Mode.NoScrolling;
	}

	public final boolean inProgress() {
		return myMode.Auto;
	}

	public final void setup(ZLViewEnums.Direction direction, int width, int height) {
		myDirection = direction;
		myWidth = width;
		myHeight = height;
	}

	public final void setPageIndex(ZLViewEnums.PageIndex index) {
		myPageIndex = index;
	}

	public final void terminate() {
		myMode = Mode.NoScrolling;
	}

	public void onManualTouchDown(int x, int y) {
		myMode = Mode.ManualScrolling;
		myStartX = myEndX = x;
		myStartY = myEndY = y;
	}

	public final void scrollTo(int x, int y) {
		if (myMode == Mode.ManualScrolling) {
			myEndX = x;
			myEndY = y;
		}
	}

	// Horizontal drags to the left turn to the next page.
	public ZLViewEnums.PageIndex getPageToScrollTo(int x, int y) {
		if (myDirection == null) {
			return ZLViewEnums.PageIndex.current;
		}
		if (myDirection.IsHorizontal) {
			return myStartX < x ? ZLViewEnums.PageIndex.previous : ZLViewEnums.PageIndex.next;
		}
		return myStartY < y ? ZLViewEnums.PageIndex.previous : ZLViewEnums.PageIndex.next;
	}

	// From a drag: the page index is the one being dragged to.
	public final void startAnimatedScrolling(ZLViewEnums.PageIndex index, boolean forward, int speed) {
		myPageIndex = index;
		myMode = forward ? Mode.AnimatedScrollingForward : Mode.AnimatedScrollingBackward;
		mySpeed = speed;
		final boolean next = index == ZLViewEnums.PageIndex.next;
		scrollToDirection(speed, forward
				? (next ? ScrollDirection.ScrollToLeft : ScrollDirection.ScrollToRight)
				: (next ? ScrollDirection.ScrollResetFromLeft : ScrollDirection.ScrollResetFromRight));
	}

	// From a tap or key: null coordinates let the provider choose where the turn starts.
	public final void startAnimatedScrolling(ZLViewEnums.PageIndex index, Integer x, Integer y, int speed) {
		myPageIndex = index;
		setupAnimatedScrollingStart(x, y);
		startAnimatedScrolling(index, true, speed);
	}

	protected void setupAnimatedScrollingStart(Integer x, Integer y) {
		if (x == null || y == null) {
			x = myPageIndex == ZLViewEnums.PageIndex.next ? myWidth : 0;
			y = myHeight / 2;
		}
		myStartX = myEndX = x;
		myStartY = myEndY = y;
	}

	protected void scrollToDirection(int speed, ScrollDirection direction) {
		myFromX = myEndX;
		switch (direction) {
			case ScrollToLeft:
				myToX = myStartX - myWidth;
				break;
			case ScrollToRight:
				myToX = myStartX + myWidth;
				break;
			default:
				myToX = myStartX;
				break;
		}
		myAnimationStart = SystemClock.uptimeMillis();
		continueScroll();
	}

	public void continueScroll() {
		final float t = Math.min(1f, (SystemClock.uptimeMillis() - myAnimationStart) / (fastScroll ? 100f : 300f));
		myEndX = myFromX + (int) ((myToX - myFromX) * t);
		if (t >= 1f) {
			onAnimationFinished();
		}
	}

	protected void onAnimationFinished() {
		myMode = Mode.NoScrolling;
	}

	public final void draw(Canvas canvas) {
		drawPage(canvas);
	}

	protected abstract void drawPage(Canvas canvas);

	// How far the page has been moved, towards the page being turned to.
	protected final int getShift() {
		final int dx = myEndX - myStartX;
		return myPageIndex == ZLViewEnums.PageIndex.next ? Math.min(0, dx) : Math.max(0, dx);
	}

	protected Bitmap getCurrentPageBitmap() {
		return myBitmapManager.getBitmap(ZLViewEnums.PageIndex.current);
	}

	protected Bitmap getBackPageBitmap() {
		return myBitmapManager.getBitmap(myPageIndex);
	}

	protected Bitmap getPreviousPageBitmap() {
		return myBitmapManager.getBitmap(ZLViewEnums.PageIndex.previous);
	}

	protected Bitmap getNextPageBitmap() {
		return myBitmapManager.getBitmap(ZLViewEnums.PageIndex.next);
	}
}
