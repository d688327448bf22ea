/*
 * Copies the child row's left text view and right button from an inflated row into a
 * MakeMoneyAdapter.ChildViewHolder, and nulls both on unbind. Each lookup is required, so a layout
 * missing either id fails when the binding is built, not later in ChildViewHolder.bind.
 */
package com.melnodex.novel.read.makemoney.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class MakeMoneyAdapter$ChildViewHolder_ViewBinding implements Unbinder {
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
    // unbind can run only once. The first call nulls target, so any later call throws instead of
    // touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childLeftText = null;
    target.childRightBtn = null;
  }
}
