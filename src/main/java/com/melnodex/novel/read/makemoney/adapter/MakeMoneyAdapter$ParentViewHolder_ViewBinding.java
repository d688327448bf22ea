/*
 * Binds the expandable parent row's container, two text views, arrow image and icon into a
 * MakeMoneyAdapter.ParentViewHolder, and clears them on unbind. ParentViewHolder.bind uses all
 * five without null checks, so the required lookups make a mismatched layout fail when the holder
 * is built.
 */
package com.melnodex.novel.read.makemoney.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class MakeMoneyAdapter$ParentViewHolder_ViewBinding implements Unbinder {
  private MakeMoneyAdapter.ParentViewHolder target;

  @UiThread
  public MakeMoneyAdapter$ParentViewHolder_ViewBinding(MakeMoneyAdapter.ParentViewHolder target,
      View source) {
    this.target = target;

    // This container is the click area that ParentViewHolder.bind uses to toggle expansion.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", RelativeLayout.class);
    target.parentLeftView = Utils.findRequiredViewAsType(source, R.id.parent_left_text, "field 'parentLeftView'", TextView.class);
    target.parentRightView = Utils.findRequiredViewAsType(source, R.id.parent_right_text, "field 'parentRightView'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expend, "field 'expand'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyAdapter.ParentViewHolder target = this.target;
    // Single-use: after the first unbind target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.parentLeftView = null;
    target.parentRightView = null;
    target.expand = null;
    target.icon = null;
  }
}
