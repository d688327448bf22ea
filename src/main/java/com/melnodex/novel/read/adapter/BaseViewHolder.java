/*
 * Gives the list adapters one shared holder type, so different row kinds fit a single adapter
 * signature.
 */
package com.melnodex.novel.read.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the list view holders.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
