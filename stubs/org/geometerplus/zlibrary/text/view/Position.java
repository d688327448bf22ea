// Stand-in for FBReader's ZLTextPosition: paragraph, element and character index, ordered.
package org.geometerplus.zlibrary.text.view;

public abstract class Position implements Comparable<Position> {
	public abstract int getParagraphIndex();

	public abstract int getElementIndex();

	public abstract int getCharIndex();

	public boolean samePositionAs(Position position) {
		return getParagraphIndex() == position.getParagraphIndex()
				&& getElementIndex() == position.getElementIndex()
				&& getCharIndex() == position.getCharIndex();
	}

	public int compareToIgnoreChar(Position position) {
		final int p0 = getParagraphIndex();
		final int p1 = position.getParagraphIndex();
		if (p0 != p1) {
			return p0 < p1 ? -1 : 1;
		}
		final int e0 = getElementIndex();
		final int e1 = position.getElementIndex();
		return e0 < e1 ? -1 : (e0 == e1 ? 0 : 1);
	}

	public int compareTo(Position position) {
		final int diff = compareToIgnoreChar(position);
		if (diff != 0) {
			return diff;
		}
		final int c0 = getCharIndex();
		final int c1 = position.getCharIndex();
		return c0 < c1 ? -1 : (c0 == c1 ? 0 : 1);
	}
}
