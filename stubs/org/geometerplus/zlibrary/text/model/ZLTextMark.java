// Stand-in for FBReader's ZLTextMark: a search match, ordered by paragraph and offset.
package org.geometerplus.zlibrary.text.model;

public class ZLTextMark implements Comparable<ZLTextMark> {
	public final int ParagraphIndex;
	public final int Offset;
	public final int Length;

	public ZLTextMark(int paragraphIndex, int offset, int length) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
		Length = length;
	}

	public int compareTo(ZLTextMark mark) {
		if (ParagraphIndex != mark.ParagraphIndex) {
			return ParagraphIndex < mark.ParagraphIndex ? -1 : 1;
		}
		return Offset < mark.Offset ? -1 : (Offset == mark.Offset ? 0 : 1);
	}
}
