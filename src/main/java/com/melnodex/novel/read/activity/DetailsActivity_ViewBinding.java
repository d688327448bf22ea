/*
 * Binds DetailsActivity's annotated views and click handlers to views under a given root, and
 * clears them again on unbind. The constructor looks up each required view, stores it on the
 * activity, and keeps the clickable ones so that unbind can detach their listeners.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.pulltozoomview.PullToZoomScrollViewEx;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  private View retryView;

  private View freeTrialsView;

  private View addShelfView;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // Uses the window's decor view as the search root, so the views must already be inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails with the quoted description naming the field.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullToZoomScrollViewEx.class);
    view = Utils.findRequiredView(source, R.id.free_trials_tv, "field 'mFreeTrialsTv' and method 'freeTrials'");
    target.mFreeTrialsTv = Utils.castView(view, R.id.free_trials_tv, "field 'mFreeTrialsTv'", TextView.class);
    freeTrialsView = view;
    // The debouncing listener ignores a click that follows too closely on an accepted one, so a
    // burst of taps calls freeTrials once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.freeTrials(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_shelf_tv, "field 'mAddShelfTv' and method 'addShelf'");
    target.mAddShelfTv = Utils.castView(view, R.id.add_shelf_tv, "field 'mAddShelfTv'", TextView.class);
    addShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addShelf(v);
      }
    });
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_file_layout, "field 'mNoDataLayout'", LinearLayout.class);
    target.mLoadpageLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadpage_loading_layout, "field 'mLoadpageLoadingLayout'", FrameLayout.class);
    target.mOnlineError = Utils.findRequiredViewAsType(source, R.id.online_error_layout, "field 'mOnlineError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.online_error_btn_retry, "field 'mRetryBtn' and method 'retry'");
    target.mRetryBtn = Utils.castView(view, R.id.online_error_btn_retry, "field 'mRetryBtn'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so that it no longer holds the views.
    target.mScrollView = null;
    target.mFreeTrialsTv = null;
    target.mAddShelfTv = null;
    target.mNoDataLayout = null;
    target.mLoadpageLoadingLayout = null;
    target.mOnlineError = null;
    target.mRetryBtn = null;

    // Detaching the listeners stops the views from referencing the activity through them.
    freeTrialsView.setOnClickListener(null);
    freeTrialsView = null;
    addShelfView.setOnClickListener(null);
    addShelfView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
