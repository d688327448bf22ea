/*
 * Connects MyFrgt to its inflated layout. The constructor finds each required view in source,
 * casts it into the fragment's field, and for each tappable view installs a debounced listener
 * that forwards to the matching click handler. Every tappable view is also kept in a private field
 * here so unbind can detach its listener later. unbind clears the fragment's view fields and all
 * listeners and may run only once. The feedback view gets a listener but no fragment field.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.RoundImageView;

public class MyFrgt_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the "already unbound" marker checked on the next call.
   */
  private MyFrgt target;

  /**
   * This and the fields below hold the tappable views only so that unbind can remove their
   * listeners; the fragment's own fields are cleared separately.
   */
  private View viewHeadIcon;

  private View viewGold;

  private View viewRmb;

  private View viewApprentice;

  private View viewTaskMoney;

  private View viewIncomeBreakDown;

  private View viewCashWithdrawal;

  private View viewCommonProblem;

  private View viewFeedback;

  @UiThread
  public MyFrgt_ViewBinding(final MyFrgt target, View source) {
    this.target = target;

    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click handler, so the avatar view is fetched once,
    // then cast.
    view = Utils.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon' and method 'clickHeadIcon'");
    target.mHeadIcon = Utils.castView(view, R.id.head_icon, "field 'mHeadIcon'", RoundImageView.class);
    viewHeadIcon = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment's handler, so
    // a double tap does not open a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeadIcon(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gold_tv, "field 'mGold' and method 'clickGold'");
    target.mGold = Utils.castView(view, R.id.gold_tv, "field 'mGold'", TextView.class);
    viewGold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGold(v);
      }
    });
    target.mlookMoney = Utils.findRequiredViewAsType(source, R.id.look_money_tv, "field 'mlookMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rmb_tv, "field 'mRMB' and method 'clickRMB'");
    target.mRMB = Utils.castView(view, R.id.rmb_tv, "field 'mRMB'", TextView.class);
    viewRmb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRMB(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.an_apprentice_layout, "field 'mAnApprentice' and method 'clickApprentice'");
    target.mAnApprentice = Utils.castView(view, R.id.an_apprentice_layout, "field 'mAnApprentice'", LinearLayout.class);
    viewApprentice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickApprentice(v);
      }
    });
    // Plain lookups like this one are for views with no click handler; they need no saved
    // reference for unbind.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_money, "field 'mTaskMoney' and method 'clickTaskMoney'");
    target.mTaskMoney = Utils.castView(view, R.id.task_money, "field 'mTaskMoney'", TextView.class);
    viewTaskMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTaskMoney(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_breakdown, "field 'mIncomeBreakDown' and method 'clickIncomeBreakDown'");
    target.mIncomeBreakDown = Utils.castView(view, R.id.income_breakdown, "field 'mIncomeBreakDown'", TextView.class);
    viewIncomeBreakDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIncomeBreakDown(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_withdrawal, "field 'mCashWithdrawal' and method 'clickcashWithdrawal'");
    target.mCashWithdrawal = Utils.castView(view, R.id.cash_withdrawal, "field 'mCashWithdrawal'", TextView.class);
    viewCashWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickcashWithdrawal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_problem_layout, "field 'mCommonProblem' and method 'clickCommonProblem'");
    target.mCommonProblem = Utils.castView(view, R.id.common_problem_layout, "field 'mCommonProblem'", LinearLayout.class);
    viewCommonProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCommonProblem(v);
      }
    });
    target.mUpdateTaskIv = Utils.findRequiredViewAsType(source, R.id.update_task_iv, "field 'mUpdateTaskIv'", ImageView.class);
    // Only a handler is bound for this id, so MyFrgt has no field for it.
    view = Utils.findRequiredView(source, R.id.makemoney_feedback, "method 'clickFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFrgt target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the state check above trips on any later call, even if the
    // clearing below throws.
    this.target = null;

    target.mSwipeView = null;
    target.mHeadIcon = null;
    target.mUserName = null;
    target.mGold = null;
    target.mlookMoney = null;
    target.mRMB = null;
    target.mAnApprentice = null;
    target.mTitle = null;
    target.mTaskMoney = null;
    target.mIncomeBreakDown = null;
    target.mCashWithdrawal = null;
    target.mCommonProblem = null;
    target.mUpdateTaskIv = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    viewHeadIcon.setOnClickListener(null);
    viewHeadIcon = null;
    viewGold.setOnClickListener(null);
    viewGold = null;
    viewRmb.setOnClickListener(null);
    viewRmb = null;
    viewApprentice.setOnClickListener(null);
    viewApprentice = null;
    viewTaskMoney.setOnClickListener(null);
    viewTaskMoney = null;
    viewIncomeBreakDown.setOnClickListener(null);
    viewIncomeBreakDown = null;
    viewCashWithdrawal.setOnClickListener(null);
    viewCashWithdrawal = null;
    viewCommonProblem.setOnClickListener(null);
    viewCommonProblem = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
