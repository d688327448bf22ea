/*
 * Flattens grouped categories into one row list for a RecyclerView. setList rebuilds the rows and
 * refreshes everything. The Java type of each row then picks both its view type and its layout.
 * Binding sets the title text and adds a click handler only to category rows.
 */
package com.melnodex.novel.read.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.ClassifyEntity;

import java.util.ArrayList;

/**
 * Category list: each group's title, followed by one row per category of that group. Tapping a
 * category row hands its item to the listener.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private OnCategoryClickListener listener;
    /**
     * Flattened rows: group titles (String) and categories (ClassifyItem).
     */
    private ArrayList<Object> rows = new ArrayList<>();

    public interface OnCategoryClickListener {
        void onCategoryClick(ClassifyEntity.ClassifyItem categoryItem);

        void onCategoryOpen(String category, String title);
    }

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<ClassifyEntity> list) {
        rows.clear();
        if (list != null) {
            // Groups A with items a1 and a2, and B with b1, give [A, a1, a2, B, b1], so positions
            // 0 and 3 are titles. A null group is skipped, and a group with a null list adds its
            // title only.
            for (ClassifyEntity group : list) {
                if (group == null) {
                    continue;
                }
                rows.add(group.getTitle());
                if (group.getList() != null) {
                    rows.addAll(group.getList());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a ClassifyItem, including a null title, is treated as a group row.
        return rows.get(position) instanceof ClassifyEntity.ClassifyItem ? TYPE_ITEM : TYPE_GROUP;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.classify_item : R.layout.classify_group_item;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object row = rows.get(position);
        // Both layouts must hold a view with id classify_title, because it is looked up for either
        // row type.
        TextView title = (TextView) holder.itemView.findViewById(R.id.classify_title);
        if (row instanceof ClassifyEntity.ClassifyItem) {
            final ClassifyEntity.ClassifyItem item = (ClassifyEntity.ClassifyItem) row;
            title.setText(item.getTitle());
            // Group rows use their own view type, so a recycled category view that still carries
            // this listener is never bound as a title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClick(item);
                    }
                }
            });
        } else {
            title.setText((String) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
