/*
 * Connects CataLogFrgt's list and empty-layout fields to the views with matching ids in its
 * inflated layout. The constructor looks up each view and requires it to exist with the given
 * type. unbind clears both fields and the stored fragment, so a second call throws
 * IllegalStateException.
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

public class CataLogFrgt_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment, and set to null afterwards to mark the binding cleared.
   */
  private CataLogFrgt target;

  @UiThread
  public CataLogFrgt_ViewBinding(CataLogFrgt target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", FastScrollRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_file_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CataLogFrgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataLayout = null;
  }
}
