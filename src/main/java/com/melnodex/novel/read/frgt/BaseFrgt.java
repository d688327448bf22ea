/*
 * Wraps each page's own view in one LoadingStateView, made once and reused every time the
 * fragment's view is recreated. Subclasses supply the success view, the load, and whether cached
 * data exists; a page with a cache starts in SUCCEED. The load runs from onViewCreated when
 * loadData is set, and from the state view's retry, which first sets both flags to true.
 */
package com.melnodex.novel.read.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.novel.read.view.LoadingStateView;

/**
 * Base of the tab pages. The body is a LoadingStateView around the page's own view. The host
 * selects a page with setLoadData(true) and onLoad(); a page selected before its view exists
 * loads as soon as the view is created.
 */
public abstract class BaseFrgt extends Fragment {

    private LoadingStateView loadingStateView;
    private boolean loadData = false;
    private boolean firstLoadData = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // A reused state view can still be attached to the old container. A view can have only one
        // parent, so it is detached before being returned.
        if (loadingStateView == null) {
            loadingStateView = new LoadingStateView(getActivity()) {
                @Override
                protected View createSuccessView() {
                    return BaseFrgt.this.createSuccessView();
                }

                @Override
                protected void reload() {
                    setLoadData(true);
                    setFirstLoadData(true);
                    onLoad();
                }
            };
            // Checked only when the state view is first made; a reused one keeps the state it last
            // had.
            if (hasCache()) {
                loadingStateView.setState(LoadingStateView.LoadingState.SUCCEED);
            }
        } else if (loadingStateView.getParent() != null) {
            ((ViewGroup) loadingStateView.getParent()).removeView(loadingStateView);
        }
        return loadingStateView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLoadData()) {
            onLoad();
        }
    }

    protected abstract View createSuccessView();

    protected abstract void onLoad();

    protected abstract boolean hasCache();

    protected abstract String getTitle();

    public abstract void onForground();

    public abstract void onBackground();

    public void notifyLoadingState(LoadingStateView.LoadingState state) {
        if (loadingStateView != null) {
            // Calls made before the first onCreateView are dropped, since no state view exists
            // yet.
            loadingStateView.setState(state);
        }
    }

    public boolean isLoadData() {
        return loadData;
    }

    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    public boolean isFirstLoadData() {
        return firstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        this.firstLoadData = firstLoadData;
    }
}
