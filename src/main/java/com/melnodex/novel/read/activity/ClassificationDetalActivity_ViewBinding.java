/*
 * Binds ClassificationDetalActivity's mRecyclerView to the R.id.recycler_view_list view found in a
 * given root, or in the window's decor view, and clears it again on unbind.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

public class ClassificationDetalActivity_ViewBinding implements Unbinder {
  private ClassificationDetalActivity target;

  @UiThread
  public ClassificationDetalActivity_ViewBinding(ClassificationDetalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassificationDetalActivity_ViewBinding(ClassificationDetalActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", LoadMoreRecycerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassificationDetalActivity target = this.target;
    // A second unbind throws, because target is cleared during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
