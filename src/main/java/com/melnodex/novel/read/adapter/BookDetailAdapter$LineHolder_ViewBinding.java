/*
 * Looks up the required divider view by id in the given row and stores it in the LineHolder;
 * unbind later clears that field and throws if it has already been called once.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookDetailAdapter$LineHolder_ViewBinding implements Unbinder {
  private BookDetailAdapter.LineHolder target;

  @UiThread
  public BookDetailAdapter$LineHolder_ViewBinding(BookDetailAdapter.LineHolder target,
      View source) {
    this.target = target;

    target.lineView = Utils.findRequiredView(source, R.id.book_details_item_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailAdapter.LineHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineView = null;
  }
}
