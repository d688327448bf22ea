/*
 * ButterKnife binding for BookShelfFrgt. The constructor finds the pull-to-refresh view by id and
 * assigns it to the fragment, failing if it is missing or of the wrong type; unbind clears that
 * field.
 */
package com.melnodex.novel.read.bookshelf.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshRecyclerView;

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
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshRecyclerView = null;
    }
}
