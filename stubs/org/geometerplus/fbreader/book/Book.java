// Stand-in for FBReader's Book: the book being read, known by its path (a local file, or
// "online/<book id>").
package org.geometerplus.fbreader.book;

import java.io.Serializable;

public class Book implements Serializable {
	private final long myId;
	private final String myPath;
	private final String myTitle;

	public Book(long id, String path, String title) {
		myId = id;
		myPath = path;
		myTitle = title;
	}

	public long getId() {
		return myId;
	}

	public String getPath() {
		return myPath;
	}

	public String getTitle() {
		return myTitle;
	}
}
