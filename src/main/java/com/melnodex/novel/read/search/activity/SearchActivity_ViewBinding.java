/*
 * Connects the search screen's views to fields of a SearchActivity, wires two click handlers, and
 * undoes all of it on unbind. The constructor finds each required view in the source root by id
 * and stores it in the matching target field. The clear-history text and the retry button also get
 * debounced listeners that call target.searchClear and target.retry. Those two views are kept in
 * this object so unbind can detach their listeners after the target's fields are nulled. Build it
 * once on the UI thread after the layout exists, and unbind it at most once.
 */
package com.melnodex.novel.read.search.activity;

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
import com.melnodex.novel.read.view.InterceptorLayout;

/**
 * 搜索小说界面.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private SearchActivity target;

    /**
     * Kept so unbind can still remove the listener after target.mRetryBtn has been nulled.
     */
    private View viewRetry;
    private View viewSearchClear;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error. A layout that drops an id therefore fails here at
        // bind time, not later.
        target.interceptor_layout = Utils.findRequiredViewAsType(source, R.id.interceptor_layout, "field 'interceptor_layout'", InterceptorLayout.class);
        target.book_search_top = Utils.findRequiredView(source, R.id.book_search_top, "field 'book_search_top'");
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mStatusBarView'");
        target.mBookBack = Utils.findRequiredViewAsType(source, R.id.book_search_back, "field 'mBookBack'", ImageView.class);
        target.mBookSearch = Utils.findRequiredViewAsType(source, R.id.booken_search_iv, "field 'mBookSearch'", ImageView.class);
        target.mAssociateEditText = Utils.findRequiredViewAsType(source, R.id.book_search_et, "field 'mAssociateEditText'", AssociateEditText.class);
        target.mBookClear = Utils.findRequiredViewAsType(source, R.id.book_search_clear, "field 'mBookClear'", ImageView.class);
        // Found as a plain View first, so one instance serves both the typed field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.search_clear_context_tv, "field 'mSearchClearTv' and method 'searchClear'");
        target.mSearchClearTv = Utils.castView(view, R.id.search_clear_context_tv, "field 'mSearchClearTv'", TextView.class);
        viewSearchClear = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one is
        // handled, so rapid taps reach searchClear once.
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
        viewRetry = view;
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
        // The target is read and cleared before anything else, so a second call throws instead of
        // touching the fields again.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity release its views once the binding is gone.
        target.interceptor_layout = null;
        target.book_search_top = null;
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

        // Removing the listeners drops the views' path back to the target, which each anonymous
        // listener captures.
        viewSearchClear.setOnClickListener(null);
        viewSearchClear = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
    }
}
