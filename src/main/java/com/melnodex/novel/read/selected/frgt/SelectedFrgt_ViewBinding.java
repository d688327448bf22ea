/*
 * Binds the list and swipe views from the inflated layout into SelectedFrgt's fields, and nulls
 * them on unbind. Unbind works once; a second call throws IllegalStateException.
 */
package com.melnodex.novel.read.selected.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

public class SelectedFrgt_ViewBinding implements Unbinder {
    private SelectedFrgt target;

    @UiThread
    public SelectedFrgt_ViewBinding(SelectedFrgt target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in its message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", LoadMoreRecycerView.class);
        target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedFrgt target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeView = null;
    }
}
