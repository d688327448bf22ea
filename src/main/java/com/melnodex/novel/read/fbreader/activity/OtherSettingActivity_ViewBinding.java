/*
 * Connects the activity's @BindView fields to their views: the constructor looks up each of the
 * twelve ids in the source view, checks its type and assigns it, and unbind clears the same twelve
 * fields. It holds the target until unbind, and a second unbind throws because the target is
 * already null.
 */
package com.melnodex.novel.read.fbreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.SwitchButton;

public class OtherSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings were already
   * released.
   */
  private OtherSettingActivity target;

  @UiThread
  public OtherSettingActivity_ViewBinding(OtherSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is missing or the view has
    // another type, so the layout must contain all twelve views.
    target.mScreenCloseLayout = Utils.findRequiredViewAsType(source, R.id.book_screen_close_layout, "field 'mScreenCloseLayout'", RelativeLayout.class);
    target.mSysTimeBottomLayout = Utils.findRequiredViewAsType(source, R.id.sys_time_bottom_id, "field 'mSysTimeBottomLayout'", LinearLayout.class);
    target.mSysTimeLayerTv = Utils.findRequiredViewAsType(source, R.id.sys_time_tv, "field 'mSysTimeLayerTv'", TextView.class);
    target.mSysTimePopup = Utils.findRequiredViewAsType(source, R.id.sys_time_popup, "field 'mSysTimePopup'", RelativeLayout.class);
    target.mReadDisplayStatusbarCB = Utils.findRequiredViewAsType(source, R.id.read_display_statusbar_cb, "field 'mReadDisplayStatusbarCB'", SwitchButton.class);
    target.mVolumeTurnPageCB = Utils.findRequiredViewAsType(source, R.id.volume_turn_page_cb, "field 'mVolumeTurnPageCB'", SwitchButton.class);
    target.mSysTimeTV = Utils.findRequiredViewAsType(source, R.id.book_screen_close_details, "field 'mSysTimeTV'", TextView.class);
    target.mScreenDirectionLayout = Utils.findRequiredViewAsType(source, R.id.book_screen_direction_layout, "field 'mScreenDirectionLayout'", RelativeLayout.class);
    target.mScreenDirectionBottomLayout = Utils.findRequiredViewAsType(source, R.id.screen_direction_bottom_id, "field 'mScreenDirectionBottomLayout'", LinearLayout.class);
    target.mScreenDirectionLayerTv = Utils.findRequiredViewAsType(source, R.id.screen_direction_tv, "field 'mScreenDirectionLayerTv'", TextView.class);
    target.mScreenDirectionPopup = Utils.findRequiredViewAsType(source, R.id.screen_direction_popup, "field 'mScreenDirectionPopup'", RelativeLayout.class);
    target.mScreenDirectionTv = Utils.findRequiredViewAsType(source, R.id.book_screen_direction_details, "field 'mScreenDirectionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherSettingActivity target = this.target;
    // Guards against double unbind; the target is cleared before the fields so a repeat call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, leaving the activity's other members
    // untouched.
    target.mScreenCloseLayout = null;
    target.mSysTimeBottomLayout = null;
    target.mSysTimeLayerTv = null;
    target.mSysTimePopup = null;
    target.mReadDisplayStatusbarCB = null;
    target.mVolumeTurnPageCB = null;
    target.mSysTimeTV = null;
    target.mScreenDirectionLayout = null;
    target.mScreenDirectionBottomLayout = null;
    target.mScreenDirectionLayerTv = null;
    target.mScreenDirectionPopup = null;
    target.mScreenDirectionTv = null;
  }
}
