package com.melnodex.novel.read.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.DetailBook;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.utils.DisplayUtils;
import com.melnodex.novel.read.model.DetailsModel;

import java.util.ArrayList;
import java.util.List;

public class BookDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setDetails; setDetails may store null, which
     * getItemCount, getItemViewType and onBindViewHolder each check.
     */
    private List<DetailBook> details = new ArrayList<>();

    public BookDetailAdapter(Context context) {
        this.context = context;
    }

    public void setDetails(List<DetailBook> details) {
        // The caller's list is kept rather than copied, so later edits to it show up only after
        // another notify call.
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View rootView;
        // These keys are the values getItemViewType takes from DetailBook.getType: 1 title, 2
        // grid, 3 line, 4 text; any other value leaves holder null.
        switch (viewType) {
            case 1:
                rootView = LayoutInflater.from(context).inflate(R.layout.book_details_item_title_layout, null);
                holder = new TitleHolder(rootView);
                break;
            case 2:
                rootView = LayoutInflater.from(context).inflate(R.layout.book_details_item_recycle_layout, null);
                holder = new RecycleHolder(rootView);
                break;
            case 3:
                rootView = LayoutInflater.from(context).inflate(R.layout.book_details_item_line_layout, null);
                holder = new LineHolder(rootView);
                break;
            case 4:
                rootView = LayoutInflater.from(context).inflate(R.layout.book_details_item_text_layout, null);
                holder = new TextHolder(rootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns without binding when there is no data or the entry is null, leaving the recycled
        // views as they were.
        if (details == null || details.size() <= 0) {
            return;
        }
        DetailBook item = details.get(position);
        if (item == null) {
            return;
        }
        if (holder instanceof TitleHolder) {
            TitleHolder _holder = (TitleHolder) holder;
            _holder.title.setText(item.getTitle());
            // The tag is stored on the holder so that change can tell which section's button was
            // tapped.
            _holder.setTag(item.getTag());
        } else if (holder instanceof RecycleHolder) {
            RecycleHolder _holder = (RecycleHolder) holder;
            _holder.title.setText(item.getTitle());
            _holder.setTag(item.getTag());
            // Each grid holder keeps one nested adapter for its whole life, so a recycled grid row
            // just receives the new pack list.
            _holder.adapter.setItems(item.getPackList());

        } else if (holder instanceof LineHolder) {

        } else if (holder instanceof TextHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (details != null) {
            return details.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Row with a section title and a change button; a click only logs, choosing the message by
     * whether the tag equals "hot".
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_details_item_title)
        TextView title;
        @BindView(R.id.book_details_item_title_change)
        TextView change;
        String tag;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.book_details_item_title_change)
        public void change() {
            if ("hot".equals(tag)) {
                Log.w("info", "hot onclick");
            } else {
                Log.w("info", "read onclick");
            }
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Row with a title, a change button and a nested four-column book grid; ButterKnife must bind
     * before setupRecyclerView, which uses recyclerView.
     */
    public class RecycleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_details_item_title)
        TextView title;
        @BindView(R.id.book_details_item_title_change)
        TextView change;
        @BindView(R.id.book_details_item_recycleview)
        RecyclerView recyclerView;
        String tag;

        private BookDetailItemAdapter adapter;

        public RecycleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            setupRecyclerView();
        }

        private void setupRecyclerView() {
            // The span count 4 here and in the decoration must stay equal, or the decoration
            // computes columns that differ from the grid's.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            // 8 dp converted to pixels for the screen density is the gap between cells.
            int spacing = DisplayUtils.dpToPx(context.getResources(), 8.0F);
            GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(4, spacing, false);
            recyclerView.addItemDecoration(gridSpacingDecoration);
            adapter = new BookDetailItemAdapter(context);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        }

        @OnClick(R.id.book_details_item_title_change)
        public void change() {
            // Sends the books currently shown to DetailsModel and shows whatever list it returns;
            // the tag plays no part here.
            List<ShelfBookEntity> changedBookData = DetailsModel.getInstance().getChangedBookData(adapter.getItems());
            adapter.setItems(changedBookData);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public class LineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_details_item_line)
        View lineView;

        public LineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_details_item_copyright)
        TextView copyRight;

        public TextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Splits a fixed spacing across cell edges so every column loses the same width and
     * neighbouring cells sit spacing apart; includeEdge adds spacing on the outer edges too.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing, spanCount;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column is taken from the adapter position, which holds only while every item
            // fills exactly one span.
            int column = position % spanCount;
            if (includeEdge) {
                // With spanCount 4 and spacing 8, columns get left 8, 6, 4, 2 and right 2, 4, 6,
                // 8, so the outer edges also get the full 8.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top gap, while every row gets a bottom gap, so rows
                // stay spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spanCount 4 and spacing 8, columns get left 0, 2, 4, 6 and right 6, 4, 2,
                // 0, so each cell loses 6 and every inner gap is 8.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first get a top gap, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
