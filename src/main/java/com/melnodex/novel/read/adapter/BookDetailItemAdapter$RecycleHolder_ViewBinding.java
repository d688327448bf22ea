/*
 * Binds a BookDetailItemAdapter.RecycleHolder to its cover ImageView and title TextView, found by
 * id in the cell view, which must hold both with those types or the constructor throws. unbind
 * nulls both fields and throws if it has already run once.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookDetailItemAdapter$RecycleHolder_ViewBinding implements Unbinder {
  private BookDetailItemAdapter.RecycleHolder target;

  @UiThread
  public BookDetailItemAdapter$RecycleHolder_ViewBinding(BookDetailItemAdapter.RecycleHolder target,
      View source) {
    // Holding target lets unbind null its fields later and detect a repeated call.
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.book_details_child_recycle_iv, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.book_details_child_recycle_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailItemAdapter.RecycleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
  }
}
