/*
 * Shows search results as book rows in a RecyclerView and opens a book when a row is tapped.
 * setBooks stores the list and refreshes both this adapter and the separately set realAdapter, so
 * setRealAdapter must be called first. Each row inflates book_item into a BookViewHolder, and
 * bindBookViewHolder fills cover, title, summary, author, word count and serial status from the
 * BookItem at that position. A tap logs a click event, converts the item to a ShelfBookEntity and
 * hands it to BookNavigator, which needs the context to be an Activity.
 */
package com.melnodex.novel.read.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.entity.SearchResultEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.TextFormatter;
import com.melnodex.novel.read.util.ImageLoader;
import com.melnodex.novel.read.model.DataConversionModel;

import java.util.List;

public class SearchRsultAdapter extends RecyclerView.Adapter{

    private Context context;

    private OnItemClickListener itemClickListener;

    /**
     * Another adapter that must also hear about data changes; setBooks calls it directly, so it
     * must be set before any data arrives.
     */
    private RecyclerView.Adapter realAdapter;

    protected List<SearchResultEntity.BookItem> books;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Every row is cast to BookViewHolder, which holds because onCreateViewHolder builds only
        // that kind.
        bindBookViewHolder((BookViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        return createBookViewHolder(parent,viewType);
    }

    public SearchRsultAdapter(Context context){
        this.context = context;
    }

    public void setBooks(List<SearchResultEntity.BookItem> books) {
        this.books = books;
        notifyDataSetChanged();
        realAdapter.notifyDataSetChanged();
    }

    public void setRealAdapter(RecyclerView.Adapter adapter) {
        this.realAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.book_item, parent, false);

        return new BookViewHolder(view);
    }

    public void bindBookViewHolder(BookViewHolder holder, final int position) {
        // Returns for an unset or empty list, a missing holder or a position past the end; the row
        // then keeps whatever its recycled holder last showed.
        if (books == null || books.size() == 0 || holder == null || position >= books.size()) {
            return;
        }
        final SearchResultEntity.BookItem b = books.get(position);
        if (b == null) {
            return;
        }

        ImageLoader.getInstance().loadImage(context,b.getImage_link(),holder.icon);

        // An empty title, like an empty summary below, skips setText, so a recycled row keeps its
        // earlier text.
        if (!TextUtils.isEmpty(b.getBook_name())) {
            holder.title.setText(Html.fromHtml(TextFormatter.toHtmlText(b.getBook_name())));
        }

        if (!TextUtils.isEmpty(b.getProfiles())) {
            holder.comment.setText(TextFormatter.simplify(TextFormatter.toHtmlText(b.getProfiles().toString())));
        }

        String author = b.getAuthor();
        holder.author.setText(author);

        // The count is parsed from its string form, and a non-numeric value throws
        // NumberFormatException. book_type 0 shows the raw count. Any other type shows whole units
        // of ten thousand by integer division, so 123456 words becomes "12万字".
        long word = Long.parseLong(b.getWords() + "");
        if (b.getBook_type() == 0) {
            holder.word.setText(word + "字");
        } else {
            holder.word.setText((word / 10000) + "万字");
        }

        // is_over 0 and 1 select the two status labels; any other value hides the label.
        if (b.getIs_over() == 0) {
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("连载中");
        } else if (b.getIs_over() == 1) {//1：已经完结
            holder.isOver.setVisibility(View.VISIBLE);
            holder.isOver.setText("完结");
        } else {
            holder.isOver.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.recordClick("search_result_booklist_click");

                // Reads the item again using the position captured at bind time rather than
                // reusing b.
                SearchResultEntity.BookItem b = (SearchResultEntity.BookItem) books.get(position);
                ShelfBookEntity book = DataConversionModel.getInstance().fromSearchResultEntityToShelfBook(b);
                book.setLoadBookDetail(false);
                BookNavigator.openBook((Activity) context,book);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the guard in bindBookViewHolder.
        return books != null ? books.size() : 0;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.word)
        TextView word;
        @BindView(R.id.tag_one)
        TextView tag_one;
        @BindView(R.id.tag_two)
        TextView tag_two;
        @BindView(R.id.book_status_view)
        ImageView status;
        @BindView(R.id.is_over)
        TextView isOver;//是否完结

        public BookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String intent);
    }
}
