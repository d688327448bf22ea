/*
 * Draws a plain divider after each child of a RecyclerView. getItemOffsets reserves the space and
 * onDraw paints into that same space, both using the orientation and height given to the
 * constructor. Any orientation other than vertical is treated as horizontal.
 */
package com.melnodex.novel.read.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.novel.read.R;

/**
 * A divider of dividerHeight pixels in the list colour after each item: under it for a vertical
 * list (orientation 1), to its right for a horizontal one (0). A height of 0 draws nothing.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int dividerHeight;
    private Paint paint = new Paint();

    public DividerDecoration(Context context, int orientation, int dividerHeight) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // The colour is read once here, so a later change to the colour resource does not reach an
        // existing decoration.
        paint.setColor(ContextCompat.getColor(context, R.color.center_line_color));
    }

    /**
     * The reserved space must match the rectangle painted in onDraw. Otherwise the divider
     * overlaps the next item or leaves an unpainted gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The height check sits in the loop condition, so a height of 0 skips every child at once.
        for (int i = 0; i < parent.getChildCount() && dividerHeight > 0; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: for a vertical list where a child's bottom is at 200 and the height is
                // 2, the rectangle spans y 200 to 202 and runs across the list's width inside its
                // left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + dividerHeight, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
