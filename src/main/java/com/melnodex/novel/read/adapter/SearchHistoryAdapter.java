/*
 * Shows past search keywords, one text row each, and reports a tapped keyword to a
 * SearchActivity.HistoryClickListener. setHistories swaps in a new list and refreshes, while
 * clearHistories empties the current list in place. Binding sets the keyword text and a click
 * handler that forwards the keyword when a listener is set.
 */
package com.melnodex.novel.read.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.SearchActivity;
import com.melnodex.novel.read.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so clearHistories and getItemCount work before setHistories is ever called.
     */
    private List<SearchHistoryEntity> histories = new ArrayList<>();
    private Context context = null;
    private SearchActivity.HistoryClickListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the row's root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.book_search_associate_history, null);
        SimpleBookHolder holder = new SimpleBookHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (histories == null || histories.size() <= 0) {
            return;
        }
        final SearchHistoryEntity history = histories.get(position);
        if (history != null) {
            if (holder instanceof SimpleBookHolder) {
                ((SimpleBookHolder) holder).bookName.setText(history.getKeyWord());
            }
        }

        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(history.getKeyWord());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setHistories(List<SearchHistoryEntity> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object that was passed to setHistories, so the caller's list is
     * cleared too.
     */
    public void clearHistories() {
        histories.clear();
        notifyDataSetChanged();
    }

    public void setOnHistoryClickListener(SearchActivity.HistoryClickListener listener) {
        this.listener = listener;
    }

    public class SimpleBookHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_search_associate_history_name)
        TextView bookName;

        public SimpleBookHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
