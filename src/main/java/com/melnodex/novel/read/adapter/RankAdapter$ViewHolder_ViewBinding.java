/*
 * Binds the rank row's views into a RankAdapter.ViewHolder. The constructor looks up each view by
 * id in the inflated row and stores it in a holder field, and unbind clears those fields again.
 * The three book arrays are filled in slot order, so index 0 holds book1's layout, cover and
 * title, and index 3 holds book4's. Utils.findRequiredViewAsType throws if an id is absent or its
 * view has another type, so the row layout must contain all fifteen ids.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class RankAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RankAdapter.ViewHolder target;

  @UiThread
  public RankAdapter$ViewHolder_ViewBinding(RankAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rank_layout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rank_layout'", LinearLayout.class);
    target.rank_icon = Utils.findRequiredViewAsType(source, R.id.rank_icon, "field 'rank_icon'", ImageView.class);
    target.rank_title = Utils.findRequiredViewAsType(source, R.id.rank_title, "field 'rank_title'", TextView.class);
    // Utils.arrayOf keeps argument order, so bookLayout[i], bookCover[i] and bookTitle[i] all
    // belong to the same slot. RankAdapter relies on this when it indexes all three arrays with
    // one loop counter.
    target.bookLayout = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book1, "field 'bookLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.book2, "field 'bookLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.book3, "field 'bookLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.book4, "field 'bookLayout'", LinearLayout.class));
    target.bookCover = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book1_cover, "field 'bookCover'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book2_cover, "field 'bookCover'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book3_cover, "field 'bookCover'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.book4_cover, "field 'bookCover'", ImageView.class));
    target.bookTitle = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book1_title, "field 'bookTitle'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book2_title, "field 'bookTitle'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book3_title, "field 'bookTitle'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.book4_title, "field 'bookTitle'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.rank_layout = null;
    target.rank_icon = null;
    target.rank_title = null;
    target.bookLayout = null;
    target.bookCover = null;
    target.bookTitle = null;
  }
}
