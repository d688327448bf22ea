/*
 * Fills DetailsCatalogActivity's recycler field by looking up recycler_view_list in a root view,
 * and clears it again on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.fastscroll.FastScrollRecyclerView;

public class DetailsCatalogActivity_ViewBinding implements Unbinder {
  private DetailsCatalogActivity target;

  @UiThread
  public DetailsCatalogActivity_ViewBinding(DetailsCatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsCatalogActivity_ViewBinding(DetailsCatalogActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsCatalogActivity target = this.target;
    // target is set to null after the first unbind, so a second call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
