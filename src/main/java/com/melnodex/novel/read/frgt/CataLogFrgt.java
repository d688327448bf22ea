/*
 * Shows a book's chapter list in a fast-scrolling list and, for online books that are not
 * finished, appends more chapters from the server when the user scrolls to the bottom. onCreate
 * builds the shared chapters list from the book passed in the intent: book type 1 reads it from
 * the local database, any other type reads the top-level entries of the open reader's table of
 * contents. onCreateView binds the views, hands that same list to the adapter, shows either the
 * list or the empty layout, scrolls to the current chapter and sets auto-loading. onLoadMore asks
 * for chapters after the last one held, appends them to the list, saves them to the database and
 * passes the whole list to the adapter again.
 */
package com.melnodex.novel.read.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.BookCatalogAdapter;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.response.UpdateChapterResponse;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.model.UpdateChapterModel;
import com.melnodex.novel.read.view.ListDividerDecoration;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.fastscroll.FastScrollRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.network.NetworkLibrary;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * 书籍章节目录界面
 */
public class CataLogFrgt extends Fragment implements LoadMoreRecycerView.OnLoadMoreListener {
    /**
     * Both view fields are set by ButterKnife.bind in onCreateView, so they are null until then
     * and null again once the binding is unbound.
     */
    @BindView(R.id.recycler_view_list)
    FastScrollRecyclerView mRecyclerView;//显示章节目录的recyclerView
    @BindView(R.id.no_file_layout)
    LinearLayout mNoDataLayout;//无数据的时候显示该layout
    private ShelfBookEntity bookEntity;
    private BookCatalogAdapter adapter;// 目录适配器
    /**
     * The adapter and onLoadMore share this list; for online books loadChapters replaces it with
     * the list returned by the database helper.
     */
    private List<ChapterEntity> chapters = new ArrayList<>(); // 目录
    /**
     * Read from the intent extra "toc_index" (default 0) and used only to scroll online books to
     * their current chapter.
     */
    private int tocIndex = 0;
    protected NetworkLibrary networkLibrary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so chapters is filled before setupRecycler gives it
        // to the adapter; it needs the activity attached because it reads the activity's intent.
        loadChapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UiUtils.inflateLayout(R.layout.catalog_frgt);
        ButterKnife.bind(this, view);
        setupRecycler();
        return view;
    }

    private void loadChapters() {
        // The intent must carry a ShelfBookEntity under "basebook", since bookEntity is
        // dereferenced below with no null check.
        bookEntity = (ShelfBookEntity) getActivity().getIntent().getSerializableExtra("basebook");
        tocIndex = getActivity().getIntent().getIntExtra("toc_index", 0);
        // Clearing matters only for the local path; the online branch swaps in a different list
        // object.
        chapters.clear();
        if (bookEntity.getBook_type() == 1) { //非本地书籍
            chapters = DaoHelper.getInstance().getChapterList(bookEntity.getBook_id());
        } else {// 本地书籍
            ZLApplication reader = ZLApplication.Instance();
            // The singleton is cast before the null check, so a null instance passes the cast and
            // is caught by the check below.
            FBReaderApp fbReader = (FBReaderApp) reader;
            if (fbReader != null && fbReader.Model != null && fbReader.Model.TOCTree != null) {
                TOCTree tree = fbReader.Model.TOCTree;
                // Only direct children of the root are copied, so index i in chapters equals
                // subtree index i, which findChapterIndex relies on for scrolling.
                for (int i = 0; i < tree.subtrees().size(); i++) {
                    ChapterEntity chapterEntity = new ChapterEntity();
                    chapterEntity.setChapter_title(tree.subtrees().get(i).getText());
                    chapterEntity.setReference(tree.subtrees().get(i).getReference());
                    chapters.add(chapterEntity);
                }
            }
        }
    }

    protected void setupRecycler() {
        // RecycerView相关的初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setColor(getResources().getColor(R.color.center_line_color));
        decoration.setDividerHeight(1);
        mRecyclerView.addItemDecoration(decoration);
        adapter = new BookCatalogAdapter(getActivity(), bookEntity, true);
        adapter.setActivity(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);

        // The adapter receives the same list object, and onLoadMore passes it again after
        // appending.
        adapter.setChapters(chapters);
        updateEmptyState();

        // Online books scroll to the index from the intent; other books scroll to the top-level
        // entry whose title matches the reader's current table-of-contents element.
        if (bookEntity.getBook_type() == 1) { //非本地书籍
            mRecyclerView.scrollToPosition(tocIndex);
        } else {
            ZLApplication reader = ZLApplication.Instance();
            FBReaderApp fbReader = (FBReaderApp) reader;
            if (fbReader != null && fbReader.Model != null) {
                TOCTree tree = fbReader.Model.TOCTree;
                TOCTree mCurrentTree = fbReader.getCurrentTOCElement();
                mRecyclerView.scrollToPosition(findChapterIndex(mCurrentTree, tree));
            }
        }

        updateAutoLoad();
    }

    private void updateAutoLoad() {
        // Auto-loading is on only when is_over is not 1 and book_type is not 0; for example
        // is_over 0 with type 1 enables it, while is_over 1 or type 0 disables it.
        if (!(bookEntity.getIs_over() == 1 || bookEntity.getBook_type() == 0)) { //小说未完结的网络书籍可以实现自动加载，在滑动到底部自动加载目录
            mRecyclerView.setAutoLoadMoreEnable(true);
        } else {
            mRecyclerView.setAutoLoadMoreEnable(false);
        }
    }

    /**
     * 定位当前章节item 的index位置
     */
    private int findChapterIndex(TOCTree tocTree, TOCTree tree) {
        // Matches by title text, so with duplicate titles the first one wins; a missing element,
        // empty title, empty tree or no match all give 0, the top of the list.
        int mChapterIndex = 0;
        if (tocTree == null || tree == null || TextUtils.isEmpty(tocTree.getText()) || tree.getSize() <= 0) {
            return mChapterIndex;
        }
        for (int i = 0; i < tree.subtrees().size(); i++) {
            if (tocTree.getText().equals(tree.subtrees().get(i).getText())) {
                mChapterIndex = i;
                break;
            }
        }
        return mChapterIndex;
    }


    private void updateEmptyState() {
        // A null or empty list hides the list and shows the no-data layout.
        if (chapters == null || chapters.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network it turns auto-load off, and only updateAutoLoad, called from
        // setupRecycler, turns it back on.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) { // 0 表示无网络
            ToastUtils.showShortToastText("网络未连接，请连接");
            mRecyclerView.setAutoLoadMoreEnable(false);
            mRecyclerView.setLoadMoreState(0);
            return;
        }

        //加载更多目录  默认每次有更多数据，都是追加在末尾。
        UpdateChapterModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // An empty reply returns without changing the load-more state.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                UpdateChapterResponse updateChapterResponse = null;
                Gson gson = new Gson();
                try {
                    // On a parse error the state is set to 2 and the null check below sets 2 again
                    // and returns.
                    updateChapterResponse = gson.fromJson(response, UpdateChapterResponse.class);
                } catch (Exception e) {
                    LogUtils.d("ahq", "数据解析异常－－－－－－－－－－");
                    mRecyclerView.setLoadMoreState(2);
                    e.printStackTrace();
                }

                if (updateChapterResponse == null || updateChapterResponse.getData() == null) {
                    mRecyclerView.setLoadMoreState(2);
                    return;
                }
                List<ChapterEntity> items = updateChapterResponse.getData();

                // An empty page ends loading with state 0 and a "no more" toast.
                if (items == null || items.size() <= 0) {  //列表数量为0说明已更新到最新
                    ToastUtils.showShortToastText("没有更多数据啦");
                    mRecyclerView.setLoadMoreState(0);
                } else { //有更多数据
                    // After a non-empty page the state is reset to 0 only for books with is_over
                    // 0.
                    if (bookEntity.getIs_over() == 0) {  //未完结书籍
                        ToastUtils.showShortToastText("已更新为最新数据");
                        mRecyclerView.setLoadMoreState(0);
                    }

                    // New chapters are added in memory, saved to the database, and then the full
                    // list goes back to the adapter.
                    chapters.addAll(items);
                    DaoHelper.getInstance().setChapterList(items);
                    if (adapter != null) {
                        adapter.setChapters(chapters);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils.showShortToastText("更新章节失败");
                // A failed request shows a toast and sets state 2, the same state used for
                // unusable replies.
                mRecyclerView.setLoadMoreState(2);
            }
        }, bookEntity.getBook_id(), chapters.get(chapters.size() - 1).getChapter_id());
    }
}
