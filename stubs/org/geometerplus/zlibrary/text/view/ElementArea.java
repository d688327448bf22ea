// Stand-in for FBReader's ZLTextElementArea: where a (part of an) element was placed on the page.
package org.geometerplus.zlibrary.text.view;

public final class ElementArea extends FixedPosition {
	public final int Length;
	public final boolean AddHyphenationSign;
	public final boolean ChangeStyle;
	public final TextStyle Style;
	public final TextElement Element;
	public final int XStart;
	public final int XEnd;
	public final int YStart;
	public final int YEnd;
	public final int ColumnIndex;
	private final boolean myIsLastInElement;

	public ElementArea(int paragraphIndex, int elementIndex, int charIndex, int length, boolean lastInElement, boolean addHyphenationSign, boolean changeStyle, TextStyle style, TextElement element, int xStart, int xEnd, int yStart, int yEnd, int columnIndex) {
		super(paragraphIndex, elementIndex, charIndex);
		Length = length;
		myIsLastInElement = lastInElement;
		AddHyphenationSign = addHyphenationSign;
		ChangeStyle = changeStyle;
		Style = style;
		Element = element;
		XStart = xStart;
		XEnd = xEnd;
		YStart = yStart;
		YEnd = yEnd;
		ColumnIndex = columnIndex;
	}

	public boolean contains(int x, int y) {
		return x >= XStart && x <= XEnd && y >= YStart && y <= YEnd;
	}

	// Squared distance from the point to the area.
	public int distanceTo(int x, int y) {
		final int dx = x < XStart ? XStart - x : (x > XEnd ? x - XEnd : 0);
		final int dy = y < YStart ? YStart - y : (y > YEnd ? y - YEnd : 0);
		return dx * dx + dy * dy;
	}
}
