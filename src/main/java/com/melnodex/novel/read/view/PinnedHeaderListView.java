/*
 * Sticky-header list. The header view is never added as a child, so it is measured and laid out by
 * hand, and dispatchDraw draws it after the rows. configureHeaderView asks the adapter for the
 * state of a position, lets it fill the header, shifts the header upward when the next group
 * pushes, and sets mHeaderVisible for the next draw. onLayout calls it for the first visible row,
 * and the adapter's scroll listener calls it as the list scrolls.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws, over its top, the header of the group that the first visible row belongs
 * to; the next group's first row pushes it up as it arrives. The adapter (PinnedHeaderAdapter) says
 * when to show it and fills it; it calls configureHeaderView from its scroll listener.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeader(View view) {
        mHeaderView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A plain ListAdapter is accepted, but then no header ever shows, because
        // configureHeaderView finds no PinnedHeaderAdapter.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own measure specs, so it can be as wide as
            // the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        // With an empty list, or with no header or no adapter, the header is hidden rather than
        // drawn with old content.
        if (mHeaderView == null || mAdapter == null || getAdapter().getCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        int y = 0;
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                return;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // Pushing moves the header up by the part it would overlap. For example, a 60px
                // header over a first row whose bottom is at 25 is laid out at y = -35, so its
                // bottom lines up with that row's bottom.
                if (firstView != null && firstView.getBottom() < mHeaderHeight) {
                    y = firstView.getBottom() - mHeaderHeight;
                }
                break;
            default:
                break;
        }
        mAdapter.configurePinnedHeader(mHeaderView, position);
        // Layout is redone only when the top changes, which saves a layout on scroll steps that
        // leave the offset unchanged.
        if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
        }
        mHeaderVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn last, so it sits over the rows; the list's drawing time is passed for the
            // child's animation timing.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
