// Stand-in for an obfuscated FBReader helper: puts the book and bookmark extras FBReaderIntents
// reads.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

public final class d {
	public static void a(Intent intent, Book book) {
		intent.putExtra(FBReaderIntents.BOOK_KEY, book);
	}

	public static void a(Intent intent, Bookmark bookmark) {
		intent.putExtra(FBReaderIntents.BOOKMARK_KEY, bookmark);
	}
}
