/*
 * Lists the bookmarks of the book passed in the host activity's intent and opens one in the reader
 * when it is tapped. onCreate reads the book and the current bookmark from the intent, then binds
 * the library service; only after the bind callback runs are bookmarks fetched on a worker thread
 * and highlighting styles loaded. onCreateView binds the views and builds the adapter, which
 * shares the style map and the comparator. Pages fetched before the adapter exists wait in the
 * bookmarks list and are added in setupRecyclerView; later pages are posted to the main thread.
 */
package com.melnodex.novel.read.frgt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.ReadCatalogActivity;
import com.melnodex.novel.read.adapter.BookMarkAdapter;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.view.ListDividerDecoration;
import com.melnodex.novel.read.view.fastscroll.FastScrollRecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class BookMarkFrgt extends Fragment {


    @BindView(R.id.recycler_view_list)
    FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.no_file_layout)
    LinearLayout mNoDataLayout;

    /**
     * Volatile because the worker thread in loadBookmarks reads it after setupRecyclerView assigns
     * it on the main thread.
     */
    private volatile BookMarkAdapter adapter;
    private volatile Book book;
    private final Map<Integer, HighlightingStyle> highlightingStyles = Collections.synchronizedMap(new HashMap<Integer, HighlightingStyle>());
    private volatile Bookmark currentBookmark;
    private final BookCollectionShadow libraryService = new BookCollectionShadow();
    private final Comparator<Bookmark> bookmarkComparator = new Bookmark.ByTimeComparator();
    private final ZLResource resource = ZLResource.resource("bookmarksView");
    /**
     * Serializes whole loadBookmarks runs, so two fetch threads never interleave clear and addAll
     * on bookmarks.
     */
    private final Object lock = new Object();
    /**
     * Written by the worker thread and read on the main thread, hence the synchronized wrapper;
     * after each fetch it holds only the most recent page, not the full set.
     */
    private List<Bookmark> bookmarks = Collections.synchronizedList(new LinkedList<Bookmark>());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = FBReaderIntents.getBookExtra(getActivity().getIntent(), libraryService);
        // Without a book, the host activity is finished.
        if (book == null) {
            getActivity().finish();
        }
        currentBookmark = FBReaderIntents.getBookmarkExtra(getActivity().getIntent());

        // The service can only be used once it is bound, so both loads wait for this callback.
        libraryService.bindToService(getActivity(), new Runnable() {
            public void run() {
                loadBookmarks();
                loadHighlightingStyles();
            }
        });


    }

    private void loadBookmarks() {
        new Thread(new Runnable() {
            public void run() {
                synchronized (lock) {
                    BookmarkQuery query = new BookmarkQuery(book, 50);
                    List<Bookmark> thisBookBookmarks;
                    // Each query fetches up to 50 bookmarks, query.next() moves to the following
                    // page, and the first empty page ends the loop; 120 bookmarks arrive as pages
                    // of 50, 50 and 20, then an empty one.
                    for (; ; query = query.next()) {
                        thisBookBookmarks = libraryService
                                .bookmarks(query);
                        if (thisBookBookmarks.isEmpty()) {
                            break;
                        }
                        // Replacing instead of appending leaves bookmarks holding the current page
                        // only.
                        bookmarks.clear();
                        bookmarks.addAll(thisBookBookmarks);
                        // A null adapter means the view is not built yet; setupRecyclerView then
                        // adds the list contents itself.
                        if (adapter != null) {
                            // thisBookBookmarks is reassigned on each pass, so the anonymous
                            // runnable needs this final copy.
                            final List<Bookmark> page = thisBookBookmarks;
                            // Adapter and view changes must run on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    adapter.addBookmarks(page);
                                    updateEmptyView();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    private void loadHighlightingStyles() {
        // Locking the map makes clear and refill a single step for other code that synchronizes on
        // the same map.
        synchronized (highlightingStyles) {
            highlightingStyles.clear();
            final List<HighlightingStyle> styles = libraryService
                    .highlightingStyles();
            for (HighlightingStyle s : styles) {
                // Styles are keyed by their Id; a repeated Id keeps the later style.
                highlightingStyles.put(s.Id, s);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UiUtils.inflateLayout(R.layout.bookmark_frgt);
        // Fills mRecyclerView and mNoDataLayout; this must happen before setupRecyclerView, which
        // uses both.
        ButterKnife.bind(this,view);
        //设置数据
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListDividerDecoration dividerDecoration = new ListDividerDecoration();
        dividerDecoration.setColor(getResources().getColor(R.color.center_line_color));
        dividerDecoration.setDividerHeight(1);
        mRecyclerView.addItemDecoration(dividerDecoration);
        adapter = new BookMarkAdapter(getActivity(), book, libraryService,
                bookmarkComparator, highlightingStyles);
        adapter.setListener(new BookMarkAdapter.BookmarkClickListener() {
            @Override
            public void onBookmarkClick(int position) {
                // The cast assumes each item is a Bookmark. A null item instead calls
                // setHideBookTitle(false) and saves currentBookmark, but only when
                // getHideBookTitle is true. In every case the host is then cast to
                // ReadCatalogActivity, so a different host activity would throw
                // ClassCastException.
                Bookmark b = (Bookmark) adapter.getBookmarks().get(position);
                if (b != null) {
                    openBookmark(b);
                } else {
                    if (adapter.getHideBookTitle()) {
                        adapter.setHideBookTitle(false);
                        libraryService.saveBookmark(currentBookmark);
                    }
                }
                ((ReadCatalogActivity) getActivity()).setExitSwichLayout();
            }

            // Long clicks are ignored.
            @Override
            public void onBookmarkLongClick(int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        // Adds the pages fetched before the adapter existed; pages fetched later arrive through
        // the runnable posted in loadBookmarks.
        adapter.addBookmarks(bookmarks);
        updateEmptyView();
    }

    private void openBookmark(Bookmark bookmark) {
        // The access is recorded and saved through the service, then the FBReaderApp singleton
        // jumps to the bookmark.
        bookmark.markAsAccessed();
        libraryService.saveBookmark(bookmark);
        ((FBReaderApp) FBReaderApp.Instance()).gotoBookmark(bookmark, false);
    }

    @Override
    public void onDestroy() {
        if (libraryService != null) {
            // Releases the service binding made in onCreate.
            libraryService.unbind();
        }
        super.onDestroy();
    }



    /**
     * 更新视图
     */
    private void updateEmptyView() {
        // Visibility follows the bookmarks list, which holds the latest fetched page; this is
        // called only on the main thread.
        if (bookmarks != null && bookmarks.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
