/*
 * Binds the two views of SelectedFrgt from an inflated layout and clears them again. The
 * constructor looks up the list and swipe views by ID and keeps the target, and unbind sets both
 * fields to null.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

public class SelectedFrgt_ViewBinding implements Unbinder {
  private SelectedFrgt target;

  @UiThread
  public SelectedFrgt_ViewBinding(SelectedFrgt target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LoadMoreRecycerView.class);
    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedFrgt target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeView = null;
  }
}
