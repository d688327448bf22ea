/*
 * Shows the user's bookshelf as a list, filled first from the local database through DaoHelper
 * and, when that is empty on a first load, from BookShelfModel's server request, whose books are
 * then saved back and have their catalogs fetched. Tapping a book opens the reader straight away
 * when its chapters are stored locally or its type is 0; otherwise its catalog is downloaded and
 * extracted, and readHandler gets message 300 to parse the chapter JSON and open the reader. The
 * shared books list backs the adapter and is refilled from the database on load, after a batch
 * chapter-update check, and on broadcasts handled by MsgReceiver. MsgReceiver also shows share
 * toasts and refresh-header results; onCreate registers it and onDestroy unregisters it.
 */
package com.melnodex.novel.read.frgt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.adapter.CommonBookAdapter;
import com.melnodex.novel.read.callback.DownloadCallback;
import com.melnodex.novel.read.callback.RequestCallback;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.entity.ChapterEntity;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.UpdateChapterBatchEntity;
import com.melnodex.novel.read.entity.response.BaseBookResponse;
import com.melnodex.novel.read.entity.response.UpdateChapterBatchResponse;
import com.melnodex.novel.read.util.AppConstants;
import com.melnodex.novel.read.util.BookNavigator;
import com.melnodex.novel.read.util.ChapterListParser;
import com.melnodex.novel.read.util.ClickUtils;
import com.melnodex.novel.read.util.FileUtils;
import com.melnodex.novel.read.util.LogUtil;
import com.melnodex.novel.read.util.ToastUtil2;
import com.melnodex.novel.read.model.BookClickStatisticsModel;
import com.melnodex.novel.read.model.BookShelfModel;
import com.melnodex.novel.read.model.DownLoadCatalogDao;
import com.melnodex.novel.read.model.SendDDIconMode;
import com.melnodex.novel.read.model.UpdateChapterBatchModel;
import com.melnodex.novel.read.pulltorefresh.shelf.PullToRefreshBase;
import com.melnodex.novel.read.pulltorefresh.shelf.PullToRefreshRecyclerView;
import com.melnodex.novel.read.pulltorefresh.shelf.OnRefreshListener;
import com.melnodex.novel.read.view.ShelfDelBookPop;
import com.melnodex.novel.read.view.ShelfLongClickPop;
import com.melnodex.novel.read.view.PageStateView;
import com.melnodex.novel.read.view.decoration.DividerItemDecoration;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class BookShelfFrgt extends BaseFragment {

    /**
     * Filled by BookShelfFrgt_ViewBinding when ButterKnife.bind runs in createSuccessView, so it
     * stays null until then; onResume and onPause check for that.
     */
    @BindView(R.id.pull_to_refresh_recyclerview)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Inner list taken from the pull-to-refresh wrapper in initViews; initAdapter attaches the
     * layout manager, divider and adapter to it.
     */
    RecyclerView recyclerView;

    /**
     * Both popups are looked up in the host activity's layout, not this fragment's view, so they
     * are null if the activity has no such views.
     */
    ShelfLongClickPop longClickPop;
    ShelfDelBookPop delBookPop;
    protected MsgReceiver msgReceiver;

    private CommonBookAdapter bookAdapter;

    /**
     * Declared as Object, but every element is cast to ShelfBookEntity in the click handlers and
     * the update loop, so only shelf books may be added. The same list is handed to the adapter,
     * so adapter positions index straight into it.
     */
    private List<Object> books = new ArrayList<>();

    /**
     * Book last tapped or long-pressed; readHandler and the catalog callbacks read it later, so a
     * newer tap changes which book they open.
     */
    private ShelfBookEntity selectedBook;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view exists so that checkChapterUpdate below and hasCache already see
        // the stored books.
        books.addAll(DaoHelper.getInstance().getShelfBookList());
        msgReceiver = new MsgReceiver();
        if (getActivity() != null) {
            getActivity().registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.frgt.BookShelfFrgt"));
        }
        // Must come after books is filled, because requestChapterUpdates builds its request from
        // that list.
        checkChapterUpdate();  // 章节更新
    }

    /**
     * 返回成功view即可
     */
    @Override
    protected View createSuccessView() {
        View view = null;
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.bookshelf_frgt, null, false);
            ButterKnife.bind(this, view);
            initViews();
            initAdapter();
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the existing view when inflation or binding throws; on a first
            // creation that can still be null.
            view = getView();
        }
        return view;
    }

    @Override
    protected void onLoad() {
        // Runs only when all three flags allow it; MsgReceiver sets the first-load flag again to
        // force another pass.
        if (!isAdded() || !isLoadData() || !isFirstLoadData()) {
            return;
        }

        books.clear();
        books.addAll(DaoHelper.getInstance().getShelfBookList());

        // Both flags are cleared before branching, so repeated calls return early until something
        // sets them again.
        setLoadData(false);
        setFirstLoadData(false);

        if (hasCache()) {
            showBooks(books);
            return;
        }
        // The server is asked only when nothing is stored locally and the model still marks a
        // first load; otherwise the no-data state is shown after 100 ms.
        if (BookShelfModel.getInstance().isFirstLoadingBookShelf()) {
            loadBookShelf(0);
        } else {
            readHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyLoadingState(PageStateView.LoadState.NODATA);
                }
            }, 100);
        }

    }

    @Override
    protected boolean hasCache() {
        // True when at least one book is held, which decides between showing the list and the
        // server or empty path.
        return books != null && books.size() != 0;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.bookshelf_main);
    }


    protected void initViews() {
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        pullToRefreshRecyclerView.configureRefresh();
        pullToRefreshRecyclerView.setRefreshListener(new OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {


            }
        });
        longClickPop = getActivity().findViewById(R.id.shelf_long_click_pop);
        delBookPop = getActivity().findViewById(R.id.shelf_del_book_pop);
    }

    protected void initAdapter() {
        bookAdapter = new CommonBookAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, 1));
        bookAdapter.setShelfMode(true);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnBookItemClickListener(new CommonBookAdapter.BookItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                selectedBook = (ShelfBookEntity) books.get(pos);
                selectedBook.setLoadBookDetail(false);
                openBook();
            }

            @Override
            public void onItemLongClick(int pos) {
                // A second long press while the popup is open is ignored, so the book it acts on
                // is not swapped mid-display.
                if (longClickPop == null || longClickPop.isShowing()) {
                    return;
                }
                selectedBook = (ShelfBookEntity) books.get(pos);
                selectedBook.setLoadBookDetail(false);
                // The popup is shown first, then given the book and the delete popup it hands off
                // to.
                longClickPop.show();
                longClickPop.setBook(selectedBook);
                longClickPop.setShelfDelBookPop(delBookPop);
            }
        });
    }

    private void openBook() {
        if (selectedBook == null) {
            return;
        }
        List<ChapterEntity> chaptersList = DaoHelper.getInstance().getChapterList(selectedBook.getBook_id());
        // Type 0 books open without a chapter list; any other type needs stored chapters, e.g. a
        // type 1 book with an empty list goes to the download branch.
        if ((chaptersList != null && chaptersList.size() > 0) || selectedBook.getBook_type() == 0) {
            BookNavigator.startRead(getActivity(), selectedBook);
            ClickUtils.onEvent("shelf_start_read");
        } else {
            // The loading overlay is removed in both the success and the failure callback.
            UIUtil.addLoadingView(getActivity(), "下载中");
            DownLoadCatalogDao.getInstance().loadDatas(new DownloadCallback() {
                @Override
                public void onDownloaded(int eventCode, File filePath) {
                    UIUtil.removeLoadingView();
                    // Passes readHandler so the extraction can post message 300, which parses the
                    // chapters and opens the reader below.
                    DownLoadCatalogDao.getInstance().extractorTask(selectedBook, readHandler);
                }

                @Override
                public void onFailure(Throwable exception) {
                    UIUtil.removeLoadingView();
                }
            }, selectedBook.getBook_id());
        }
    }

    /**
     * 进入书架自动检测更新
     */
    private void checkChapterUpdate() {
        // Requests updates only when the model's hascheckUpdate returns true.
        if (UpdateChapterBatchModel.getInstance().hascheckUpdate()) {
            requestChapterUpdates();
        }
    }

    /**
     * Created with the Looper of the thread that builds this fragment; it also runs the delayed
     * tasks posted by onLoad and MsgReceiver.
     */
    private Handler readHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped when no book has been selected, since the path and the reader
            // need it.
            if (selectedBook == null) {
                return;
            }
            if (msg.what == 300) {
                // Example: book id 42 gives basePath + "/melnodexRead/file/42/42.json".
                String path = AppConstants.PathHolder.basePath + "/melnodexRead/file/" + selectedBook.getBook_id() + "/" + selectedBook.getBook_id() + ".json";
                // The chapter file is read from the path above and parsed; a null result is not
                // stored, but the reader still opens.
                List<ChapterEntity> chaptersList = ChapterListParser.parse(FileUtils.readFileToString(path));
                if (chaptersList != null) {
                    DaoHelper.getInstance().setChapterList(chaptersList);
                }
                BookClickStatisticsModel.getInstance().loadDatas(null, selectedBook.getBook_id());
                BookNavigator.startRead(getActivity(), selectedBook);
                ClickUtils.onEvent("shelf_start_read");
            }
        }
    };

    /**
     * 拉取批量更新
     */
    public void requestChapterUpdates() {
        // Builds "bookId,lastChapterId|" pairs. Example: book 7 with last chapter 120 and book 9
        // with last chapter 55 give "7,120|9,55|", trimmed below to "7,120|9,55".
        StringBuffer updateIds = new StringBuffer();
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                ShelfBookEntity book = (ShelfBookEntity) books.get(i);
                // Only type 1 books with stored chapters take part; the id of the last stored
                // chapter is sent.
                if (book != null && book.getBook_type() == 1) {
                    List<ChapterEntity> list = DaoHelper.getInstance().getChapterList(book.getBook_id());
                    if (list != null && list.size() > 0) {
                        updateIds.append(book.getBook_id());
                        updateIds.append(",");
                        updateIds.append(list.get(list.size() - 1).getChapter_id());
                        updateIds.append("|");
                    }
                }
            }
        }
        StringBuffer updateIdsTemp = null;
        // No request is made when no book qualified.
        if (updateIds.length() > 0) {
            // deleteCharAt removes the trailing "|" in place and returns the same buffer.
            updateIdsTemp = updateIds.deleteCharAt(updateIds.length() - 1);
            UpdateChapterBatchModel.getInstance().loadDatas(new RequestCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        UpdateChapterBatchResponse models = null;
                        try {
                            models = gson.fromJson(result, UpdateChapterBatchResponse.class);
                        } catch (Exception e) {
                            LogUtil.d("ahq", "数据解析异常－－－－－－－－－－");
                            e.printStackTrace();
                        }
                        if (models != null) {
                            // The timestamp is saved whenever the response parses, even if its
                            // data list is empty.
                            UpdateChapterBatchModel.getInstance().saveTimeStamp(System.currentTimeMillis());
                            List<UpdateChapterBatchEntity> list = models.getData();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < books.size(); i++) {
                                    ShelfBookEntity book = (ShelfBookEntity) books.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        UpdateChapterBatchEntity updateEntity = list.get(j);
                                        // Each book matching an update entry is marked new, gets
                                        // the entry's is_over value, and is written back with
                                        // insertOrReplace.
                                        if (book.getBook_id() == updateEntity.getBook_id()) {
                                            book.setIs_over(updateEntity.getIs_over());
                                            book.setIs_new(1);
                                            DaoHelper.getInstance().getShelfBookDao().insertOrReplace(book);
                                        }
                                    }
                                }
                            }
                            // Reloads from the database after the writes so the list shows stored
                            // state.
                            books.clear();
                            books.addAll(DaoHelper.getInstance().getShelfBookList());
                            showBooks(books);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable exception) {
                }
            }, updateIdsTemp.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pullToRefreshRecyclerView != null) {
            // The header animation is only resumed when the header is visible; onPause pauses it
            // under the same check.
            if (pullToRefreshRecyclerView.getHeaderLayout() != null && pullToRefreshRecyclerView.isHeaderVisible()) {
                pullToRefreshRecyclerView.getHeaderLayout().resumeAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pullToRefreshRecyclerView != null) {
            if (pullToRefreshRecyclerView.getHeaderLayout() != null && pullToRefreshRecyclerView.isHeaderVisible()) {
                pullToRefreshRecyclerView.getHeaderLayout().pauseAnimation();
            }
        }
    }

    @Override
    public void onForground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (getActivity() != null && msgReceiver != null) {
            getActivity().unregisterReceiver(msgReceiver);
        }
    }


    /**
     * Receives broadcasts on this class's full name as action and branches on the int extra
     * "what"; an intent without that extra counts as 0, the share-success case.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int type = intent.getIntExtra("what", 0);
            switch (type) {
                case 0:
                    ToastUtil2.show("分享成功");
                    if (longClickPop != null && longClickPop.getCustomShareView() != null) {
                        longClickPop.getCustomShareView().dismiss();
                        SendDDIconMode.getInstance().shareBook();
                    }
                    break;
                // Every listed negative code only shows the share-cancelled toast.
                case -4:
                case -6:
                case -1:
                case -5:
                case -3:
                case -2:
                    ToastUtil2.show("分享取消");
                    break;
                case 20160721:
                    // Re-arms the first-load flag so onLoad runs again, provided isLoadData also
                    // returns true.
                    setFirstLoadData(true);
                    onLoad();
                    break;
                case 20170304:
                case 20170305:
                    // Reloads from the database; when books exist the success state is set and the
                    // list is shown 200 ms later.
                    books.clear();
                    books.addAll(DaoHelper.getInstance().getShelfBookList());
                    setLoadData(false);
                    setFirstLoadData(false);
                    if (hasCache()) {
                        notifyLoadingState(PageStateView.LoadState.SUCCEED);
                        readHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBooks(books);
                            }
                        }, 200);
                        // Returning here skips the no-data state below.
                        return;
                    }
                    notifyLoadingState(PageStateView.LoadState.NODATA);
                    break;
                case 20170306:
                    // Shows refresh success on the header; the next case shows refresh failure.
                    if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null) {
                        pullToRefreshRecyclerView.getHeaderLayout().showRefreshSuccess();
                    }
                    break;
                case 20170307:
                    if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getHeaderLayout() != null) {
                        pullToRefreshRecyclerView.getHeaderLayout().showRefreshFailed();
                    }
                    break;
            }

        }
    }

    /**
     * 拉取书籍列表
     */
    private void loadBookShelf(int type) {
        // type selects whether the page state changes; onLoad passes 0, so both success and
        // failure update it.
        BookShelfModel.getInstance().loadDatas(new RequestCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    BaseBookResponse models = null;
                    try {
                        models = gson.fromJson(result, BaseBookResponse.class);
                    } catch (Exception e) {
                        LogUtil.d("ahq", "数据解析异常－－－－－－－－－－");
                        // On a parse error the current books or the error state are shown, and
                        // models stays null, so the method returns before the success state.
                        showBooksOrError(books);
                        e.printStackTrace();
                    }
                    if (models == null) {
                        return;
                    }
                    // Only code 200 replaces the list; other codes and empty results fall through
                    // to the type check and still report success.
                    if (models.getCode() == 200) {
                        if (books != null) {
                            books.clear();
                        }
                        books.clear();
                        books.addAll(models.getData());
                        if (books == null || books.size() < 0) {
                            return;
                        }
                        // Clearing this flag makes later onLoad calls on an empty shelf show
                        // no-data instead of fetching again.
                        BookShelfModel.getInstance().setFirstLoadingBookShelf(false);
                        showBooks(books);
                        List<ShelfBookEntity> shelfBooks = new ArrayList<>();
                        for (int i = 0; i < books.size(); i++) {
                            ShelfBookEntity entity = (ShelfBookEntity) books.get(i);
                            shelfBooks.add(entity);
                            // Starts a catalog download for each server book; extraction runs with
                            // no handler, so no reader opens from here.
                            DownLoadCatalogDao.getInstance().loadDatas(new DownloadCallback() {
                                @Override
                                public void onDownloaded(int eventCode, File filePath) {
                                    DownLoadCatalogDao.getInstance().extractorTask(entity, null);
                                }

                                @Override
                                public void onFailure(Throwable exception) {
                                }
                            }, entity.getBook_id());
                        }
                        // Saves the server books as the new local shelf.
                        DaoHelper.getInstance().setShelfBookList(shelfBooks);

                    }
                }
                if (type == 0) {
                    notifyLoadingState(PageStateView.LoadState.SUCCEED);
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                if (type == 0) {
                    notifyLoadingState(PageStateView.LoadState.ERROR);
                }
            }
        });

    }

    /**
     * A non-empty list goes to the adapter and scrolls to the top; an empty one shows the no-data
     * state.
     */
    private void showBooks(List<Object> datas) {
        if (datas != null && datas.size() > 0) {
            if (bookAdapter != null) {
                bookAdapter.setData(datas);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            notifyLoadingState(PageStateView.LoadState.NODATA);
        }
    }

    /**
     * Same as showBooks, but an empty list shows the error state.
     */
    private void showBooksOrError(List<Object> datas) {
        if (datas != null && datas.size() > 0) {
            if (bookAdapter != null) {
                bookAdapter.setData(datas);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            notifyLoadingState(PageStateView.LoadState.ERROR);
        }
    }

    public ShelfLongClickPop getLongClickPop() {
        return longClickPop;
    }

    public ShelfDelBookPop getDelBookPop() {
        return delBookPop;
    }
}
