/*
 * Sets the one list view field of a RankDetailListActivity from a root view and clears it in
 * unbind. RankDetailListActivity binds through ButterKnife with its inflated layout, which uses
 * the two-argument constructor; the one-argument form searches the window's decor view.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

public class RankDetailListActivity_ViewBinding implements Unbinder {
  private RankDetailListActivity target;

  @UiThread
  public RankDetailListActivity_ViewBinding(RankDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankDetailListActivity_ViewBinding(RankDetailListActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a LoadMoreRecycerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mRecyclerView'", LoadMoreRecycerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailListActivity target = this.target;
    // Unbinding a second time throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
