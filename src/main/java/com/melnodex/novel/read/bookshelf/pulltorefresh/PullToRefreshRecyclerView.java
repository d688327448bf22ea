/*
 * Wraps a RecyclerView in the pull-to-refresh base so it can be pulled down at the top or up at
 * the bottom, always along the vertical axis. The base obtains the inner list from
 * createRefreshableView, and createRecyclerView can be overridden to supply a differently
 * configured RecyclerView. Whether a pull may begin is decided from the RecyclerView's current
 * children. A null or empty adapter counts as ready at both ends. Otherwise the first or last
 * adapter item must be laid out with its edge inside the list's bounds.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.AnimationStyle;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Mode;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Orientation;

/**
 * 通过Recyclerview实现下拉刷新和加载更多的view
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }
    
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    /**
     * Override point for a customised RecyclerView; the attrs from the layout are passed straight
     * through.
     */
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    @Override
    public void setPullEventListener(OnPullEventListener pullEventListener) {

    }

    /**
     * Returns true when there is nothing to scroll, or when child 0 is adapter position 0 and its
     * top has not moved above the list's top. For example, if position 0 is scrolled 5px off
     * screen, its top is -5, so a pull from the start is refused.
     */
    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter<?> adapter = ((RecyclerView) getRefreshableView()).getAdapter();
        boolean rtn = false ;
        if (null == adapter || adapter.getItemCount() == 0) {
            rtn = true;
        }
        else if (getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = ((RecyclerView) refreshableView).getChildAt(0);
            rtn = firstVisibleChild.getTop() >= ((RecyclerView) refreshableView).getTop();
        }
        return rtn;
    }

    /**
     * Uses the first attached child, not the layout manager. With no children it returns -1, and
     * getChildAdapterPosition can also give -1 for a child whose position is not yet known.
     */
    public int getFirstVisiblePosition() {
        View firstView = ((RecyclerView) refreshableView).getChildAt(0);
        int firstPosition = firstView != null ? ((RecyclerView) refreshableView).getChildAdapterPosition(firstView) : -1;
        return firstPosition;
    }

    /**
     * The mirror of isFirstItemVisible. With 20 items, the last child must sit at position 19 or
     * beyond and its bottom must not extend past the list's bottom edge.
     */
    private boolean isLastItemVisible() {
        final RecyclerView.Adapter<?> adapter = ((RecyclerView) getRefreshableView()).getAdapter();
        boolean rtn = false ;
        if (null == adapter || adapter.getItemCount() == 0) {
            rtn = true;
        }
        else if (getLastVisiblePosition() >= (((RecyclerView) refreshableView).getAdapter().getItemCount() - 1)) {
            // Reached only when there is at least one child, because getLastVisiblePosition
            // returned a position rather than -1.
            final View lastVisibleChild = ((RecyclerView) refreshableView).getChildAt(((RecyclerView) refreshableView).getChildCount() - 1);
            rtn = lastVisibleChild.getBottom() <= ((RecyclerView) refreshableView).getBottom();
        }
        return rtn;
    }

    private int getLastVisiblePosition() {
        View lastView = ((RecyclerView) refreshableView).getChildAt(((RecyclerView) refreshableView).getChildCount() - 1);
        int lastPosition = lastView != null ? ((RecyclerView) refreshableView).getChildAdapterPosition(lastView) : -1;
        return lastPosition;
    }
}
