/*
 * Gathers shelf header layouts into a hash set that itself acts as a LoadingLayout, ignoring null
 * headers and repeated adds of the same header.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import java.util.HashSet;

public class LoadingLayoutSet implements LoadingLayout {
	private final HashSet<ShelfHeaderLayout> headers = new HashSet<ShelfHeaderLayout>();

	LoadingLayoutSet() {
	}

	public void addHeader(ShelfHeaderLayout header) {
		if (null != header) {
			headers.add(header);
		}
	}

}
