/*
 * Shows saved search keywords as a RecyclerView list and reports taps on a row. setHistoryList
 * replaces the whole list and redraws every row. Each row holder binds its name view through
 * ButterKnife and shows the entity's keyword. A tap passes that keyword to the listener set by
 * setKeyWordListener. The listener is read at click time, so rows bound before it was set still
 * report to it.
 */
package com.melnodex.novel.read.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.search.activity.SearchActivity;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史适配器.
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private SearchActivity.KeywordClickListener keyWordListener;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setHistoryList may later store
     * null here, and getItemCount treats that as 0 too.
     */
    private List<SearchHistoryEntity> historyList = new ArrayList<>();
    private Context context = null;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.book_search_associate_history, null);
        return new SimpleBookHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (historyList == null || historyList.size() <= 0) {
            return;
        }

        // The entity is captured as final for the click listener below. A tap therefore reports
        // the keyword bound here, and each rebind replaces the listener.
        final SearchHistoryEntity entity = historyList.get(position);
        if (entity != null && holder instanceof SimpleBookHolder) {
            SimpleBookHolder itemHolder = (SimpleBookHolder) holder;
            itemHolder.bookName.setText(entity.getKeyWord());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyWordListener != null) {
                    keyWordListener.onWordClick(entity.getKeyWord());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setHistoryList(List<SearchHistoryEntity> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    public class SimpleBookHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_search_associate_history_name)
        TextView bookName;

        public SimpleBookHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setKeyWordListener(SearchActivity.KeywordClickListener keyWordListener) {
        this.keyWordListener = keyWordListener;
    }
}
