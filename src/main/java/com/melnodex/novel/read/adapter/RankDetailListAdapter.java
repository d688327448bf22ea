/*
 * Lists the books of a ranking as rows showing cover, name, profile, author and word count.
 * setBooks replaces the list and refreshes both this adapter and the wrapped adapter, so
 * setWrappedAdapter must be called first. onBindViewHolder fills each row from its book entity.
 * Its click handler marks the entity to load details and opens the book detail screen, casting the
 * context to Activity.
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
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.ImageLoader;
import com.melnodex.novel.read.util.TextFormatter;

import java.util.List;

public class RankDetailListAdapter extends RecyclerView.Adapter<RankDetailListAdapter.BookViewHolder> {

    private Context context;
    private SearchRsultAdapter.OnItemClickListener listener;
    protected List<ShelfBookEntity> books;
    /**
     * Outer adapter that presents this one; setBooks notifies it together with this adapter
     * whenever the books change.
     */
    private RecyclerView.Adapter wrappedAdapter;

    public interface OnBookClickListener {
        void onBookClick(String id);
    }

    public RankDetailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference; a null list yields zero items.
     */
    public void setBooks(List<ShelfBookEntity> books) {
        this.books = books;
        notifyDataSetChanged();
        wrappedAdapter.notifyDataSetChanged();
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setListener(SearchRsultAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.book_item, parent, false);
        BookViewHolder holder = new BookViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BookViewHolder holder, final int position) {
        // Empty data, a null holder or a position beyond the list's end leave the row untouched.
        if (books == null || books.size() == 0) {
            return;
        }
        if (holder == null || position >= books.size()) {
            return;
        }

        final BaseBookEntity book = books.get(position);
        if (book == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(context, book.getImage_link(), holder.icon);
        // The name is formatted and parsed as HTML, so markup in it is rendered; an empty name
        // leaves the row's previous text in place.
        if (!TextUtils.isEmpty(book.getBook_name())) {
            holder.title.setText(Html.fromHtml(TextFormatter.format(book.getBook_name())));
        }
        // profile
        if (!TextUtils.isEmpty(book.getProfiles())) {
            holder.comment.setText(TextFormatter.clean(TextFormatter.format(book.getProfiles().toString())));
        }
        String authorStr = book.getAuthor();
        holder.author.setText(authorStr);
        // The value is turned into text and passed to Long.parseLong, so text that is not a whole
        // number throws NumberFormatException.
        final long wordCount = Long.parseLong("" + book.getWords());
        // Type 0 shows the raw count followed by 字. Other types show whole units of ten thousand,
        // so 123456 becomes 12万字 because integer division drops the remainder.
        if (book.getBook_type() == 0) {
            holder.word.setText(wordCount + "字");
        } else {
            holder.word.setText(wordCount / 10000 + "万字");
        }
        // The completion label is hidden for every row.
        holder.isOver.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.onEvent("search_result_booklist_click");
                // The entity is read again from the current list, at click time, using the
                // position captured at bind.
                ShelfBookEntity entity = books.get(position);
                entity.setLoadBookDetail(true);
                BookNavigator.openBookDetail((Activity) context, entity);
            }
        });
    }


    @Override
    public int getItemCount() {
        return books != null ? books.size(): 0;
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
        TextView isOver;


        public BookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
