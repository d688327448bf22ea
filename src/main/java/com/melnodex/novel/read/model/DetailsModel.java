/*
 * Supplies the related-book sections of a book detail screen and fetches a book's info by id. When
 * the singleton is created, it fills a pool from the selected-page items, converted to shelf
 * entities, or otherwise from the local shelf database. It then draws up to four random books for
 * the hot list and four for the read list, removing each one from the pool. getBookData lays those
 * lists out as typed rows with spacers. getChangedBookData refills the pool and draws a fresh
 * four.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.entity.DetailBook;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailsModel extends BaseModel {
    private static DetailsModel INSTANCE;
    private ShelfBookEntity mShelfBookEntity = null;
    /**
     * Pool that draws are taken from; every draw removes its entries, so the pool shrinks with
     * each call to get4BookData.
     */
    private List<ShelfBookEntity> mChangeList = new ArrayList<>();
    private List<ShelfBookEntity> mHotList = new ArrayList<>();
    private List<ShelfBookEntity> mReadList = new ArrayList<>();

    private DetailsModel() {
        init();
    }

    public static DetailsModel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DetailsModel();
        }
        return INSTANCE;
    }

    private void init() {
        // Selected items win when present and non-empty; otherwise the shelf books come from the
        // database.
        List<ShelfBookEntity> data = (SelectedModel.getInstance().getBookItems() != null && SelectedModel.getInstance().getBookItems().size() > 0) ? DataConversionModel.getInstance().fromBookItemToShelfBooks(SelectedModel.getInstance().getBookItems()) : DaoHelper.getInstance().getShelfBookList();
        mChangeList.addAll(data);
        // The hot draw runs first, so the read list comes from what remains. With 6 books in the
        // pool, hot gets 4, read gets 2, and the pool ends empty.
        mHotList = get4BookData(mChangeList);
        mReadList=get4BookData(mChangeList);
    }

    /**
     * 取随机
     */
    private List<ShelfBookEntity> get4BookData(List<ShelfBookEntity> data) {
        // Returns null, not an empty list, when the pool is null or empty.
        if (data != null && data.size() > 0) {
            List<ShelfBookEntity> hotList = new ArrayList<>();
            int data_max = data.size();
            // Takes min(size, 4) books; a pool of 3 yields 3.
            int book_max = data_max>=4?4:data_max;
            for (int i = 0; i < book_max; i++) {
                int n = data.size();
                // Removing the drawn entry stops a book from appearing twice in one list or across
                // later draws. The bound n is re-read each pass because the list shrinks.
                ShelfBookEntity entity = data.remove(new Random().nextInt(n));
                // Null elements in the pool use up a draw without being added, so the result can
                // hold fewer than book_max books.
                if (entity != null) {
                    hotList.add(entity);
                }
            }
            return hotList;
        }
        return null;
    }


    @Override
    public void loadDatas(final DataListener iHttpResponse) {

    }

    public void loadDatas(final DataListener iHttpResponse, Long bookId) {
        OkHttpProxy.get()
                .url("http://app.books.example/book/bookInfo/" + bookId)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }
    /**
     * Rows come out in this order: hot section (type 2), spacer (type 3), read section (type 2),
     * spacer (type 3), and a final type 4 row, five rows in all.
     */
    public List<DetailBook> getBookData() {
        List<DetailBook> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DetailBook mDatas = new DetailBook();
            // The spacer is added before every section except the first, so sections are separated
            // without a leading gap.
            if (i != 0) {
                DetailBook emptyBook = new DetailBook();
                emptyBook.setType(3);
                list.add(emptyBook);
            }
            if (i >= 1) {
                mDatas.setTag("read");
                mDatas.setTitle("书友还读过");
                mDatas.setType(2);
                // The pack list may be null if the pool was empty when it was drawn.
                mDatas.setPackList(mReadList);
            } else {
                mDatas.setTag("hot");
                mDatas.setTitle("同类热门书");
                mDatas.setType(2);
                mDatas.setPackList(mHotList);
            }
            list.add(mDatas);
        }

        DetailBook emptyBook = new DetailBook();
        emptyBook.setType(3);
        list.add(emptyBook);

        DetailBook span_layout = new DetailBook();
        span_layout.setType(4);
        list.add(span_layout);

        return list;
    }

    /**
     * Appends the given books to the pool and draws up to four, removing them from the pool. A
     * null argument makes addAll throw.
     */
    public List<ShelfBookEntity> getChangedBookData(List<ShelfBookEntity> data) {
        if (mChangeList != null) {
            mChangeList.addAll(data);
            return get4BookData(mChangeList);
        }
        return null;
    }

    public void setCatalogBook(ShelfBookEntity entity) {
        mShelfBookEntity=entity;
    }
}
