/*
 * Paging list. The adapter passed in is wrapped by AutoLoadAdapter, which puts the header at
 * position 0, adds a status footer after the data, and forwards any change of the inner adapter as
 * a full refresh. A scroll listener fires the load callback when the last visible position reaches
 * the wrapper's last item. The mLoadingMore flag then holds back further calls until the caller
 * reports the outcome through setLoadState. The header, auto-load and load-state setters all
 * refresh the whole wrapper, so the footer text and the item count follow them.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.novel.read.R;

/**
 * A RecyclerView that pages: the adapter given to setAdapter is wrapped in one that adds an
 * optional header view and a footer that shows the load state. Scrolling down to the footer calls
 * the OnLoadMoreListener, once, until setLoadState or setLoadingMore(false) lets it ask again.
 * Load states: 0 ready (more can be loaded), 1 no more, 2 failed.
 */
public class LoadMoreRecycerView extends RecyclerView {

    /**
     * View types reserved at the bottom of the int range, kept apart from the inner adapter's own
     * types, which pass through unchanged.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private OnLoadMoreListener mOnLoadMoreListener;
    private AutoLoadAdapter mAutoLoadAdapter;
    private View mHeaderView;
    private boolean mHeaderEnable;
    /**
     * Also decides whether the footer row exists at all.
     */
    private boolean mAutoLoadMoreEnable = true;
    /**
     * Guards against repeated callbacks while scrolling goes on. The scroll listener sets it;
     * setLoadState or setLoadingMore clears it.
     */
    private boolean mLoadingMore;
    private int mLoadState;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreRecycerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only with a LinearLayoutManager or a subclass
                // such as GridLayoutManager, because the last visible position comes from it.
                if (dy <= 0 || mOnLoadMoreListener == null || !mAutoLoadMoreEnable || mLoadingMore
                        || mAutoLoadAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // Positions are the wrapper's. For example, a header, 20 rows and a footer make 22
                // items, so the call fires once position 21, the footer, is visible.
                if (last >= mAutoLoadAdapter.getItemCount() - 1) {
                    mLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper, which registers its own observer on the given adapter;
        // null leaves the list with no adapter.
        mAutoLoadAdapter = adapter == null ? null : new AutoLoadAdapter(adapter);
        super.setAdapter(mAutoLoadAdapter);
    }

    /**
     * The adapter the list shows: the given one with header and footer. Data changes are to be
     * notified to it.
     */
    public Adapter getRealAdapter() {
        return mAutoLoadAdapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyChanged();
    }

    public void setHeaderEnable(boolean enable) {
        mHeaderEnable = enable;
        notifyChanged();
    }

    public boolean isAutoLoadMoreEnable() {
        return mAutoLoadMoreEnable;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMoreEnable = enable;
        notifyChanged();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true: a load runs (or nothing is left), so scrolling asks for no more.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /**
     * Ends a load: 1 (no more) keeps further loads off, 0 and 2 let scrolling ask again.
     */
    public void setLoadState(int state) {
        mLoadState = state;
        // State 1 leaves mLoadingMore set, so the scroll listener stays silent until a later
        // setLoadState(0) or setLoadingMore(false).
        mLoadingMore = state == 1;
        notifyChanged();
    }

    private void notifyChanged() {
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasHeader() {
        return mHeaderEnable && mHeaderView != null;
    }

    private class AutoLoadAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        AutoLoadAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int headerCount() {
            return hasHeader() ? 1 : 0;
        }

        private boolean hasFooter() {
            // The footer appears only with auto-load on and at least one data row, so an empty
            // list shows no footer text.
            return mAutoLoadMoreEnable && mInner.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            // For example, an enabled header and 5 rows give 1 + 5 + 1 = 7.
            return headerCount() + mInner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // Any position past the inner rows is the footer; inner positions are shifted back by
            // the header count.
            if (position - headerCount() >= mInner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(position - headerCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // A single header view serves every header holder, so it is detached from any old
                // parent first, because a view can have only one parent.
                if (mHeaderView.getParent() != null) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                // Inside this RecyclerView subclass, LayoutParams resolves to
                // RecyclerView.LayoutParams, so the row fills the list's width.
                mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(mHeaderView) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                footer.setGravity(Gravity.CENTER);
                // Twelve dp of padding on each side, converted to pixels by the screen density.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(padding, padding, padding, padding);
                footer.setTextColor(parent.getResources().getColor(R.color.app_text_hint_color));
                return new ViewHolder(footer) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // The footer text is read from mLoadState at bind time: 1 gives no more, 2 gives
            // failed, anything else gives the loading text.
            if (type == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(mLoadState == 1 ? R.string.load_more_no_more
                        : mLoadState == 2 ? R.string.load_more_failed : R.string.loading);
            } else if (type != TYPE_HEADER) {
                // The header holder needs no binding, since its view is the caller's own.
                mInner.onBindViewHolder(holder, position - headerCount());
            }
        }
    }
}
