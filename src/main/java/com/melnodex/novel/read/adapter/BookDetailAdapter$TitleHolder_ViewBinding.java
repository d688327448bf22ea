/*
 * Wires a TitleHolder to the title text and change button found in its row view, and sends
 * change-button clicks to the holder's change method through a debouncing listener, so quick
 * repeated taps collapse into one call. unbind clears both fields and removes the listener; a
 * second unbind throws.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookDetailAdapter$TitleHolder_ViewBinding implements Unbinder {
  private BookDetailAdapter.TitleHolder target;

  private View view2131230843;

  @UiThread
  public BookDetailAdapter$TitleHolder_ViewBinding(final BookDetailAdapter.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.book_details_item_title, "field 'title'", TextView.class);
    // The description names both the field and the method because this single lookup feeds the
    // change field and the click handler.
    view = Utils.findRequiredView(source, R.id.book_details_item_title_change, "field 'change' and method 'change'");
    target.change = Utils.castView(view, R.id.book_details_item_title_change, "field 'change'", TextView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailAdapter.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.change = null;

    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
