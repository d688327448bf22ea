package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.view.View;

/**
 * Generic over the wrapped view type, matching PullToRefreshBase<V>.
 */
public interface OnRefreshListener<V extends View> {

	/**
	 * Called when the view is refreshed.
	 */
	public void onRefresh(final PullToRefreshBase<V> refreshView);

}
