/*
 * Drives the nested grid inside each book-detail grid row: every cell shows one ShelfBookEntity's
 * cover and name and, when tapped, opens that book's detail screen. The owning row replaces the
 * list through setItems and reads it back through getItems when swapping books, so both share one
 * list reference.
 */
package com.melnodex.novel.read.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookDetailItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ShelfBookEntity> items = new ArrayList<>();

    public BookDetailItemAdapter(Context context) {
        this.context = context;
    }

    public List<ShelfBookEntity> getItems() {
        return items;
    }

    public void setItems(List<ShelfBookEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every cell uses the same layout, so viewType is ignored.
        View rootView = LayoutInflater.from(context).inflate(R.layout.book_details_child_recycle_layout, null);
        holder = new RecycleHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Returns without binding or attaching a click listener when the list is empty or the
        // entry is null.
        if (items == null || items.size() <= 0) {
            return;
        }
        final ShelfBookEntity book = items.get(position);
        if (book == null) {
            return;
        }

        if (holder instanceof RecycleHolder) {
            RecycleHolder _holder = (RecycleHolder) holder;
            _holder.title.setText(book.getBook_name());
            Log.w("info", "book = " + book.toString());
            ImageLoader.getInstance().loadImage(context, book.getImage_link(), _holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again from the current list at the position captured when the
                // row was bound, and its loadBookDetail flag is cleared before navigating.
                ShelfBookEntity book = items.get(position);
                book.setLoadBookDetail(false);
                // The context must be an Activity, because it is cast here; any other Context
                // throws ClassCastException on tap.
                AppNavigator.openBookDetails((Activity) context, book.getBook_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RecycleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_details_child_recycle_iv)
        ImageView imageView;
        @BindView(R.id.book_details_child_recycle_title)
        TextView title;

        public RecycleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
