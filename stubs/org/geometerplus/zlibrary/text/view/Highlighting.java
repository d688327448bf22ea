// Stand-in for FBReader's ZLTextHighlighting: a coloured range of text, ordered by its start.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class Highlighting implements Comparable<Highlighting> {
	public abstract boolean isEmpty();

	public abstract Position getStartPosition();

	public abstract Position getEndPosition();

	public abstract ZLColor getForegroundColor();

	public abstract ZLColor getBackgroundColor();

	public abstract ZLColor getOutlineColor();

	public ElementArea getStartArea(TextPage page) {
		return isEmpty() ? null : page.TextElementMap.getFirstAfter(getStartPosition());
	}

	public ElementArea getEndArea(TextPage page) {
		return isEmpty() ? null : page.TextElementMap.getLastBefore(getEndPosition());
	}

	public boolean intersects(TextPage page) {
		return !isEmpty() && !page.StartCursor.isNull() && !page.EndCursor.isNull()
				&& page.StartCursor.compareTo(getEndPosition()) < 0
				&& page.EndCursor.compareTo(getStartPosition()) > 0;
	}

	/**
	 * Always false here, while FBReader checks the region's areas against this highlighting's
	 * range.
	 */
	public boolean intersects(Region region) {
		return false;
	}

	public Hull hull(TextPage page) {
		return new Hull(page.TextElementMap.between(getStartPosition(), getEndPosition()));
	}

	public int compareTo(Highlighting other) {
		int diff = getStartPosition().compareTo(other.getStartPosition());
		if (diff == 0) {
			diff = getEndPosition().compareTo(other.getEndPosition());
		}
		return diff != 0 ? diff : Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
	}
}
