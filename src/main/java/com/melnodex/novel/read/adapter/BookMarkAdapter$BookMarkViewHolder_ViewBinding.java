/*
 * Binds a BookMarkViewHolder's six views by id from the bookmark row: the row layout, icon, color
 * container, text, book title and color swatch. Each lookup throws when its view is missing or of
 * the wrong type, so the layout must define all six. unbind nulls all six fields and throws if it
 * is called again.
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
import com.melnodex.novel.read.widget.AmbilWarnaPrefWidgetView;

public class BookMarkAdapter$BookMarkViewHolder_ViewBinding implements Unbinder {
  private BookMarkAdapter.BookMarkViewHolder target;

  @UiThread
  public BookMarkAdapter$BookMarkViewHolder_ViewBinding(BookMarkAdapter.BookMarkViewHolder target,
      View source) {
    this.target = target;

    target.bookmarkItemLayout = Utils.findRequiredViewAsType(source, R.id.bookmark_item_layout, "field 'bookmarkItemLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.bookmark_item_icon, "field 'imageView'", ImageView.class);
    // colorContainer stays a plain View because the adapter only toggles its visibility.
    target.colorContainer = Utils.findRequiredView(source, R.id.bookmark_item_color_container, "field 'colorContainer'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.bookmark_item_text, "field 'textView'", TextView.class);
    target.bookTitleView = Utils.findRequiredViewAsType(source, R.id.bookmark_item_booktitle, "field 'bookTitleView'", TextView.class);
    // The swatch lookup also checks that the view is an AmbilWarnaPrefWidgetView, the type
    // BookmarksUtil.setupColorView is given.
    target.colorView = Utils.findRequiredViewAsType(source, R.id.bookmark_item_color, "field 'colorView'", AmbilWarnaPrefWidgetView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMarkAdapter.BookMarkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookmarkItemLayout = null;
    target.imageView = null;
    target.colorContainer = null;
    target.textView = null;
    target.bookTitleView = null;
    target.colorView = null;
  }
}
