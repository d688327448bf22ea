// Stand-in for FBReader's hull of a highlighted region: the element rectangles, filled (mode bit 1)
// and/or outlined (mode bit 2).
package org.geometerplus.zlibrary.text.view;

import java.util.List;

import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public final class Hull {
	private final List<ElementArea> myAreas;

	Hull(List<ElementArea> areas) {
		myAreas = areas;
	}

	public void draw(ZLPaintContext context, int mode) {
		for (ElementArea a : myAreas) {
			if ((mode & 1) != 0) {
				context.fillRectangle(a.XStart, a.YStart, a.XEnd, a.YEnd);
			}
			if ((mode & 2) != 0) {
				context.drawLine(a.XStart, a.YStart, a.XEnd, a.YStart);
				context.drawLine(a.XEnd, a.YStart, a.XEnd, a.YEnd);
				context.drawLine(a.XEnd, a.YEnd, a.XStart, a.YEnd);
				context.drawLine(a.XStart, a.YEnd, a.XStart, a.YStart);
			}
		}
	}
}
