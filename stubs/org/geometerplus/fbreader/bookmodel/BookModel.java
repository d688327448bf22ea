// Stand-in for FBReader's BookModel: one text model (a chapter, or a whole local book) with its
// book, table of contents and reading information. isReading is set while a model is being built.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class BookModel {
	public static volatile boolean isReading;

	public final Book Book;
	public final TOCTree TOCTree;
	public final ZLTextModel TextModel;
	private final BookRead2FB myBookRead2FB;

	public BookModel(Book book, ZLTextModel textModel, TOCTree tocTree, BookRead2FB bookRead2FB) {
		this.Book = book;
		TextModel = textModel;
		this.TOCTree = tocTree;
		myBookRead2FB = bookRead2FB;
	}

	public BookRead2FB getBookRead2FB() {
		return myBookRead2FB;
	}
}
