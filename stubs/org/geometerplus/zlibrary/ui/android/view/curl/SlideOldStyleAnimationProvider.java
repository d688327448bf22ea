// Stand-in for FBReader's SlideOldStyleAnimationProvider (覆盖): the upper page slides over the
// other, with a shadow along its edge.
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public final class SlideOldStyleAnimationProvider extends AnimationProvider {
	private final Paint myEdgePaint = new Paint();

	public SlideOldStyleAnimationProvider(BitmapManager bitmapManager) {
		super(bitmapManager);
		myEdgePaint.setColor(0x40000000);
	}

	@Override
	protected void drawPage(Canvas canvas) {
		final int dx = getShift();
		if (myPageIndex == ZLViewEnums.PageIndex.next) {
			canvas.drawBitmap(getBackPageBitmap(), 0, 0, null);
			canvas.drawBitmap(getCurrentPageBitmap(), dx, 0, null);
			canvas.drawRect(dx + myWidth, 0, dx + myWidth + 8, myHeight, myEdgePaint);
		} else {
			canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
			canvas.drawBitmap(getBackPageBitmap(), dx - myWidth, 0, null);
			canvas.drawRect(dx, 0, dx + 8, myHeight, myEdgePaint);
		}
	}
}
