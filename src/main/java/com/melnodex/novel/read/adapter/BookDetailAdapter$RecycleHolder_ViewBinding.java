/*
 * Wires a RecycleHolder to its row by looking up the title text, the change button and the nested
 * grid in the given view, and routes change-button clicks to the holder's change method. unbind
 * reverses this by clearing the three fields and detaching the click listener; it must follow the
 * constructor and may run only once.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookDetailAdapter$RecycleHolder_ViewBinding implements Unbinder {
  private BookDetailAdapter.RecycleHolder target;

  private View view2131230843;

  @UiThread
  public BookDetailAdapter$RecycleHolder_ViewBinding(final BookDetailAdapter.RecycleHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.book_details_item_title, "field 'title'", TextView.class);
    // One lookup serves both the change field and the click source, so the view is fetched untyped
    // and then cast.
    view = Utils.findRequiredView(source, R.id.book_details_item_title_change, "field 'change' and method 'change'");
    target.change = Utils.castView(view, R.id.book_details_item_title_change, "field 'change'", TextView.class);
    // Kept so unbind can remove the listener from this exact view after the target's fields are
    // cleared.
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_details_item_recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailAdapter.RecycleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.change = null;
    target.recyclerView = null;

    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
