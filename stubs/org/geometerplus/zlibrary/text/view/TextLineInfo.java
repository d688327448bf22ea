// Stand-in for FBReader's ZLTextLineInfo: one laid-out line; equal when it starts at the same place.
package org.geometerplus.zlibrary.text.view;

public final class TextLineInfo {
	public final ParagraphCursor ParagraphCursor;
	public final int ParagraphCursorLength;

	public final int StartElementIndex;
	public final int StartCharIndex;
	public int RealStartElementIndex;
	public int RealStartCharIndex;
	public int EndElementIndex;
	public int EndCharIndex;

	public boolean IsVisible;
	public int LeftIndent;
	public int Width;
	public int Height;
	public int Descent;
	public int VSpaceBefore;
	public int VSpaceAfter;
	public boolean PreviousInfoUsed;
	public int SpaceCounter;
	public TextStyle StartStyle;

	public TextLineInfo(ParagraphCursor paragraphCursor, int elementIndex, int charIndex, TextStyle style) {
		ParagraphCursor = paragraphCursor;
		ParagraphCursorLength = paragraphCursor.getParagraphLength();
		StartElementIndex = RealStartElementIndex = EndElementIndex = elementIndex;
		StartCharIndex = RealStartCharIndex = EndCharIndex = charIndex;
		StartStyle = style;
	}

	public boolean isEndOfParagraph() {
		return EndElementIndex == ParagraphCursorLength;
	}

	// The space before this line overlaps the previous line's space after: the overlap is taken
	// off once.
	public void adjust(TextLineInfo previous) {
		if (!PreviousInfoUsed && previous != null) {
			Height -= Math.min(previous.VSpaceAfter, VSpaceBefore);
			PreviousInfoUsed = true;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextLineInfo)) {
			return false;
		}
		final TextLineInfo info = (TextLineInfo) o;
		return ParagraphCursor == info.ParagraphCursor
				&& StartElementIndex == info.StartElementIndex
				&& StartCharIndex == info.StartCharIndex;
	}

	@Override
	public int hashCode() {
		return ParagraphCursor.hashCode() + StartElementIndex + 239 * StartCharIndex;
	}
}
