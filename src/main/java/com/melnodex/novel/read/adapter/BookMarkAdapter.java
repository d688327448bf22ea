/*
 * Lists a book's bookmarks in a RecyclerView, where a null entry stands for a new-bookmark row and
 * each real bookmark shows its highlight color, its text and, unless hidden, its book title.
 * addBookmarks merges incoming bookmarks into the sorted list on the UI thread, and row taps are
 * passed to a BookmarkClickListener by position. The list is synchronized, and the comparator
 * given to the constructor must be the one that orders it.
 */
package com.melnodex.novel.read.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.widget.AmbilWarnaPrefWidgetView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.BookMarkViewHolder> {
    private Context context;
    private volatile Book book;
    private boolean hideBookTitle;
    Map<Integer, HighlightingStyle> styles;
    /**
     * Kept sorted by comparator, since addBookmarks relies on that order for its binary search.
     */
    private List<Bookmark> bookmarks = Collections.synchronizedList(new LinkedList<Bookmark>());
    private Comparator<Bookmark> comparator;
    private IBookCollection libraryService;
    private BookmarkClickListener listener;
    private final ZLResource bookmarkResource = ZLResource.resource("bookmarksView");

    public BookMarkAdapter(Context context, Book book, IBookCollection libraryService, Comparator<Bookmark> comparator, Map<Integer, HighlightingStyle> styles) {
        this.context = context;
        this.book = book;
        this.libraryService = libraryService;
        this.comparator = comparator;
        this.styles = styles;
    }

    public void setListener(BookmarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BookMarkViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against parent without attaching it gives the row the parent's layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bookmark_item, parent, false);
        final BookMarkViewHolder holder = new BookMarkViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BookMarkViewHolder holder, final int position) {
        Bookmark bookmark = bookmarks.get(position);
        if (bookmark == null) {// 新建书签
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_laucher);
            holder.colorContainer.setVisibility(View.GONE);
            holder.textView.setText(bookmarkResource.getResource("new").getValue());
            holder.bookTitleView.setVisibility(View.GONE);
        } else {
            // Visibility is set on the changing views in both branches, because a holder can be
            // recycled between the null row and a real bookmark.
            holder.imageView.setVisibility(View.GONE);
            holder.colorContainer.setVisibility(View.VISIBLE);
            // The swatch color is looked up in styles by the bookmark's style id; an id missing
            // from the map passes null to setupColorView.
            org.geometerplus.android.fbreader.bookmark.BookmarksUtil.setupColorView(holder.colorView, styles.get(bookmark.getStyleId()));
            holder.textView.setText(bookmark.getText());
            // hideBookTitle is read only at bind time, so changing it affects just the rows bound
            // afterwards unless the list is refreshed.
            if (hideBookTitle) {
                holder.bookTitleView.setVisibility(View.GONE);
            } else {
                holder.bookTitleView.setVisibility(View.VISIBLE);
                holder.bookTitleView.setText(bookmark.BookTitle);
            }
        }

        holder.bookmarkItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position captured at bind time is passed on, so the listener looks the
                    // bookmark up in the current list.
                    listener.onBookmarkClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    public static class BookMarkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bookmark_item_icon)
        ImageView imageView;
        @BindView(R.id.bookmark_item_color)
        AmbilWarnaPrefWidgetView colorView;
        @BindView(R.id.bookmark_item_color_container)
        View colorContainer;
        @BindView(R.id.bookmark_item_text)
        TextView textView;
        @BindView(R.id.bookmark_item_booktitle)
        TextView bookTitleView;
        @BindView(R.id.bookmark_item_layout)
        LinearLayout bookmarkItemLayout;

        public BookMarkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public boolean getHideBookTitle() {
        return hideBookTitle;
    }

    public void setHideBookTitle(boolean hideBookTitle) {
        this.hideBookTitle = hideBookTitle;
    }

    /**
     * Returns the live synchronized list; callers iterating it must synchronize on it as
     * addBookmarks does.
     */
    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    /**
     * The context must be an Activity, because the merge is posted through runOnUiThread.
     */
    public void addBookmarks(final List<Bookmark> bookmarks) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (BookMarkAdapter.this.bookmarks) {
                    // keep the list sorted and skip bookmarks that are already present
                    for (Bookmark b : bookmarks) {
                        // When b is absent binarySearch returns minus the insertion point minus
                        // one: with [A, C] and b sorting between them it returns -2, and -(-2) - 1
                        // = 1 puts b between A and C. A non-negative index means the comparator
                        // finds an equal bookmark, so b is skipped.
                        final int index = Collections.binarySearch(BookMarkAdapter.this.bookmarks, b, comparator);
                        if (index < 0) {
                            BookMarkAdapter.this.bookmarks.add(- index - 1, b);
                        }
                    }
                }
                // The redraw is triggered after the lock is released and still on the UI thread,
                // so the RecyclerView sees the fully merged list.
                notifyDataSetChanged();
            }
        });
    }

    public interface BookmarkClickListener {
        void onBookmarkClick(int position);
        void onBookmarkLongClick(int position);
    }
}
