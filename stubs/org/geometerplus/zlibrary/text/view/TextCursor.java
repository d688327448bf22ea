// Stand-in for FBReader's ZLTextWordCursor: a position inside a paragraph cursor.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class TextCursor extends Position {
	private ParagraphCursor myParagraphCursor;
	private int myElementIndex;
	private int myCharIndex;

	public TextCursor() {
	}

	public TextCursor(TextCursor cursor) {
		setCursor(cursor);
	}

	public void setCursor(TextCursor cursor) {
		myParagraphCursor = cursor.myParagraphCursor;
		myElementIndex = cursor.myElementIndex;
		myCharIndex = cursor.myCharIndex;
	}

	public void setCursor(ParagraphCursor paragraphCursor) {
		myParagraphCursor = paragraphCursor;
		moveToParagraphStart();
	}

	public boolean isNull() {
		return myParagraphCursor == null;
	}

	public ParagraphCursor getParagraphCursor() {
		return myParagraphCursor;
	}

	public int getParagraphIndex() {
		return myParagraphCursor != null ? myParagraphCursor.Index : 0;
	}

	public int getElementIndex() {
		return myElementIndex;
	}

	public int getCharIndex() {
		return myCharIndex;
	}

	// The character offset in the paragraph's text: that of the word at or after the cursor.
	public ZLTextMark getMark() {
		if (myParagraphCursor == null) {
			return null;
		}
		for (int i = myElementIndex; i < myParagraphCursor.getParagraphLength(); ++i) {
			final TextElement element = myParagraphCursor.getElement(i);
			if (element instanceof Word) {
				return new ZLTextMark(myParagraphCursor.Index, ((Word) element).Offset + (i == myElementIndex ? myCharIndex : 0), 0);
			}
		}
		final ZLTextModel model = myParagraphCursor.Model;
		final int index = myParagraphCursor.Index;
		return new ZLTextMark(index, model.getTextLength(index) - model.getTextLength(index - 1), 0);
	}

	public boolean isStartOfParagraph() {
		return myElementIndex == 0 && myCharIndex == 0;
	}

	public boolean isEndOfParagraph() {
		return myParagraphCursor != null && myElementIndex == myParagraphCursor.getParagraphLength();
	}

	public boolean isStartOfText() {
		return myParagraphCursor != null && isStartOfParagraph() && myParagraphCursor.isFirst();
	}

	public boolean isEndOfText() {
		return isEndOfParagraph() && myParagraphCursor.isLast();
	}

	public boolean nextParagraph() {
		if (myParagraphCursor != null && !myParagraphCursor.isLast()) {
			myParagraphCursor = myParagraphCursor.next();
			moveToParagraphStart();
			return true;
		}
		return false;
	}

	public boolean previousParagraph() {
		if (myParagraphCursor != null && !myParagraphCursor.isFirst()) {
			myParagraphCursor = myParagraphCursor.previous();
			moveToParagraphStart();
			return true;
		}
		return false;
	}

	public void moveToParagraphStart() {
		myElementIndex = 0;
		myCharIndex = 0;
	}

	public void moveToParagraphEnd() {
		if (myParagraphCursor != null) {
			myElementIndex = myParagraphCursor.getParagraphLength();
			myCharIndex = 0;
		}
	}

	public void moveToParagraph(int index) {
		if (myParagraphCursor != null && index != myParagraphCursor.Index) {
			myParagraphCursor = ParagraphCursor.cursor(myParagraphCursor.Model, index);
			moveToParagraphStart();
		}
	}

	public void moveTo(int elementIndex, int charIndex) {
		if (myParagraphCursor == null) {
			return;
		}
		final int length = myParagraphCursor.getParagraphLength();
		if (elementIndex >= length) {
			myElementIndex = length;
			myCharIndex = 0;
		} else {
			myElementIndex = Math.max(0, elementIndex);
			final TextElement element = myParagraphCursor.getElement(myElementIndex);
			myCharIndex = element instanceof Word ? Math.max(0, Math.min(charIndex, ((Word) element).Length)) : 0;
		}
	}

	// The paragraph is split again (after the split cache was cleared), the position kept.
	public void rebuild() {
		if (myParagraphCursor != null) {
			myParagraphCursor = ParagraphCursor.cursor(myParagraphCursor.Model, myParagraphCursor.Index);
			moveTo(myElementIndex, myCharIndex);
		}
	}

	public void reset() {
		myParagraphCursor = null;
		myElementIndex = 0;
		myCharIndex = 0;
	}

	@Override
	public String toString() {
		return "TextCursor [" + getParagraphIndex() + ", " + myElementIndex + ", " + myCharIndex + "]";
	}
}
