/*
 * Binds the banner ImageView of SelectedAdapter's banner-row holder by R.id.image and nulls it on
 * unbind.
 */
package com.melnodex.novel.read.selected.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SelectedAdapter$VHAd_ViewBinding implements Unbinder {
    private SelectedAdapter.VHAd target;

    @UiThread
    public SelectedAdapter$VHAd_ViewBinding(SelectedAdapter.VHAd target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.image, "field 'banner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedAdapter.VHAd target = this.target;
        // The target is cleared on the first call, so a second unbind fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
    }
}
