/*
 * Connects ClassificationFrgt's swipe-refresh and list fields to the views with matching ids in
 * its inflated layout. The constructor requires each view to exist with the given type. unbind
 * clears both fields and the stored fragment, so calling it twice throws IllegalStateException.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;

public class ClassificationFrgt_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment, and cleared to null to show the binding is already
   * released.
   */
  private ClassificationFrgt target;

  @UiThread
  public ClassificationFrgt_ViewBinding(ClassificationFrgt target, View source) {
    this.target = target;

    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassificationFrgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeView = null;
    target.mListView = null;
  }
}
