/*
 * Fills a catalog row holder's layout, title and download-status fields from the row view passed
 * as source, and clears them on unbind. Only the two-argument constructor exists, because a holder
 * has no window to search. unbind throws once target has been cleared.
 */
package com.melnodex.novel.read.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class BookCatalogAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
  private BookCatalogAdapter.CatalogViewHolder target;

  @UiThread
  public BookCatalogAdapter$CatalogViewHolder_ViewBinding(BookCatalogAdapter.CatalogViewHolder target,
      View source) {
    this.target = target;

    // The views are found under the inflated item view, so details_catalog_item must contain all
    // three IDs with matching types or binding throws.
    target.layout = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'layout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.catalog_title, "field 'title'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.catalog_down, "field 'down'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCatalogAdapter.CatalogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.title = null;
    target.down = null;
  }
}
