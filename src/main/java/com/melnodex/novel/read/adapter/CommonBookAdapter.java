/*
 * Shows a mixed list of books and native ad views in a RecyclerView. The class of each element
 * picks its row. An ad view gets a bare FrameLayout that the ad is moved into on bind, and a book
 * gets an inflated book_item filled by BookViewHolder. setData keeps the caller's list, so
 * addAdView inserts straight into it. bookRank counts past the ads, so ranks number the books
 * alone. Clicks and long clicks report the adapter position to one listener.
 */
package com.melnodex.novel.read.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.utils.HtmlTextUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The book list of the shelf and the rank, category and search lists. It shows the caller's own
 * list: a row per book, and each native ad view that addAdView put into that list.
 */
public class CommonBookAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_AD = 1;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private Context context;
    private List<Object> data = new ArrayList<>();
    /**
     * Exposed through getAdPositionMap for callers to fill. Inside this adapter only removeAdView
     * changes it, dropping that ad's entry.
     */
    private HashMap<NativeExpressADView, Integer> adPositionMap = new HashMap<>();
    private OnItemClickListener listener;
    /**
     * Both flags are read at bind time, so a change shows only on rows bound afterwards.
     */
    private boolean showRank;
    private boolean longClickEnabled;

    public CommonBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list itself, so positions index the caller's list and added ads land in it.
     */
    public void setData(List<Object> data) {
        // A null list makes getItemCount return 0.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    public HashMap<NativeExpressADView, Integer> getAdPositionMap() {
        return adPositionMap;
    }

    public void addAdView(int position, NativeExpressADView adView) {
        // Positions 0 through size are accepted, with size appending at the end; any other index
        // is ignored. The adapter is not notified here, so the insert appears on the caller's next
        // notify call.
        if (position >= 0 && position <= data.size()) {
            data.add(position, adView);
        }
    }

    public void removeAdView(int position, NativeExpressADView adView) {
        adPositionMap.remove(adView);
        // remove(Object) drops the first element equal to the ad view. Only if something was
        // removed is the removal announced, at the position the caller passed.
        if (data.remove(adView)) {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not an ad view is treated as a book and cast to BaseBookEntity on
        // bind.
        return data.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_BOOK;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // Ad rows start as an empty full-width container, so any ad can be placed in any
            // recycled ad row.
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object item = data.get(position);
        if (item instanceof NativeExpressADView) {
            NativeExpressADView adView = (NativeExpressADView) item;
            FrameLayout container = (FrameLayout) holder.itemView;
            // A recycled container may still hold another ad, and this ad may still sit in an
            // earlier row's container. A view can have only one parent, so both are detached
            // before addView.
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            adView.render();
            return;
        }
        ((BookViewHolder) holder).bind((BaseBookEntity) item, position);
    }

    class BookViewHolder extends BaseViewHolder {
        ImageView icon;
        TextView rank;
        TextView title;
        TextView comment;
        TextView author;
        TextView word;
        TextView isOver;

        BookViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            rank = (TextView) view.findViewById(R.id.rank);
            title = (TextView) view.findViewById(R.id.title);
            comment = (TextView) view.findViewById(R.id.comment);
            author = (TextView) view.findViewById(R.id.author);
            word = (TextView) view.findViewById(R.id.word);
            isOver = (TextView) view.findViewById(R.id.is_over);
        }

        void bind(BaseBookEntity book, final int position) {
            ImageLoader.getInstance().display(context, book.getImage_link(), icon);
            title.setText(book.getBook_name());
            // Profiles go through HtmlTextUtils.htmlToText and then removeWhitespace. A null
            // profile shows an empty line.
            comment.setText(book.getProfiles() == null ? "" : HtmlTextUtils.removeWhitespace(
                    HtmlTextUtils.htmlToText(book.getProfiles())));
            author.setText(book.getAuthor());
            word.setText(book.getWords() + "字");
            // a book with new chapters (the shelf's update check sets is_new) is marked
            isOver.setText("更新");
            isOver.setVisibility(book.getIs_new() == 1 ? View.VISIBLE : View.GONE);
            rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
            // The rank counts books only: with [book, ad, book] the row at position 2 shows 2.
            rank.setText(String.valueOf(bookRank(position)));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Set to null when disabled, so a recycled row does not keep a long-click handler from
            // an earlier bind. Returning true consumes the press, so no click follows it.
            itemView.setOnLongClickListener(longClickEnabled ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            } : null);
        }
    }

    /**
     * The rank of the book at position, counting books only.
     */
    private int bookRank(int position) {
        // Counts the non-ad elements from 0 through position inclusive. For example, [book, ad,
        // book, book] at position 3 gives 3, and the loop length grows with the position.
        int rank = 0;
        for (int i = 0; i <= position; i++) {
            if (!(data.get(i) instanceof NativeExpressADView)) {
                rank++;
            }
        }
        return rank;
    }
}
