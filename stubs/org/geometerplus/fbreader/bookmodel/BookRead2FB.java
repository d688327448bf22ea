// Stand-in for the reading information the app hands the engine with each chapter model: book,
// chapter and its index in the catalog.
package org.geometerplus.fbreader.bookmodel;

public final class BookRead2FB {
	private final long myBookId;
	private final Long myChapterId;
	private final String myBookName;
	private final String myAuthorName;
	private final String myChapterTitle;
	private final int myChapterIndex;

	public BookRead2FB(long bookId, long chapterId, String bookName, String authorName, String chapterTitle, int chapterIndex) {
		myBookId = bookId;
		myChapterId = chapterId;
		myBookName = bookName;
		myAuthorName = authorName;
		myChapterTitle = chapterTitle;
		myChapterIndex = chapterIndex;
	}

	public long getBookId() {
		return myBookId;
	}

	public Long getChapterId() {
		return myChapterId;
	}

	public String getBookName() {
		return myBookName;
	}

	public String getAuthorName() {
		return myAuthorName;
	}

	public String getChapterTitle() {
		return myChapterTitle;
	}

	public int getChapterIndex() {
		return myChapterIndex;
	}
}
