// Stand-in for FBReader's BookmarkHighlighting: a bookmark's range in its style's colour.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.FixedPosition;
import org.geometerplus.zlibrary.text.view.Highlighting;
import org.geometerplus.zlibrary.text.view.Position;

public final class BookmarkHighlighting extends Highlighting {
	public final org.geometerplus.fbreader.book.Bookmark Bookmark;
	private final HighlightingStyle myStyle;
	private final Position myStart;
	private final Position myEnd;

	public BookmarkHighlighting(HighlightingStyle style, org.geometerplus.fbreader.book.Bookmark bookmark) {
		Bookmark = bookmark;
		myStyle = style;
		myStart = new FixedPosition(bookmark.ParagraphIndex, bookmark.ElementIndex, bookmark.CharIndex);
		myEnd = new FixedPosition(bookmark.EndParagraphIndex, bookmark.EndElementIndex, bookmark.EndCharIndex);
	}

	public boolean isEmpty() {
		return false;
	}

	public Position getStartPosition() {
		return myStart;
	}

	public Position getEndPosition() {
		return myEnd;
	}

	/**
	 * Always null in this stub, unlike FBReader, which returns the highlighting style's foreground
	 * colour.
	 */
	public ZLColor getForegroundColor() {
		return null;
	}

	public ZLColor getBackgroundColor() {
		return myStyle != null ? myStyle.getBackgroundColor() : null;
	}

	public ZLColor getOutlineColor() {
		return null;
	}
}
