// Stand-in for FBReader's book collection interface under its obfuscated name.
package org.geometerplus.android.fbreader.libraryService;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;

public interface a_2 {
	List<Bookmark> bookmarks(BookmarkQuery query);

	List<HighlightingStyle> highlightingStyles();

	void saveBookmark(Bookmark bookmark);

	void deleteBookmark(Bookmark bookmark);
}
