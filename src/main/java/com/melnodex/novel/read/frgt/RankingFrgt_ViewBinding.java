/*
 * Binds RankingFrgt's swipe layout and list to the views in source by id and type; unbind nulls
 * both fields and throws if called a second time.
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

public class RankingFrgt_ViewBinding implements Unbinder {
  private RankingFrgt target;

  @UiThread
  public RankingFrgt_ViewBinding(RankingFrgt target, View source) {
    this.target = target;

    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFrgt target = this.target;
    // The null target marks bindings as cleared, so repeating unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeView = null;
    target.mListView = null;
  }
}
