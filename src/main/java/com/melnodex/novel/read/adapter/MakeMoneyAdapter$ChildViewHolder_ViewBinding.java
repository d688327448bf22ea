/*
 * Fills a ChildViewHolder's text and button fields from views looked up by id in the row view, and
 * clears them again on unbind. Each lookup fails with an exception if the id is missing or the
 * view has another type, so the child row layout must contain both views.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class MakeMoneyAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null by unbind, which is how a second unbind is detected.
   */
  private MakeMoneyAdapter.ChildViewHolder target;

  @UiThread
  public MakeMoneyAdapter$ChildViewHolder_ViewBinding(MakeMoneyAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.childLeftText = Utils.findRequiredViewAsType(source, R.id.child_left_text, "field 'childLeftText'", TextView.class);
    target.childRightBtn = Utils.findRequiredViewAsType(source, R.id.child_right_btn, "field 'childRightBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyAdapter.ChildViewHolder target = this.target;
    // Unbinding twice throws instead of silently clearing an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childLeftText = null;
    target.childRightBtn = null;
  }
}
