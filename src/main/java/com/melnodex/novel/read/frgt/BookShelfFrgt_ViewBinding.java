/*
 * Binds the fragment's pullToRefreshRecyclerView to the view with id pull_to_refresh_recyclerview
 * when constructed, and sets that field back to null on unbind.
 */
package com.melnodex.novel.read.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.pulltorefresh.shelf.PullToRefreshRecyclerView;

public class BookShelfFrgt_ViewBinding implements Unbinder {
    private BookShelfFrgt target;

    @UiThread
    public BookShelfFrgt_ViewBinding(BookShelfFrgt target, View source) {
        this.target = target;

        target.pullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_recyclerview, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShelfFrgt target = this.target;
        // A second unbind throws, because the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshRecyclerView = null;
    }
}
