/*
 * Fills the check-in header holder from its row view: five single views plus three seven-element
 * arrays, one slot per day of the check-in week. unbind nulls them all again. bindSignState
 * indexes the three arrays in parallel, so slot i in each must be the same day. Every lookup is
 * required, so a header layout lacking any of these ids fails as soon as the holder is created.
 * unbind is single-use; a second call throws.
 */
package com.melnodex.novel.read.makemoney.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class MakeMoneyAdapter$MakeMoneyHeaderViewHoder_ViewBinding implements Unbinder {
  /**
   * Live only between construction and unbind; a null here marks the bindings as already cleared.
   */
  private MakeMoneyAdapter.MakeMoneyHeaderViewHoder target;

  @UiThread
  public MakeMoneyAdapter$MakeMoneyHeaderViewHoder_ViewBinding(
      MakeMoneyAdapter.MakeMoneyHeaderViewHoder target, View source) {
    this.target = target;

    target.sign_make_money = Utils.findRequiredViewAsType(source, R.id.sign_make_money, "field 'sign_make_money'", TextView.class);
    target.sign_iv = Utils.findRequiredViewAsType(source, R.id.sign_iv, "field 'sign_iv'", ImageView.class);
    target.sign_tv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'sign_tv'", TextView.class);
    target.book_details_item_ad_layout = Utils.findRequiredViewAsType(source, R.id.book_details_item_ad_layout, "field 'book_details_item_ad_layout'", FrameLayout.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    // The argument order fixes the array index: one_layout becomes element 0 and seven_layout
    // element 6. The error string names the array field, not the single id.
    target.relativeLayouts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.four_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.five_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.six_layout, "field 'relativeLayouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.seven_layout, "field 'relativeLayouts'", RelativeLayout.class));
    // Same day order as relativeLayouts. bindSignState writes "+" and the day's reward into
    // element i, so element 0 must be the first day.
    target.jinBiTvs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.one_jinb, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.two_jinbi, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.three_iinbi, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.four_jinbi, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.five_jinbi, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.six_jinbi, "field 'jinBiTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.seven_jinbi, "field 'jinBiTvs'", TextView.class));
    // Day captions in the same order. bindSignState sets the today, claimed or day-number text,
    // and the icon above it, by index.
    target.tvs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.five_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.six_tv, "field 'tvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.seven_tv, "field 'tvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeMoneyAdapter.MakeMoneyHeaderViewHoder target = this.target;
    // Without this check, a repeat call would dereference a null target; the explicit exception
    // names the misuse.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign_make_money = null;
    target.sign_iv = null;
    target.sign_tv = null;
    target.book_details_item_ad_layout = null;
    target.viewFlipper = null;
    // Whole arrays are dropped, so a holder used after unbind gets a null array rather than stale
    // views.
    target.relativeLayouts = null;
    target.jinBiTvs = null;
    target.tvs = null;
  }
}
