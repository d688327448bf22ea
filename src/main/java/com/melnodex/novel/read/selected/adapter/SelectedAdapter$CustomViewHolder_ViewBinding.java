/*
 * Binds the container ViewGroup that SelectedAdapter's ad-row holder uses to host an ad view, and
 * nulls it on unbind. A second unbind throws.
 */
package com.melnodex.novel.read.selected.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SelectedAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private SelectedAdapter.CustomViewHolder target;

    @UiThread
    public SelectedAdapter$CustomViewHolder_ViewBinding(SelectedAdapter.CustomViewHolder target, View source) {
        this.target = target;

        // Typed as ViewGroup so the adapter can add, check and remove the ad view as a child.
        target.container = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedAdapter.CustomViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
