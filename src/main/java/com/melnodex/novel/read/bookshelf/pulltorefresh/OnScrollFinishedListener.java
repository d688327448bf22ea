/*
 * Single callback that a smooth header scroll invokes when it stops moving.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

public interface OnScrollFinishedListener {

	void onFinished();
}
