/*
 * Binds the pager and indicator fields of a ReadCatalogActivity to views found in its window's
 * decor view, and throws if either id is missing or has another type. unbind nulls both fields and
 * may run only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReadCatalogActivity_ViewBinding implements Unbinder {
  private ReadCatalogActivity target;

  @UiThread
  public ReadCatalogActivity_ViewBinding(ReadCatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadCatalogActivity_ViewBinding(ReadCatalogActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCatalogActivity target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
  }
}
