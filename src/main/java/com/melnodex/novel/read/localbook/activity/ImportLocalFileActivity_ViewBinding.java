/*
 * Assigns ImportLocalFileActivity's pager, indicator strip and notice views from the layout and
 * clears them on unbind. It installs no click listeners, so it keeps no views of its own and
 * unbind only nulls the target's fields. The one-argument constructor searches the decor view, so
 * setContentView must have run first.
 */
package com.melnodex.novel.read.localbook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ImportLocalFileActivity_ViewBinding implements Unbinder {
  private ImportLocalFileActivity target;

  @UiThread
  public ImportLocalFileActivity_ViewBinding(ImportLocalFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportLocalFileActivity_ViewBinding(ImportLocalFileActivity target, View source) {
    this.target = target;

    // This constructor throws if any of the four ids is missing from the layout or names a view of
    // another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mNotifyView = Utils.findRequiredViewAsType(source, R.id.notify_view, "field 'mNotifyView'", FrameLayout.class);
    target.mNotifyTextView = Utils.findRequiredViewAsType(source, R.id.notify_view_text, "field 'mNotifyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportLocalFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a second unbind fail at the check above.
    this.target = null;

    // Once these are null, onScanFinished returns without animating.
    target.mViewPager = null;
    target.magicIndicator = null;
    target.mNotifyView = null;
    target.mNotifyTextView = null;
  }
}
