/*
 * Binds the fragment's view pager and indicator from its layout, and clears them again on unbind.
 * The constructor looks up each required view by id and casts it, and fails if either is missing.
 * unbind may run only once, because it drops the target reference.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StacksFrgt_ViewBinding implements Unbinder {
  private StacksFrgt target;

  @UiThread
  public StacksFrgt_ViewBinding(StacksFrgt target, View source) {
    this.target = target;

    // The string names the field in the error message raised when the view is absent or of the
    // wrong type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StacksFrgt target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
  }
}
