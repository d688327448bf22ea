package com.melnodex.novel.read.bookshelf.pulltorefresh;

/**
 * A header of the shelf's pull-to-refresh view (ShelfHeaderLayout), or a set of them.
 */
public interface LoadingLayout {
}
