// Stand-in for FBReader's ZLTextPage: one page's start and end cursors, lines and element areas.
// PaintState: 0 nothing to paint, 1 ready, 2 start known, 3 end known, 4 and 5 turning.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;

import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;

public final class TextPage {
	public final TextCursor StartCursor = new TextCursor();
	public final TextCursor EndCursor = new TextCursor();
	public final ArrayList<TextLineInfo> LineInfos = new ArrayList<TextLineInfo>();
	public final ElementAreaVector TextElementMap = new ElementAreaVector();
	public int PaintState = 0;
	public int RemainingHeight;
	public int Column0Height;
	public boolean IsCoverPage;

	private int myColumnWidth;
	private int myHeight;
	private boolean myTwoColumnView;

	public void reset() {
		StartCursor.reset();
		EndCursor.reset();
		LineInfos.clear();
		PaintState = 0;
	}

	public void moveStartCursor(ParagraphCursor cursor) {
		StartCursor.setCursor(cursor);
		EndCursor.reset();
		LineInfos.clear();
		PaintState = 2;
	}

	public void moveStartCursor(int paragraphIndex, int elementIndex, int charIndex) {
		if (StartCursor.isNull()) {
			StartCursor.setCursor(EndCursor);
		}
		StartCursor.moveToParagraph(paragraphIndex);
		StartCursor.moveTo(elementIndex, charIndex);
		EndCursor.reset();
		LineInfos.clear();
		PaintState = 2;
	}

	public void moveEndCursor(int paragraphIndex, int elementIndex, int charIndex) {
		if (EndCursor.isNull()) {
			EndCursor.setCursor(StartCursor);
		}
		EndCursor.moveToParagraph(paragraphIndex);
		EndCursor.moveTo(elementIndex, charIndex);
		StartCursor.reset();
		LineInfos.clear();
		PaintState = 3;
	}

	// A new size drops the layout; the start is kept, or the end when keepEndNotStart.
	public void setSize(int columnWidth, int height, boolean twoColumnView, boolean keepEndNotStart) {
		if (myColumnWidth == columnWidth && myHeight == height && myTwoColumnView == twoColumnView) {
			return;
		}
		myColumnWidth = columnWidth;
		myHeight = height;
		myTwoColumnView = twoColumnView;
		if (PaintState != 0) {
			LineInfos.clear();
			if (keepEndNotStart && !EndCursor.isNull() || StartCursor.isNull()) {
				StartCursor.reset();
				PaintState = EndCursor.isNull() ? 0 : 3;
			} else {
				EndCursor.reset();
				PaintState = 2;
			}
		}
	}

	public int getTextWidth() {
		return myColumnWidth;
	}

	public int getTextHeight(ZLApplicationWindow window) {
		return myHeight;
	}

	public boolean isEmptyPage() {
		for (TextLineInfo info : LineInfos) {
			if (info.IsVisible) {
				return false;
			}
		}
		return true;
	}

	// The cursor goes to the end of the n-th visible line from the top.
	public void findLineFromStart(TextCursor cursor, int overlappingValue) {
		if (LineInfos.isEmpty() || overlappingValue == 0) {
			cursor.reset();
			return;
		}
		TextLineInfo info = null;
		for (TextLineInfo i : LineInfos) {
			info = i;
			if (info.IsVisible && --overlappingValue == 0) {
				break;
			}
		}
		cursor.setCursor(info.ParagraphCursor);
		cursor.moveTo(info.EndElementIndex, info.EndCharIndex);
	}

	// The cursor goes to the start of the n-th visible line from the bottom.
	public void findLineFromEnd(TextCursor cursor, int overlappingValue) {
		if (LineInfos.isEmpty() || overlappingValue == 0) {
			cursor.reset();
			return;
		}
		TextLineInfo info = null;
		for (int i = LineInfos.size() - 1; i >= 0; --i) {
			info = LineInfos.get(i);
			if (info.IsVisible && --overlappingValue == 0) {
				break;
			}
		}
		cursor.setCursor(info.ParagraphCursor);
		cursor.moveTo(info.StartElementIndex, info.StartCharIndex);
	}

	// The cursor goes to the end of the first line that reaches percent of the page height.
	public void findPercentFromStart(TextCursor cursor, int percent) {
		if (LineInfos.isEmpty()) {
			cursor.reset();
			return;
		}
		int height = myHeight * percent / 100;
		TextLineInfo info = null;
		for (TextLineInfo i : LineInfos) {
			info = i;
			height -= info.Height + info.Descent + info.VSpaceAfter;
			if (height <= 0) {
				break;
			}
		}
		cursor.setCursor(info.ParagraphCursor);
		cursor.moveTo(info.EndElementIndex, info.EndCharIndex);
	}
}
