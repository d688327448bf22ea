/*
 * Binds the banner image of a SelectedAdapter.VHAd. The constructor finds the required ImageView
 * with id image and stores it as banner. unbind nulls it and the target, and throws if called
 * again.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SelectedAdapter$VHAd_ViewBinding implements Unbinder {
  private SelectedAdapter.VHAd target;

  @UiThread
  public SelectedAdapter$VHAd_ViewBinding(SelectedAdapter.VHAd target, View source) {
    this.target = target;

    // Throws if the row lacks the image id or that view is not an ImageView.
    target.banner = Utils.findRequiredViewAsType(source, R.id.image, "field 'banner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedAdapter.VHAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
