package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookDetailAdapter$TextHolder_ViewBinding implements Unbinder {
  private BookDetailAdapter.TextHolder target;

  @UiThread
  public BookDetailAdapter$TextHolder_ViewBinding(BookDetailAdapter.TextHolder target, View source) {
    this.target = target;

    target.copyRight = Utils.findRequiredViewAsType(source, R.id.book_details_item_copyright, "field 'copyRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailAdapter.TextHolder target = this.target;
    // A second unbind() throws because target is cleared before the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyRight = null;
  }
}
