package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.view.View;

import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Mode;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.State;

/**
 * Typed by the wrapped view class, so listeners receive the matching PullToRefreshBase<V> together
 * with its state and pull mode.
 */
public interface OnPullEventListener<V extends View> {

	/**
	 * Pull event listener. Is called when the PullToRefresh View has detected a
	 * 'Pull' event.
	 * 
	 * @param refreshView
	 *            - View that was pulled
	 * @param state
	 *            - State of the View
	 * @param direction
	 *            - Mode the user is pulling from
	 */
	public void onPullEvent(final PullToRefreshBase<V> refreshView,
			final State state, final Mode direction);

}
