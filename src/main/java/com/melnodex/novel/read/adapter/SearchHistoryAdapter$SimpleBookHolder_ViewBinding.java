/*
 * Binds the single keyword TextView of a search history row into a
 * SearchHistoryAdapter.SimpleBookHolder and clears it on unbind. The lookup throws if
 * book_search_associate_history_name is missing or is not a TextView. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SearchHistoryAdapter$SimpleBookHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.SimpleBookHolder target;

  @UiThread
  public SearchHistoryAdapter$SimpleBookHolder_ViewBinding(SearchHistoryAdapter.SimpleBookHolder target,
      View source) {
    this.target = target;

    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_search_associate_history_name, "field 'bookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.SimpleBookHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookName = null;
  }
}
