/*
 * Looks up the nine views of a book row by id, stores them in a
 * RankDetailListAdapter.BookViewHolder, and clears those fields on unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which throws if the id is missing from the row or its view has a
 * different type, so the layout must contain every listed id. The status field is bound from the
 * book_status_view id.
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

public class RankDetailListAdapter$BookViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private RankDetailListAdapter.BookViewHolder target;

  @UiThread
  public RankDetailListAdapter$BookViewHolder_ViewBinding(RankDetailListAdapter.BookViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    target.tag_one = Utils.findRequiredViewAsType(source, R.id.tag_one, "field 'tag_one'", TextView.class);
    target.tag_two = Utils.findRequiredViewAsType(source, R.id.tag_two, "field 'tag_two'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.book_status_view, "field 'status'", ImageView.class);
    target.isOver = Utils.findRequiredViewAsType(source, R.id.is_over, "field 'isOver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailListAdapter.BookViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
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
