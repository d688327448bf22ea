// Stand-in for FBReader's ShiftAnimationProvider (平移): both pages move side by side.
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public final class ShiftAnimationProvider extends AnimationProvider {
	public ShiftAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
	}

	@Override
	protected void drawPage(Canvas canvas) {
		final int dx = getShift();
		canvas.drawBitmap(getCurrentPageBitmap(), dx, 0, null);
		canvas.drawBitmap(getBackPageBitmap(), myPageIndex == ZLViewEnums.PageIndex.next ? dx + myWidth : dx - myWidth, 0, null);
	}
}
