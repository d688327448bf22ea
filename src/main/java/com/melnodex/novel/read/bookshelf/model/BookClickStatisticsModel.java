/*
 * Sends an asynchronous GET that records a click for one book, through a lazily created singleton.
 * The request is tagged with the application context. Its text response or failure goes to an
 * optional DataListener, and without a listener the result is dropped.
 */
package com.melnodex.novel.read.bookshelf.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

public class BookClickStatisticsModel extends BaseModel {
    public static BookClickStatisticsModel instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the null check
     * is not synchronized.
     */
    public static BookClickStatisticsModel getInstance() {
        if (instance == null) {
            instance = new BookClickStatisticsModel();
        }
        return instance;
    }

    private BookClickStatisticsModel() {
    }

    /**
     * Left empty because the click URL needs a book id, so callers use the overloads below.
     */
    @Override
    public void loadDatas(DataListener iHttpResponse) {

    }

    /**
     * Passes a null listener, so the outcome of the request is ignored.
     */
    public void loadDatas(long bookId) {
        loadDatas(null, bookId);
    }

    public void loadDatas(final DataListener iHttpResponse, long bookId) {
        OkHttpProxy.get().
                url("http://m.books.example/statistics/click/" +bookId)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String response) {
                        // The listener may be null; the response is then discarded.
                        if (iHttpResponse!=null) {
                            iHttpResponse.onSuccess(code, response);
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse!=null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }
}
