// Stand-in for FBReader's NoneAnimationProvider: the page changes at once.
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.graphics.Canvas;

public final class NoneAnimationProvider extends AnimationProvider {
	public NoneAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
	}

	@Override
	public void continueScroll() {
		onAnimationFinished();
	}

	@Override
	protected void drawPage(Canvas canvas) {
		canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
	}
}
