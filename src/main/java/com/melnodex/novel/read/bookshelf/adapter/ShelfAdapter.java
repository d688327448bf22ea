/*
 * Abstract RecyclerView adapter base that holds ShelfItem entries in memory and notifies
 * RecyclerView of the exact slot changed on each add or remove. Subclasses supply holder creation
 * and binding, and getItem gives bounds-checked lookup by position.
 */
package com.melnodex.novel.read.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ShelfAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private List<ShelfItem> items = new ArrayList<>();

    public void addItem(ShelfItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(ShelfItem item) {
        // indexOf uses equals, which ShelfItem does not override, so only the instance that was
        // added is found.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public ShelfItem getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (items == null || items.size() <= position) {
            return null;
        }

        return items.get(position);
    }


    public static class ShelfItem<V extends RecyclerView.ViewHolder> {
        public final int position;
        public final V holder;

        public ShelfItem(int position, V holder) {
            this.position = position;
            this.holder = holder;
        }
    }
}
