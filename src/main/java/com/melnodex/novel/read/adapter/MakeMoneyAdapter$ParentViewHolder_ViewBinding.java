/*
 * Fills a ParentViewHolder's container, two texts and two images from views found by id in the
 * parent row, and nulls them on unbind. Each lookup throws if the id is absent or the view is not
 * of the expected class. A wrong layout therefore fails when the holder is created, not later when
 * it is bound.
 */
package com.melnodex.novel.read.adapter;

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
  /**
   * Null once unbind has run; used to reject a second unbind.
   */
  private MakeMoneyAdapter.ParentViewHolder target;

  @UiThread
  public MakeMoneyAdapter$ParentViewHolder_ViewBinding(MakeMoneyAdapter.ParentViewHolder target,
      View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", RelativeLayout.class);
    target.parentLeftView = Utils.findRequiredViewAsType(source, R.id.parent_left_text, "field 'parentLeftView'", TextView.class);
    target.parentRightView = Utils.findRequiredViewAsType(source, R.id.parent_right_text, "field 'parentRightView'", TextView.class);
    // The view with id expend fills the field named expand. It is the arrow that the adapter
    // rotates when the row opens or closes.
    target.expand = Utils.findRequiredViewAsType(source, R.id.expend, "field 'expand'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyAdapter.ParentViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.parentLeftView = null;
    target.parentRightView = null;
    target.expand = null;
    target.icon = null;
  }
}
