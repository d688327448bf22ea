/*
 * Wires PictureCodeActivity's views from the inflated layout into its fields and routes clicks on
 * the refresh and delete views to clickRefresh and clickDel. The constructor looks up each view by
 * ID and keeps the two clickable views in its own fields. unbind later uses those fields to detach
 * both listeners and clears every field it set, so it must follow construction and can run only
 * once.
 */
package com.melnodex.novel.read.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.user.view.PictureCodeInputView;

public class PictureCodeActivity_ViewBinding implements Unbinder {
    private PictureCodeActivity target;
    private View viewPictureCodeRefresh;
    private View viewInputDel;

    @UiThread
    public PictureCodeActivity_ViewBinding(final PictureCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field or method if the ID is absent
        // from source, so a layout missing any of these views fails at bind time.
        target.mPictureCodeIv = Utils.findRequiredViewAsType(source, R.id.picture_code_iv, "field 'mPictureCodeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.picture_code_refresh, "field 'mPictureCodeRefresh' and method 'clickRefresh'");
        target.mPictureCodeRefresh = Utils.castView(view, R.id.picture_code_refresh, "field 'mPictureCodeRefresh'", ImageView.class);
        viewPictureCodeRefresh = view;
        // The debouncing listener drops a repeated click that arrives before the earlier one has
        // been handled, so a quick double tap reaches clickRefresh once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRefresh(v);
            }
        });
        target.mPictureCodeView = Utils.findRequiredViewAsType(source, R.id.picture_code_view, "field 'mPictureCodeView'", PictureCodeInputView.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.input_del, "method 'clickDel'");
        viewInputDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDel(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureCodeActivity target = this.target;
        // Clearing target before anything else makes a second unbind fail here instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPictureCodeIv = null;
        target.mPictureCodeRefresh = null;
        target.mPictureCodeView = null;
        target.mErrorTv = null;

        // The clickable views are kept separately because the delete view has no field in the
        // activity, so this is the only reference through which its listener can be removed.
        viewPictureCodeRefresh.setOnClickListener(null);
        viewPictureCodeRefresh = null;
        viewInputDel.setOnClickListener(null);
        viewInputDel = null;
    }
}
