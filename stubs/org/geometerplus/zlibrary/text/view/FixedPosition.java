// Stand-in for FBReader's ZLTextFixedPosition.
package org.geometerplus.zlibrary.text.view;

public class FixedPosition extends Position {
	public final int ParagraphIndex;
	public final int ElementIndex;
	public final int CharIndex;

	public FixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
		ParagraphIndex = paragraphIndex;
		ElementIndex = elementIndex;
		CharIndex = charIndex;
	}

	public FixedPosition(Position position) {
		this(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	public final int getParagraphIndex() {
		return ParagraphIndex;
	}

	public final int getElementIndex() {
		return ElementIndex;
	}

	public final int getCharIndex() {
		return CharIndex;
	}
}
