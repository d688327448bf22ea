/*
 * Shows a book's chapter catalog in a fast-scroll list and can fetch newer chapters when the end
 * of the list is reached. initData builds the chapter list before the base class creates its
 * views, taking it from the local database for book type 1 and from the open FBReader document's
 * top-level table of contents otherwise. createSuccessView binds the recycler, wires the adapter,
 * scrolls to the current chapter and decides whether load-more is on. onLoad hands the list to the
 * adapter, and onLoadMore appends server chapters to that same shared list, saves them and
 * refreshes the adapter.
 */
package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity2;
import com.melnodex.novel.read.adapter.BookCatalogAdapter;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.response.UpdateChapterResponse;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.NetworkUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.model.UpdateChapterModel;
import com.melnodex.novel.read.view.ListDividerDecoration;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.view.fastscroll.FastScrollRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.network.NetworkLibrary;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class DetailsCatalogActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener {

    /**
     * Book taken from the "basebook" extra; the title, adapter, load-more switch and server
     * request all dereference it, so it must be non-null once initData has run.
     */
    private ShelfBookEntity shelfBook;
    /**
     * Shared chapter list: initData fills or replaces it, onLoadMore appends to it, and the
     * adapter is handed this same list object.
     */
    private List<ChapterEntity> chapters = new ArrayList<>();
    @BindView(R.id.recycler_view_list)
    FastScrollRecyclerView mRecyclerView;
    private BookCatalogAdapter adapter;
    /**
     * Scroll target from the "toc_index" extra, defaulting to 0; it is used only for type-1 books.
     */
    private int chapterIndex = 0;
    protected NetworkLibrary networkLibrary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay ahead of super.onCreate: createSuccessView and getTitleBarName both read
        // shelfBook, which stays null until initData has run.
        initData();
        super.onCreate(savedInstanceState);
        setEnterSwichLayout();

    }

    @Override
    protected View createSuccessView() {
        View view = UiUtils.inflateLayout(R.layout.details_catalog);
        // Binding has to come first because initSwipeBackFinish reads mRecyclerView.
        ButterKnife.bind(this,view);
        initSwipeBackFinish();
        return view;
    }

    @Override
    protected void onLoad() {
        // Both this SUCCEED post and the NODATA post in updateEmptyState use the same keyboardDelayMs.
        // NODATA is posted later, so it runs last and wins when the list is empty.
        adapter.setChapters(chapters);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
            }
        }, AppConstants.keyboardDelayMs);
        updateEmptyState();
    }

    @Override
    protected String getTitleBarName() {
        return "《" + shelfBook.getBook_name() +"》";
    }

    private void initData(){
        shelfBook = (ShelfBookEntity) getIntent().getSerializableExtra("basebook");
        chapterIndex = getIntent().getIntExtra("toc_index", 0);
        // The clear matters only for the TOC branch, because the type-1 branch replaces the list
        // object with the one returned by DaoHelper.
        chapters.clear();

        if (shelfBook.getBook_type() == 1) {
            chapters = DaoHelper.getInstance().getChapterList(shelfBook.getBook_id());
        } else {
            final FBReaderApp fbreader =
                    (FBReaderApp) ZLApplication.Instance();
            TOCTree toc = fbreader.Model.TOCTree;
            // Only direct children of the TOC root become entries, so nested sections are not
            // listed and list positions equal subtree indexes, which findChapterPosition relies
            // on.
            for (int i = 0; i < toc.subtrees().size(); i++) {
                ChapterEntity chapter = new ChapterEntity();
                chapter.setChapter_title(toc.subtrees().get(i).getText());
                chapter.setReference(toc.subtrees().get(i).getReference());
                chapters.add(chapter);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets up the list with a vertical layout, a divider, the adapter and the load-more listener,
     * then scrolls to the reader's position and sets load-more. The adapter is created only here,
     * and both onLoad and onLoadMore use it.
     */
    protected void initSwipeBackFinish() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setColor(this.getResources().getColor(R.color.center_line_color));
        decoration.setDividerHeight(1);
        mRecyclerView.addItemDecoration(decoration);
        adapter = new BookCatalogAdapter(this,shelfBook,false);
        adapter.setActivity(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);

        // Type-1 books use the index passed in the intent; other books find the reader's current
        // TOC element by its title.
        if (shelfBook.getBook_type() == 1) {
            mRecyclerView.scrollToPosition(chapterIndex);
        } else {
            final FBReaderApp fbreader =
                    (FBReaderApp) ZLApplication.Instance();
            TOCTree toc = fbreader.Model.TOCTree;
            TOCTree currentChapter = fbreader.getCurrentTOCElement();

            int index = findChapterPosition(currentChapter, toc);
            mRecyclerView.scrollToPosition(index);
        }
        updateAutoLoadMore();
    }


    /**
     * Load-more stays off when is_over is 1, when book_type is 0, or when the book id is not in
     * the database; any other case turns it on. Example: a locally stored type-1 book with is_over
     * 0 gets load-more.
     */
    private void updateAutoLoadMore(){
        if (shelfBook.getIs_over() == 1 || shelfBook.getBook_type() == 0 ||
                !DaoHelper.getInstance().isBookInDB(Long.valueOf(shelfBook.getBook_id()))){
            mRecyclerView.setAutoLoadMoreEnable(false);
        }else {
            mRecyclerView.setAutoLoadMoreEnable(true);
        }
    }

    /**
     * Returns the index of the first top-level subtree whose text equals the current element's
     * text. It returns 0 when an input is null, the title is empty, the tree is empty or nothing
     * matches. Example: a current title equal to the third subtree's text gives 2, and with two
     * subtrees of the same title the first one wins.
     */
    private int findChapterPosition(TOCTree currentChapter, TOCTree toc) {
        if (currentChapter == null || toc == null
                || TextUtils.isEmpty(currentChapter.getText())
                || toc.getSize() <= 0) {
            return 0;
        }
        for (int i = 0; i < toc.subtrees().size(); i++) {
            if (currentChapter.getText().equals(toc.subtrees().get(i).getText())) {
                return i;
            }
        }
        return 0;
    }

    private void updateEmptyState(){
        // An empty or null list hides the recycler at once and shows NODATA after keyboardDelayMs.
        if (chapters != null && chapters.size() > 0){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyLoadingState(LoadingStateView.LoadingState.NODATA);
                }
            }, AppConstants.keyboardDelayMs);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Network type 0 is treated as offline: load-more is switched off, its state is set to 0,
        // and no request is sent.
        if (NetworkUtils.getNetworkType(this) == 0) {
            ToastUtils.showLongToastText("网络未连接，请连接");
            mRecyclerView.setAutoLoadMoreEnable(false);
            mRecyclerView.setLoadMoreState(0);
            return;
        }
        // Asks the server for chapters that follow the last one held, passing the book id and the
        // last chapter's id, so the list must hold at least one chapter when this runs.
        UpdateChapterModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int errno, String data) {
                // An empty body leaves the load-more state untouched.
                if (!TextUtils.isEmpty(data)) {
                    UpdateChapterResponse entity = null;
                    Gson gson = new Gson();
                    try {
                        entity = gson.fromJson(data, UpdateChapterResponse.class);
                    } catch (Exception e) {
                        LogUtils.debug("devlog","数据解析异常－－－－－－－－－－");
                        // After a parse error entity stays null, so the else branch below also
                        // runs, and its state 0 replaces this state 2.
                        mRecyclerView.setLoadMoreState(2);
                        e.printStackTrace();
                    }

                    if (entity != null && entity.getData() != null) {
                        List<ChapterEntity> list = entity.getData();
                        if(list!=null&&list.size()>0){
                            // The update toast and state 1 happen only while is_over is 0; the new
                            // chapters are appended either way.
                            if(shelfBook.getIs_over()==0){
                                ToastUtils.showLongToastText("已更新为最新数据");
                                mRecyclerView.setLoadMoreState(1);
                            }
                            // The chapters are appended to the same list the adapter was given,
                            // then saved so the database copy includes them.
                            chapters.addAll(list);
                            DaoHelper.getInstance().setChapterList(list);
                            if(adapter!=null){
                                adapter.setChapters(chapters);
                            }
                        }else {
                            mRecyclerView.setLoadMoreState(2);
                        }
                    }else {
                        ToastUtils.showLongToastText("没有更多数据啦");
                        mRecyclerView.setLoadMoreState(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLongToastText("更新章节失败");
                mRecyclerView.setLoadMoreState(2);
            }
        },shelfBook.getBook_id(),chapters.get(chapters.size()-1).getChapter_id());
    }
}
