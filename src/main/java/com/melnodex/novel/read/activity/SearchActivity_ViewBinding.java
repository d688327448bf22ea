/*
 * Connects SearchActivity's view fields and its two click methods to the views under a layout
 * root, and undoes this in unbind. The constructor that takes only the activity uses the window's
 * decor view as the root. Each lookup names its field so that a missing or wrongly typed view
 * reports which field failed. The clear-history and retry views are kept so unbind can detach
 * their listeners.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.AssociateEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and then serves as the sign that bindings were already cleared.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can detach the clear-history click listener.
   */
  private View searchClearView;

  private View retryView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window, so every bound id must exist somewhere under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mStatusBarView'");
    target.mBookBack = Utils.findRequiredViewAsType(source, R.id.book_search_back, "field 'mBookBack'", ImageView.class);
    target.mBookSearch = Utils.findRequiredViewAsType(source, R.id.booken_search_iv, "field 'mBookSearch'", ImageView.class);
    target.mAssociateEditText = Utils.findRequiredViewAsType(source, R.id.book_search_et, "field 'mAssociateEditText'", AssociateEditText.class);
    target.mBookClear = Utils.findRequiredViewAsType(source, R.id.book_search_clear, "field 'mBookClear'", ImageView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.search_clear_context_tv, "field 'mSearchClearTv' and method 'searchClear'");
    target.mSearchClearTv = Utils.castView(view, R.id.search_clear_context_tv, "field 'mSearchClearTv'", TextView.class);
    searchClearView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to searchClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClear(v);
      }
    });
    target.mBookRecycleViewHistory = Utils.findRequiredViewAsType(source, R.id.book_search_recycle_history, "field 'mBookRecycleViewHistory'", RecyclerView.class);
    target.mAssociateRlyt = Utils.findRequiredViewAsType(source, R.id.book_search_associate_rlyt, "field 'mAssociateRlyt'", RelativeLayout.class);
    target.mSearchHistorEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_history_listview_empty, "field 'mSearchHistorEmptyLayout'", LinearLayout.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_file_layout, "field 'mNoDataLayout'", LinearLayout.class);
    target.mLoadpageLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadpage_loading_layout, "field 'mLoadpageLoadingLayout'", FrameLayout.class);
    target.mOnlineError = Utils.findRequiredViewAsType(source, R.id.online_error_layout, "field 'mOnlineError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.online_error_btn_retry, "field 'mRetryBtn' and method 'retry'");
    target.mRetryBtn = Utils.castView(view, R.id.online_error_btn_retry, "field 'mRetryBtn'", Button.class);
    retryView = view;
    // Same pattern for the retry button, forwarding to retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  /**
   * A second call throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarView = null;
    target.mBookBack = null;
    target.mBookSearch = null;
    target.mAssociateEditText = null;
    target.mBookClear = null;
    target.mSearchClearTv = null;
    target.mBookRecycleViewHistory = null;
    target.mAssociateRlyt = null;
    target.mSearchHistorEmptyLayout = null;
    target.mNoDataLayout = null;
    target.mLoadpageLoadingLayout = null;
    target.mOnlineError = null;
    target.mRetryBtn = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
