/*
 * Connects RankDetailsListActivity's recycler view for ButterKnife. The constructor finds
 * R.id.recycler_view_list in the given view and assigns it to the activity, and unbind clears both
 * references. A second unbind throws IllegalStateException because the first call has already
 * cleared the activity reference.
 */
package com.melnodex.novel.read.bookstore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

public class RankDetailsListActivity_ViewBinding implements Unbinder {
    private RankDetailsListActivity activity;

    @UiThread
    public RankDetailsListActivity_ViewBinding(RankDetailsListActivity activity, View view) {
        this.activity = activity;
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view_list, "field 'mRecyclerView'", LoadMoreRecycerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankDetailsListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mRecyclerView = null;
    }
}
