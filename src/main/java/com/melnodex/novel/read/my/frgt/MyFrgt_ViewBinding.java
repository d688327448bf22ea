/*
 * Binds MyFrgt's views from the inflated layout, wires its click handlers, and undoes all of it in
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the target. Views with a click method are also kept in this class's own fields and
 * given a DebouncingOnClickListener that forwards to the matching MyFrgt method. Three views
 * (feedback, rate and join group) have a click method but no field on the target. unbind clears
 * the target reference, every target field and every listener, and throws if called a second time.
 */
package com.melnodex.novel.read.my.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.RoundImageView;

/**
 * Holds the target until unbind; its own view fields exist only so unbind can remove the click
 * listeners it set.
 */
public class MyFrgt_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private MyFrgt target;

  /**
   * This and the following view fields each keep a view that received a click listener, so unbind
   * can detach it.
   */
  private View headIconView;

  private View goldView;

  private View rmbView;

  private View anApprenticeView;

  private View taskMoneyView;

  private View incomeBreakDownView;

  private View cashWithdrawalView;

  private View commonProblemView;

  private View newsLayoutView;

  private View feedbackView;

  private View goodLayoutView;

  private View joinQQGroupView;

  @UiThread
  public MyFrgt_ViewBinding(final MyFrgt target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the two-step findRequiredView plus
    // castView form is used where the same view also needs a listener.
    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon' and method 'clickHeadIcon'");
    target.mHeadIcon = Utils.castView(view, R.id.head_icon, "field 'mHeadIcon'", RoundImageView.class);
    headIconView = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so fast taps reach clickHeadIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeadIcon(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gold_tv, "field 'mGold' and method 'clickGold'");
    target.mGold = Utils.castView(view, R.id.gold_tv, "field 'mGold'", TextView.class);
    goldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGold(v);
      }
    });
    target.mlookMoney = Utils.findRequiredViewAsType(source, R.id.look_money_tv, "field 'mlookMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rmb_tv, "field 'mRMB' and method 'clickRMB'");
    target.mRMB = Utils.castView(view, R.id.rmb_tv, "field 'mRMB'", TextView.class);
    rmbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRMB(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.an_apprentice_layout, "field 'mAnApprentice' and method 'clickApprentice'");
    target.mAnApprentice = Utils.castView(view, R.id.an_apprentice_layout, "field 'mAnApprentice'", LinearLayout.class);
    anApprenticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickApprentice(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_money, "field 'mTaskMoney' and method 'clickTaskMoney'");
    target.mTaskMoney = Utils.castView(view, R.id.task_money, "field 'mTaskMoney'", TextView.class);
    taskMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTaskMoney(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_breakdown, "field 'mIncomeBreakDown' and method 'clickIncomeBreakDown'");
    target.mIncomeBreakDown = Utils.castView(view, R.id.income_breakdown, "field 'mIncomeBreakDown'", TextView.class);
    incomeBreakDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIncomeBreakDown(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_withdrawal, "field 'mCashWithdrawal' and method 'clickcashWithdrawal'");
    target.mCashWithdrawal = Utils.castView(view, R.id.cash_withdrawal, "field 'mCashWithdrawal'", TextView.class);
    cashWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickcashWithdrawal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_problem_layout, "field 'mCommonProblem' and method 'clickCommonProblem'");
    target.mCommonProblem = Utils.castView(view, R.id.common_problem_layout, "field 'mCommonProblem'", LinearLayout.class);
    commonProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCommonProblem(v);
      }
    });
    target.mUpdateTaskIv = Utils.findRequiredViewAsType(source, R.id.update_task_iv, "field 'mUpdateTaskIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.news_layout, "field 'news_layout' and method 'startNews'");
    target.news_layout = Utils.castView(view, R.id.news_layout, "field 'news_layout'", RelativeLayout.class);
    newsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNews(v);
      }
    });
    target.qq_group_tv = Utils.findRequiredViewAsType(source, R.id.qq_group_tv, "field 'qq_group_tv'", TextView.class);
    // No field is bound here: the description names only the method, and only the view holding the
    // listener is kept.
    view = Utils.findRequiredView(source, R.id.makemoney_feedback, "method 'clickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_layout, "method 'clickGoodLayout'");
    goodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoodLayout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_join_qq_group, "method 'joinQQGroup'");
    joinQQGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinQQGroup(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFrgt target = this.target;
    // Throws on a second call instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, MyFrgt code that checks for null, such as updateViews on
    // mTitle and the refresh callbacks on mSwipeView, skips those views.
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
    target.news_layout = null;
    target.qq_group_tv = null;

    // Removing each listener stops clicks from reaching the fragment after unbind; each saved view
    // is then released.
    headIconView.setOnClickListener(null);
    headIconView = null;
    goldView.setOnClickListener(null);
    goldView = null;
    rmbView.setOnClickListener(null);
    rmbView = null;
    anApprenticeView.setOnClickListener(null);
    anApprenticeView = null;
    taskMoneyView.setOnClickListener(null);
    taskMoneyView = null;
    incomeBreakDownView.setOnClickListener(null);
    incomeBreakDownView = null;
    cashWithdrawalView.setOnClickListener(null);
    cashWithdrawalView = null;
    commonProblemView.setOnClickListener(null);
    commonProblemView = null;
    newsLayoutView.setOnClickListener(null);
    newsLayoutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    goodLayoutView.setOnClickListener(null);
    goodLayoutView = null;
    joinQQGroupView.setOnClickListener(null);
    joinQQGroupView = null;
  }
}
