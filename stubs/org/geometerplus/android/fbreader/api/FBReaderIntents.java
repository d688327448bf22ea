// Stand-in for FBReader's FBReaderIntents: the book and bookmark handed to the reader's screens.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

public final class FBReaderIntents {
	static final String BOOK_KEY = "fbreader.book";
	static final String BOOKMARK_KEY = "fbreader.bookmark";

	public static void putBookExtra(Intent intent, Book book) {
		intent.putExtra(BOOK_KEY, book);
	}

	public static Book getBookExtra(Intent intent, BookCollectionShadow collection) {
		// The collection argument is ignored in this stub; FBReader decodes the book from a string
		// extra and resolves it through the collection.
		return (Book) intent.getSerializableExtra(BOOK_KEY);
	}

	public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
		intent.putExtra(BOOKMARK_KEY, bookmark);
	}

	public static Bookmark getBookmarkExtra(Intent intent) {
		return (Bookmark) intent.getSerializableExtra(BOOKMARK_KEY);
	}
}
