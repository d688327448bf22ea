/*
 * Fills the nine view fields of a RankDetailListAdapter.BookViewHolder from its item view by id,
 * and clears them again on unbind. ButterKnife.bind finds this class by the holder's class name
 * plus "_ViewBinding".
 */
package com.melnodex.novel.read.bookstore.adapter;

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
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  private RankDetailListAdapter.BookViewHolder holder;

  @UiThread
  public RankDetailListAdapter$BookViewHolder_ViewBinding(RankDetailListAdapter.BookViewHolder holder,
                                                          View view) {
    this.holder = holder;
    // Each lookup throws if the id is missing or the view is not of the given class, with the
    // quoted field description in the message.
    holder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    holder.comment = Utils.findRequiredViewAsType(view, R.id.comment, "field 'comment'", TextView.class);
    holder.author = Utils.findRequiredViewAsType(view, R.id.author, "field 'author'", TextView.class);
    holder.word = Utils.findRequiredViewAsType(view, R.id.word, "field 'word'", TextView.class);
    holder.tag_one = Utils.findRequiredViewAsType(view, R.id.tag_one, "field 'tag_one'", TextView.class);
    holder.tag_two = Utils.findRequiredViewAsType(view, R.id.tag_two, "field 'tag_two'", TextView.class);
    // The status field is bound to book_status_view, an id that differs from the field name.
    holder.status = Utils.findRequiredViewAsType(view, R.id.book_status_view, "field 'status'", ImageView.class);
    holder.isOver = Utils.findRequiredViewAsType(view, R.id.is_over, "field 'isOver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailListAdapter.BookViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind call hits the check above and throws.
    this.holder = null;

    holder.icon = null;
    holder.title = null;
    holder.comment = null;
    holder.author = null;
    holder.word = null;
    holder.tag_one = null;
    holder.tag_two = null;
    holder.status = null;
    holder.isOver = null;
  }
}
