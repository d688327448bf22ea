/*
 * Binds the nine child views of a SelectedAdapter.VHSingleBook row by id into its fields and
 * clears them on unbind. Construction stores the holder as target. unbind copies it and nulls
 * target first, so a repeated call throws, then nulls every view field.
 */
package com.melnodex.novel.read.adapter;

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
  public SelectedAdapter$VHSingleBook_ViewBinding(SelectedAdapter.VHSingleBook target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup throw with the quoted field
    // name in its message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    target.tag_one = Utils.findRequiredViewAsType(source, R.id.tag_one, "field 'tag_one'", TextView.class);
    target.tag_two = Utils.findRequiredViewAsType(source, R.id.tag_two, "field 'tag_two'", TextView.class);
    // status is looked up under book_status_view, an id that differs from the field name.
    target.status = Utils.findRequiredViewAsType(source, R.id.book_status_view, "field 'status'", ImageView.class);
    target.isOver = Utils.findRequiredViewAsType(source, R.id.is_over, "field 'isOver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedAdapter.VHSingleBook target = this.target;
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
