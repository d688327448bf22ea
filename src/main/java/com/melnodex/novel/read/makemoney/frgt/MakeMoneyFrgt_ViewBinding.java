/*
 * Binds the fragment's two views from an inflated layout and releases them on unbind.
 * findRequiredViewAsType throws if either id is missing or holds the wrong view type.
 */
package com.melnodex.novel.read.makemoney.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;

public class MakeMoneyFrgt_ViewBinding implements Unbinder {
    private MakeMoneyFrgt target;

    @UiThread
    public MakeMoneyFrgt_ViewBinding(MakeMoneyFrgt target, View source) {
        this.target = target;

        target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeView'", BaseSwipeRefreshLayout.class);
        target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeMoneyFrgt target = this.target;
        // A second unbind throws instead of silently clearing again, because the target is nulled
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeView = null;
        target.recycle_view = null;
    }
}
