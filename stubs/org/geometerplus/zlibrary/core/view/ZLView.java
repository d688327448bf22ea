// Stand-in for FBReader's ZLView: the base of the text views, holding the application and the
// methods the page widget calls.
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class ZLView implements ZLViewEnums {
	public final ZLApplication Application;

	protected ZLView(ZLApplication application) {
		Application = application;
	}

	public abstract void preparePage(ZLPaintContext context, PageIndex pageIndex);

	public abstract void paint(ZLPaintContext context, PageIndex pageIndex);

	public abstract void onScrollingFinished(PageIndex pageIndex);

	public abstract boolean canScroll(PageIndex index);

	public abstract boolean isScrollbarShown();

	public abstract int getScrollbarFullSize();

	public abstract int getScrollbarThumbPosition(PageIndex pageIndex);

	public abstract int getScrollbarThumbLength(PageIndex pageIndex);

	public abstract Animation getAnimationType();

	// Touches the widget hands on; the concrete view decides what they do.
	public void onFingerSingleTap(int x, int y) {
	}

	public void onFingerLongPress(int x, int y) {
	}

	public void onFingerMoveAfterLongPress(int x, int y) {
	}

	public void onFingerReleaseAfterLongPress(int x, int y) {
	}
}
