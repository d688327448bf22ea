/*
 * Bookshelf screen fragment. It lists shelf books from the local database, falls back to the
 * server when the database has none, and opens a book on tap, downloading its chapter catalog
 * first when none is stored. On create it may ask the server which shelf books have new chapters,
 * then marks those books and re-renders. An RxBus subscription made in onAttach receives share
 * results and reload or pull-refresh signals, and onDestroy clears that bus key. bookList is the
 * one list every path rebuilds and renders, and selectedBook carries the tapped book into the
 * Handler that finishes opening after catalog extraction.
 */
package com.melnodex.novel.read.bookshelf.frgt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bookshelf.model.BookClickStatisticsModel;
import com.melnodex.novel.read.bookshelf.model.BookShelfModel;
import com.melnodex.novel.read.bookshelf.pulltorefresh.OnRefreshListener;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshBase;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshRecyclerView;
import com.melnodex.novel.read.bookshelf.request.BookShelfRequest;
import com.melnodex.novel.read.entity.response.UpdateChapterBatchResponse;
import com.melnodex.novel.read.bookshelf.view.ShelfDelBookPop;
import com.melnodex.novel.read.bookshelf.view.ShelfLongClickPop;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.details.model.DownLoadCatalogModel;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.entity.UpdateChapterBatchEntity;
import com.melnodex.novel.read.fbreader.model.UpdateChapterBatchModel;
import com.melnodex.novel.read.fbreader.request.FbreaderRequest;
import com.melnodex.novel.read.frgt.BaseFrgt;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.response.BaseBookResponse;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.ChapterParser;
import com.melnodex.novel.read.utils.CollectionUtils;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.view.LoadingStateView;
import com.melnodex.novel.read.view.decoration.DividerDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class BookShelfFrgt extends BaseFrgt {

    @BindView(R.id.pull_to_refresh_recyclerview)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;//下拉刷新的RecyclerView

    /**
     * Taken from the pull-to-refresh wrapper in initViews, so it stays null until the success view
     * is built; showBooks checks for that.
     */
    RecyclerView recyclerView;
    /**
     * Both pops are looked up in the host activity's layout, not the fragment's, so they are null
     * if the activity lacks those ids.
     */
    ShelfLongClickPop longClickPop;
    ShelfDelBookPop delBookPop;
    /**
     * Typed as Object, but every reader casts its entries to ShelfBookEntity.
     */
    private List<Object> bookList = new ArrayList<>();//书籍列表
    /**
     * Set on tap or long press and read later by the download callback and the Handler, so a newer
     * selection replaces the book that gets opened.
     */
    private ShelfBookEntity selectedBook;
    private CommonBookAdapter bookAdapter;
    /**
     * This Handler is passed to the catalog extractor when a book is opened; only message code 300
     * is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (selectedBook == null) {
                return;
            }
            if (msg.what == 300) {

                // Catalog path example: book_id 42 gives externalStorageRoot +
                // "/melnodexRead/file/42/42.json".
                String content = FileUtils.readFile(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + selectedBook.getBook_id()+ "/" + selectedBook.getBook_id() + ".json");
                // A null parse result leaves the stored chapters untouched, but the statistics
                // call and opening the reader still run.
                List<ChapterEntity> chapterList = ChapterParser.parse(content);
                if (chapterList != null) {
                    DaoHelper.getInstance().setChapterList(chapterList);
                }

                //统计数据
                BookClickStatisticsModel.getInstance().loadDatas(selectedBook.getBook_id());

                AppNavigator.openShelfBookReader(getActivity(), selectedBook);
                SystemUtils.sendEvent("shelf_start_read");
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach, before any view exists, so bus events can arrive early; onBusEvent
        // guards with isAdded.
        registerShareObserver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the list from the database before any view exists, so the update check below has
        // books to query.
        bookList.addAll(DaoHelper.getInstance().getShelfBookList());
        checkUpdateBatch();//更新书籍章节
    }

    private void registerShareObserver() {
        // The same key string is used in onDestroy to clear this subscription's observable.
        RxBus.getInstance().register("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", BusEvent.class)
                .subscribe(new Consumer<BusEvent>() {

                    @Override
                    public void accept(BusEvent busEvent) throws Exception {
                        onBusEvent(busEvent);
                    }

                    public void onBusEvent(BusEvent event) {
                        if (event == null) {
                            return;
                        }

                        // Events arriving while the fragment is detached are dropped.
                        if (!isAdded()) {
                            return;
                        }


                        switch (event.code) {
                            case 0:
                                ToastUtils.showShortToastText("分享成功");
                                // The share view is dismissed and the share reported only when the
                                // long-press pop and its share view both exist; otherwise just the
                                // toast shows.
                                if (longClickPop != null && longClickPop.getCustomShareView() != null) {
                                    longClickPop.getCustomShareView().dismiss();

                                    SendDDIconMode.getInstance().shareBook();
                                }

                                break;
                            case -1:
                                ToastUtils.showShortToastText("分享取消");
                                break;
                            case -2:
                                ToastUtils.showShortToastText("分享取消");
                                break;
                            case -3:
                            case -4:
                            case -5:
                            case -6:
                                ToastUtils.showShortToastText("分享取消");
                                break;
                            case 10020: {
                                // Resets the first-load flag so onLoad can run again, though
                                // onLoad still also requires isLoadData.
                                setFirstLoadData(true);
                                onLoad();
                                break;
                            }
                            case 10025:
                                // Pull-refresh outcomes come only through these bus codes, since
                                // the refresh listener itself does nothing.
                                if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null) {
                                    pullToRefreshRecyclerView.getHeaderLayout().onRefreshSuccess();
                                }
                                break;
                            case 10024:
                                if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null) {
                                    pullToRefreshRecyclerView.getHeaderLayout().onRefreshFailed();

                                }
                                break;
                            case 10022:
                            case 10023: {
                                // Reloads from the database and clears both load flags, so a
                                // following onLoad does not reload again.
                                bookList.clear();
                                bookList.addAll(DaoHelper.getInstance().getShelfBookList());
                                setLoadData(false);
                                setFirstLoadData(false);
                                if (hasCache()) {
                                    notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                                    // The list is rendered 200 ms after the state switches to
                                    // SUCCEED, not at once.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBooks(bookList);
                                        }
                                    }, 200L);
                                } else {
                                    notifyLoadingState(LoadingStateView.LoadingState.NODATA);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 创建加载成功视图
     */
    @Override
    protected View createSuccessView() {
        // initViews must run before initList, because initList uses the recyclerView that
        // initViews assigns.
        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookshelf_frgt, null, false);
            ButterKnife.bind(this, view);
            initViews();
            initList();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the existing fragment view is returned, which may be null.
            return (View) getView();
        }
    }

    // ---------------------------------------业务逻辑处理---------------------------------------
    @Override
    public void onLoad() {
        if (!isAdded()) {
            return;
        }
        // Runs only when both flags are set and clears them below, so it loads once until a bus
        // event resets them.
        if (!isLoadData() || !isFirstLoadData()) {
            return;
        }
        bookList.clear();
        bookList.addAll(DaoHelper.getInstance().getShelfBookList());
        setLoadData(false);
        setFirstLoadData(false);
        if (hasCache()) {
            showBooks(bookList);
        } else {
            // Empty database: fetch from the server with load state 0, which lets that request
            // drive the loading-state view.
            loadShelfFromServer(0);
        }
    }

    @Override
    protected boolean hasCache() {
        // True only when bookList is non-null and non-empty.
        if (bookList == null || (bookList != null && bookList.size() == 0)) {
            return false;
        }
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.bookshelf_main);
    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }

    protected void initViews() {
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        pullToRefreshRecyclerView.setupPullMode();
        // Empty listener: completion of a pull is driven by bus codes 10024 and 10025, not here.
        pullToRefreshRecyclerView.setRefreshListener(new OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });

        longClickPop = (ShelfLongClickPop) getActivity().findViewById(R.id.shelf_long_click_pop);
        delBookPop = (ShelfDelBookPop) getActivity().findViewById(R.id.shelf_del_book_pop);
    }

    protected void initList() {
        bookAdapter = new CommonBookAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, 1));
        bookAdapter.setLongClickEnabled(true);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new CommonBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index bookList directly; this matches the adapter because showBooks is
                // always handed bookList itself.
                selectedBook = (ShelfBookEntity) bookList.get(position);
                selectedBook.setLoadBookDetail(true);
                openBook();
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press while the pop is already showing is ignored and does not change the
                // selection.
                if (longClickPop != null && !longClickPop.isShowing()) {
                    selectedBook = (ShelfBookEntity) bookList.get(position);
                    selectedBook.setLoadBookDetail(true);
                    longClickPop.show();
                    longClickPop.setBook(selectedBook);
                    longClickPop.setShelfDelBookPop(delBookPop);
                }
            }
        });

    }

    private void openBook() {
        if (selectedBook == null) {
            return;
        }
        List<ChapterEntity> chapterList = DaoHelper.getInstance().getChapterList(selectedBook.getBook_id());
        // Opens at once when chapters are stored or book_type is 0; for example, a type 1 book
        // with no stored chapters goes to the download branch.
        if ((chapterList != null && chapterList.size() > 0) || (selectedBook.getBook_type() == 0)) {
            AppNavigator.openShelfBookReader(getActivity(), selectedBook);
            SystemUtils.sendEvent("shelf_start_read");
        } else {
            UIUtil.addLoadingView(getActivity(), "下载中");
            DownLoadCatalogModel.getInstance().loadDatas(new DownloadListener() {
                @Override
                public void onDownloaded(int appID, File file) {
                    UIUtil.removeLoadingView();
                    // Extraction gets the Handler, whose code 300 message then loads the catalog
                    // and opens the reader; a failed download only removes the loading view.
                    DownLoadCatalogModel.getInstance().extractorTask(selectedBook, handler);
                }

                @Override
                public void onDownloadFailed(Throwable t) {
                    UIUtil.removeLoadingView();
                }
            }, selectedBook.getBook_id());
        }
    }

    private void checkUpdateBatch() {
        UpdateChapterBatchModel model = UpdateChapterBatchModel.getInstance();
        // The request is made only when the model reports that a check is due.
        if (model.hascheckUpdate()) {
            checkChapterUpdates();
        }
    }

    public void checkChapterUpdates() {
        StringBuffer queryString = new StringBuffer();
        if (bookList != null && bookList.size() > 0) {
            // Builds "bookId,lastChapterId|" for each type 1 book with stored chapters; books 42
            // (last chapter 1007) and 43 (last 2001) give "42,1007|43,2001" after the trailing bar
            // is removed.
            for (int i = 0; i < bookList.size(); i++) {
                ShelfBookEntity shelfBook = (ShelfBookEntity) bookList.get(i);
                if (shelfBook == null) {
                    continue;
                }

                int book_type = shelfBook.getBook_type();
                if (book_type == 1) {
                    List<ChapterEntity> list = DaoHelper.getInstance().getChapterList(shelfBook.getBook_id());
                    if (list != null && list.size() > 0) {
                        queryString.append(shelfBook.getBook_id()).append(",").append(list.get(list.size() - 1).getChapter_id()).append("|");//拿到书籍id和书籍最后一章id，并进行组装
                    } else {
                        continue;
                    }
                }
            }
        }
        // No qualifying books means no request at all.
        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
            ApiClient.create(FbreaderRequest.class)
                    .updateChapterBatch(queryString.toString())
                    .enqueue(new ApiCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            UpdateChapterBatchResponse response = (UpdateChapterBatchResponse) t;
                            handleUpdateResponse(response);
                        }

                        public void handleUpdateResponse(UpdateChapterBatchResponse data) {
                            if (data == null || data.getCode() != 200) {
                                return;
                            }
                            // The timestamp is saved for any 200 response, before the data is
                            // parsed.
                            UpdateChapterBatchModel.getInstance().saveTimeStamp(System.currentTimeMillis());
                            try {
                                Gson gson = new Gson();
                                String beanJson = gson.toJson(data.getData());
                                List<UpdateChapterBatchEntity> list = gson.fromJson(beanJson, new TypeToken<List<UpdateChapterBatchEntity>>() {
                                }.getType());
                                if (list != null && list.size() > 0) {

                                    for (int i = 0; i < bookList.size(); i++) {
                                        ShelfBookEntity bookEntity = (ShelfBookEntity) bookList.get(i);
                                        for (int j = 0; j < list.size(); j++) {
                                            UpdateChapterBatchEntity entity = list.get(j);
                                            // Matching books take is_over from the server, are
                                            // flagged new and are written back with
                                            // insertOrReplace.
                                            if (bookEntity.getBook_id() == entity.getBook_id()) {
                                                bookEntity.setIs_over(entity.getIs_over());
                                                bookEntity.setIs_new(1);
                                                DaoHelper.getInstance().getShelfBookDao().insertOrReplace(bookEntity);
                                            }
                                        }
                                    }
                                }

                                // Re-reading from the database makes the rendered list reflect
                                // what was just persisted.
                                bookList.clear();
                                bookList.addAll(DaoHelper.getInstance().getShelfBookList());

                                showBooks(bookList);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the header animation in step with the lifecycle, only while a refresh is in
        // progress.
        if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null && pullToRefreshRecyclerView.isRefreshing()) {
            pullToRefreshRecyclerView.getHeaderLayout().onResumeRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null && pullToRefreshRecyclerView.isRefreshing()) {
            pullToRefreshRecyclerView.getHeaderLayout().onPauseRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the observable registered in onAttach under the same key.
        RxBus.getInstance().setObservable("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", (Observable) null);
    }

    // ---------------------------------------服务器获取数据---------------------------------------
    private void loadShelfFromServer(final int loadState) {
        ApiClient.create(BookShelfRequest.class)
                .bookshelf()
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        handleBookshelfResponse((BaseBookResponse) t);
                    }

                    public void handleBookshelfResponse(BaseBookResponse data) {
                        if (data == null) {
                            return;
                        }
                        // On code 200 the list is replaced with the server's books, rendered,
                        // given a catalog download each and saved to the database.
                        if (data.getCode() == 200) {
                            if (bookList != null) {
                                bookList.clear();
                            }
                            bookList.clear();

                            try {
                                Gson gson = new Gson();
                                String beanJson = gson.toJson(data.getData());
                                List<ShelfBookEntity> list = gson.fromJson(beanJson, new TypeToken<List<ShelfBookEntity>>() {
                                }.getType());
                                bookList.addAll(list);

                                if (bookList == null || bookList.size() < 0) {
                                    return;
                                } else {
                                    // Records that the first bookshelf load has completed.
                                    BookShelfModel.getInstance().setFirstLoadingBookShelf(false);
                                }

                                showBooks(bookList);

                                List<ShelfBookEntity> shelfBookLists = new ArrayList<>();
                                for (int i = 0; i < bookList.size(); i++) {
                                    final ShelfBookEntity entity = (ShelfBookEntity) bookList.get(i);
                                    shelfBookLists.add(entity);
                                    DownLoadCatalogModel.getInstance().loadDatas(new DownloadListener() {
                                        @Override
                                        public void onDownloaded(int appID, File file) {
                                            // A null handler means the catalog is only extracted;
                                            // nothing opens the reader.
                                            DownLoadCatalogModel.getInstance().extractorTask(entity, null);
                                        }

                                        @Override
                                        public void onDownloadFailed(Throwable t) {
                                        }
                                    }, entity.getBook_id());
                                }

                                // Saved after the downloads are queued; an exception in parsing
                                // skips both the save and the downloads.
                                DaoHelper.getInstance().setShelfBookList(shelfBookLists);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A null response returns early with no state change; any other response,
                        // even a non-200 code, reports SUCCEED when loadState is 0.
                        if (loadState == 0) {
                            notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure shows ERROR only when there are no books; otherwise SUCCEED
                        // keeps the existing list visible.
                        if (CollectionUtils.isEmpty(bookList)) {
                            if (loadState == 0) {
                                notifyLoadingState(LoadingStateView.LoadingState.ERROR);
                            }
                        } else {
                            if (loadState == 0) {
                                notifyLoadingState(LoadingStateView.LoadingState.SUCCEED);
                            }
                        }
                    }
                });
    }

    /**
     * 显示书籍列表
     */
    private void showBooks(List<Object> books) {
        // Non-empty lists go to the adapter and scroll to the top; an empty or null list switches
        // the screen to NODATA instead.
        if (books != null && books.size() > 0) {
            if (bookAdapter != null) {
                bookAdapter.setData(books);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            notifyLoadingState(LoadingStateView.LoadingState.NODATA);
        }
    }

    // ---------------------------------------简单逻辑处理---------------------------------------
    public ShelfLongClickPop getLongClickPop() {
        // Exposes the activity-level pops; each is null until initViews has run.
        return longClickPop;
    }

    public ShelfDelBookPop getDelBookPop() {
        return delBookPop;
    }
}
