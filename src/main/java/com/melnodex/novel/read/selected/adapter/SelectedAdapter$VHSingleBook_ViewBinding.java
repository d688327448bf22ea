/*
 * Binds every view of a book row in SelectedAdapter to the holder's fields and nulls them all on
 * unbind. Each lookup throws when the row layout lacks the id or holds a different view type, so
 * the layout and the holder must change together.
 */
package com.melnodex.novel.read.selected.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SelectedAdapter$VHSingleBook_ViewBinding implements Unbinder {
    private SelectedAdapter.VHSingleBook target;

    @UiThread
    public SelectedAdapter$VHSingleBook_ViewBinding(SelectedAdapter.VHSingleBook target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
        target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
        target.tag_one = Utils.findRequiredViewAsType(source, R.id.tag_one, "field 'tag_one'", TextView.class);
        target.tag_two = Utils.findRequiredViewAsType(source, R.id.tag_two, "field 'tag_two'", TextView.class);
        // Looked up under book_status_view. The adapter swaps this image, or hides it, based on
        // the book's new and vip flags.
        target.status = Utils.findRequiredViewAsType(source, R.id.book_status_view, "field 'status'", ImageView.class);
        target.isOver = Utils.findRequiredViewAsType(source, R.id.is_over, "field 'isOver'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedAdapter.VHSingleBook target = this.target;
        // The first unbind nulls the target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.comment = null;
        target.author = null;
        target.word = null;
        target.tag_one = null;
        target.tag_two = null;
        target.status = null;
        target.isOver = null;
    }
}
