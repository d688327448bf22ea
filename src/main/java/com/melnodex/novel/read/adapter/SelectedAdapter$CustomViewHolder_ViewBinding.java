/*
 * Binds the ad container of a SelectedAdapter.CustomViewHolder. The constructor finds the required
 * express_ad_container view in the row and stores it as container. unbind nulls it and the target,
 * and a second call throws IllegalStateException.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SelectedAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SelectedAdapter.CustomViewHolder target;

  @UiThread
  public SelectedAdapter$CustomViewHolder_ViewBinding(SelectedAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no express_ad_container or that view is not a ViewGroup.
    target.container = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
