// Stand-in for FBReader's Bookmark: a saved range of a book (in a chapter of an online book) with
// its text, highlighting style and times.
package org.geometerplus.fbreader.book;

import java.io.Serializable;
import java.util.Comparator;

public class Bookmark implements Serializable {
	public long Id;
	public String BookPath;
	public String BookTitle;
	public long ChapterId;
	public int ParagraphIndex;
	public int ElementIndex;
	public int CharIndex;
	public int EndParagraphIndex;
	public int EndElementIndex;
	public int EndCharIndex;
	public boolean IsVisible;
	private String myText;
	private int myStyleId;
	private long myCreationTime;
	private long myAccessTime;

	public Bookmark(Book book, long chapterId, String text, int[] start, int[] end, boolean visible, int styleId) {
		BookPath = book.getPath();
		BookTitle = book.getTitle();
		ChapterId = chapterId;
		ParagraphIndex = start[0];
		ElementIndex = start[1];
		CharIndex = start[2];
		EndParagraphIndex = end[0];
		EndElementIndex = end[1];
		EndCharIndex = end[2];
		myText = text;
		IsVisible = visible;
		myStyleId = styleId;
		myCreationTime = myAccessTime = System.currentTimeMillis();
	}

	public String getText() {
		return myText;
	}

	public int getStyleId() {
		return myStyleId;
	}

	public void markAsAccessed() {
		myAccessTime = System.currentTimeMillis();
	}

	public long getTimestamp() {
		return Math.max(myCreationTime, myAccessTime);
	}

	// Newest first.
	public static class ByTimeComparator implements Comparator<Bookmark> {
		public int compare(Bookmark b0, Bookmark b1) {
			final int diff = Long.compare(b1.getTimestamp(), b0.getTimestamp());
			return diff != 0 ? diff : Long.compare(b0.Id, b1.Id);
		}
	}
}
