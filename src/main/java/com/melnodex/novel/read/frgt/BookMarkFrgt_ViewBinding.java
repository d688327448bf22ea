/*
 * Assigns BookMarkFrgt's two view fields by id when constructed, and fails if a view is missing or
 * has another type. unbind nulls those fields.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.fastscroll.FastScrollRecyclerView;

public class BookMarkFrgt_ViewBinding implements Unbinder {
  private BookMarkFrgt target;

  @UiThread
  public BookMarkFrgt_ViewBinding(BookMarkFrgt target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", FastScrollRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_file_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMarkFrgt target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataLayout = null;
  }
}
