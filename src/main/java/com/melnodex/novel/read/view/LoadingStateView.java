/*
 * Abstract state page. The constructor inflates the loading, error and no-data layouts, adds the
 * subclass view from createSuccessView, wires the retry button and shows the loading state.
 * setState records a state and showState makes exactly one child visible; isDataEmpty can turn a
 * success into the no-data page. createSuccessView runs inside this super constructor, so subclass
 * fields are not yet initialised when it is called.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnodex.novel.read.R;

/**
 * A page body that shows one of four states: loading, the content (created once by
 * createSuccessView), the error page with its retry button, or the no-data page.
 */
public abstract class LoadingStateView extends FrameLayout {

    public enum LoadingState {
        LOADING, SUCCEED, ERROR, NODATA
    }

    private View loadingView;
    private View errorView;
    private View noDataView;
    private View successView;
    private LoadingState state = LoadingState.LOADING;

    public LoadingStateView(Context context) {
        // Default layouts for the one-argument constructor; the four-argument form lets a page
        // replace any of them.
        this(context, R.layout.loadpage_loading, R.layout.online_error, R.layout.no_data);
    }

    public LoadingStateView(Context context, int loadingLayout, int errorLayout, int noDataLayout) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as the parent but not attached, so each keeps the layout params
        // from its XML until addView adds it.
        loadingView = inflater.inflate(loadingLayout, this, false);
        errorView = inflater.inflate(errorLayout, this, false);
        noDataView = inflater.inflate(noDataLayout, this, false);
        addView(loadingView);
        addView(errorView);
        addView(noDataView);
        successView = createSuccessView();
        if (successView != null) {
            // A returned view that already has a parent is moved here, since addView refuses a
            // view that already has one.
            if (successView.getParent() != null) {
                ((ViewGroup) successView.getParent()).removeView(successView);
            }
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View retry = errorView.findViewById(R.id.online_error_btn_retry);
        // Retry is optional: an error layout without that id gets no click handling.
        if (retry != null) {
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading is shown before reload runs, so a reload that sets the final state
                    // right away is not overwritten afterwards.
                    setState(LoadingState.LOADING);
                    reload();
                }
            });
        }
        showState();
    }

    protected abstract View createSuccessView();

    /**
     * Called by the retry button of the error page, after the state went back to loading.
     */
    protected abstract void reload();

    /**
     * A success state with empty data shows the no-data page instead.
     */
    protected boolean isDataEmpty() {
        return false;
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        // Only SUCCEED is checked; other states are shown as given. With a null successView,
        // success leaves every child hidden.
        if (state == LoadingState.SUCCEED && isDataEmpty()) {
            state = LoadingState.NODATA;
        }
        this.state = state;
        showState();
    }

    private void showState() {
        loadingView.setVisibility(state == LoadingState.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == LoadingState.ERROR ? VISIBLE : GONE);
        noDataView.setVisibility(state == LoadingState.NODATA ? VISIBLE : GONE);
        if (successView != null) {
            successView.setVisibility(state == LoadingState.SUCCEED ? VISIBLE : GONE);
        }
    }
}
