/*
 * Adds two behaviours to a RecyclerView. First, a drawn fast-scroll thumb that a touch can grab
 * and drag. Second, an automatic load-more that fires when the list cannot scroll further down.
 * The scroll listener, and the end of a thumb drag, call checkLoadMore. The loadingMore flag makes
 * each load fire once until the owner reports back through setLoadMoreState. Thumb drawing and hit
 * testing share one position formula in thumbTop.
 */
package com.melnodex.novel.read.view.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.LoadMoreRecycerView;

/**
 * A chapter list with a fast-scroll thumb on its right edge: dragging the thumb jumps through a
 * long list. It also loads more: with auto load-more on, reaching the end of the list calls
 * OnLoadMoreListener.onLoadMore once; setLoadMoreState (any state) ends that load, so the next
 * scroll to the end can load again.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /**
     * Load-more fires only while this listener is set, autoLoadMoreEnable is true and the adapter
     * has at least one item.
     */
    private LoadMoreRecycerView.OnLoadMoreListener onLoadMoreListener;
    private boolean autoLoadMoreEnable;
    /**
     * Set when onLoadMore is called; only setLoadMoreState clears it. Until then, no further load
     * is started.
     */
    private boolean loadingMore;

    private final Paint thumbPaint = new Paint();
    private int thumbWidth;
    private int thumbHeight;
    /**
     * True from a down press on the thumb until up or cancel; while true, onTouchEvent moves the
     * list by finger position instead of scrolling normally.
     */
    private boolean draggingThumb;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. At density 2.0 the thumb is 12 by 96 px.
        thumbWidth = (int) (6 * density);
        thumbHeight = (int) (48 * density);
        thumbPaint.setColor(getResources().getColor(R.color.app_main_color));
        thumbPaint.setAlpha(160);
        // Two triggers: the list coming to rest, and any downward scroll step. Upward scrolls
        // never start a load.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreRecycerView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.autoLoadMoreEnable = autoLoadMoreEnable;
    }

    /**
     * The result of the last load (the callers use 0, 1, 2); any state ends the running load.
     */
    public void setLoadMoreState(int loadMoreState) {
        // The value passed in is ignored; only the flag reset matters here.
        this.loadingMore = false;
    }

    private void checkLoadMore() {
        // canScrollVertically(1) is false only when the list is at its bottom edge, so a load
        // starts only once the last items are fully in view.
        if (!autoLoadMoreEnable || loadingMore || onLoadMoreListener == null || getAdapter() == null
                || getAdapter().getItemCount() <= 0 || canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        onLoadMoreListener.onLoadMore();
    }

    /* ---------------- fast-scroll thumb ---------------- */

    private boolean isThumbShown() {
        // The thumb appears only when the content is more than twice the visible height. For
        // example, range 3000 against extent 1000 shows it; range 1800 does not.
        return computeVerticalScrollRange() > computeVerticalScrollExtent() * 2;
    }

    private int thumbTop() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range <= 0) {
            return 0;
        }
        // Maps scroll progress onto the track the thumb can travel. For example, range 10000,
        // extent 1000, offset 4500, height 1000 and thumb height 96 give 4500 × 904 / 9000 = 452.
        // The long cast keeps the product from overflowing int on long lists.
        return (int) ((long) computeVerticalScrollOffset() * (getHeight() - thumbHeight) / range);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isThumbShown()) {
            int top = thumbTop();
            // Drawn after super.draw, so the thumb sits on top of the list items.
            canvas.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
        }
    }

    private boolean isOnThumb(MotionEvent ev) {
        int top = thumbTop();
        // The touch target is four thumb widths wide at the right edge but only as tall as the
        // thumb, which makes the thin thumb easier to hit.
        return isThumbShown() && ev.getX() >= getWidth() - thumbWidth * 4
                && ev.getY() >= top && ev.getY() <= top + thumbHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down press takes the whole gesture from the child items, so the drag
        // reaches onTouchEvent below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnThumb(ev)) {
            draggingThumb = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!draggingThumb) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Uses the finger's absolute position in the view, not the distance moved: a
                // finger a quarter of the way down jumps to a quarter of the list. Math.max guards
                // against dividing by zero before layout.
                scrollToFraction(ev.getY() / Math.max(1, getHeight()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingThumb = false;
                // A drag can end at the bottom of the list without a scroll event firing, so
                // load-more is checked here too.
                checkLoadMore();
                break;
        }
        return true;
    }

    private void scrollToFraction(float fraction) {
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            return;
        }
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Example: with 201 items and fraction 0.25, the position is 0.25 × 200 = 50. A fraction
        // of 1 reaches the last item, 200.
        int position = (int) (fraction * (getAdapter().getItemCount() - 1));
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
