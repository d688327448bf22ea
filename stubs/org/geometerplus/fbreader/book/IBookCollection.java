// Stand-in for FBReader's IBookCollection: the book collection interface.
package org.geometerplus.fbreader.book;

import java.util.List;

public interface IBookCollection {
	List<Bookmark> bookmarks(BookmarkQuery query);

	List<HighlightingStyle> highlightingStyles();

	void saveBookmark(Bookmark bookmark);

	void deleteBookmark(Bookmark bookmark);
}
