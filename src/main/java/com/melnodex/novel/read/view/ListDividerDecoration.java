/*
 * Item decoration that reserves dividerHeight pixels below every row in getItemOffsets and paints
 * that gap in onDraw, which runs beneath the rows.
 */
package com.melnodex.novel.read.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height under each row of a vertical list.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    /**
     * Height in pixels, default 1. Offsets are read at layout, so a change shows on the next
     * layout.
     */
    private int dividerHeight = 1;

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the bottom gap.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the list's padded width from the row's bottom and fills exactly the
            // reserved gap. Without setColor, the paint's default black is used.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + dividerHeight, paint);
        }
    }
}
