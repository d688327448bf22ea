/*
 * Connects AboutActivity's view fields and click handlers to views found in a source view. The
 * constructor looks up each required view by id, casts it and stores it in the target's field. For
 * the four clickable rows it also installs a debouncing listener that calls the matching handler.
 * unbind reverses this by nulling the target's fields and detaching the listeners, and it can run
 * only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private AboutActivity target;

    /**
     * References to the clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewCheckUpdate;
    private View viewHomepage;
    private View viewEmail;
    private View viewImage;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Without an explicit source, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error quoting the description string when the id is
        // missing or the view has the wrong type.
        target.mAboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mAboutVersion'", TextView.class);
        target.mNewVersion = Utils.findRequiredViewAsType(source, R.id.about_has_newversion, "field 'mNewVersion'", TextView.class);
        // One view serves as both field and click source, so a single lookup covers both, and
        // castView then narrows it to LinearLayout.
        view = Utils.findRequiredView(source, R.id.check_update, "field 'mLinearLayout' and method 'checkUpDate'");
        target.mLinearLayout = Utils.castView(view, R.id.check_update, "field 'mLinearLayout'", LinearLayout.class);
        viewCheckUpdate = view;
        // The anonymous listener captures target, which is why unbind has to remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkUpDate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_homepage, "field 'mAboutHomepage' and method 'homePage'");
        target.mAboutHomepage = Utils.castView(view, R.id.about_homepage, "field 'mAboutHomepage'", LinearLayout.class);
        viewHomepage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.homePage(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_email, "field 'mAboutEmail' and method 'email'");
        target.mAboutEmail = Utils.castView(view, R.id.about_email, "field 'mAboutEmail'", LinearLayout.class);
        viewEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.email(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_image, "field 'mAboutImage' and method 'image'");
        target.mAboutImage = Utils.castView(view, R.id.about_image, "field 'mAboutImage'", ImageView.class);
        viewImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.image(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAboutVersion = null;
        target.mNewVersion = null;
        target.mLinearLayout = null;
        target.mAboutHomepage = null;
        target.mAboutEmail = null;
        target.mAboutImage = null;

        // Removing the listeners drops the views' references back to the activity held through the
        // anonymous listeners.
        viewCheckUpdate.setOnClickListener(null);
        viewCheckUpdate = null;
        viewHomepage.setOnClickListener(null);
        viewHomepage = null;
        viewEmail.setOnClickListener(null);
        viewEmail = null;
        viewImage.setOnClickListener(null);
        viewImage = null;
    }
}
