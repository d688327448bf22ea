/*
 * Fetches one page of search results for a key with an asynchronous GET and passes the raw reply
 * text, or the failure, to an optional HttpCallback. Like the other models, it is a singleton
 * created lazily in getInstance.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

public class SearchResultModel extends BaseModel {
    public static SearchResultModel instance;

    public static SearchResultModel getInstance() {
        if (instance == null) {
            instance = new SearchResultModel();
        }
        return instance;
    }

    private SearchResultModel() {

    }

    /**
     * The key and page index are appended as the last two path segments exactly as given, so key
     * "abc" with page 2 gives a path ending in search/abc/2. The int and text from OkTextParser go
     * to the callback unchanged.
     */
    public void loadDatas(final HttpCallback callback, String key, int pageIndex) {
        OkHttpProxy.get()
                .url("http://app.reader-service.example/search/" + key + "/" + pageIndex)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(final int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(final Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }
                    }
                });
    }

    @Override
    public void loadDatas(HttpCallback callback) {

    }


}
