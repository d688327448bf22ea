/*
 * Requests chapter update data for one book and chapter id with an asynchronous GET and passes the
 * text reply or the failure to an optional DataListener. It is a lazily created singleton like the
 * other models.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 更新小说
 */
public class UpdateChapterModel extends BaseModel {
    public static UpdateChapterModel instance;

    public static UpdateChapterModel getInstance() {
        if (instance == null) {
            instance = new UpdateChapterModel();
        }
        return instance;
    }

    private UpdateChapterModel() {

    }


    @Override
    public void loadDatas(DataListener callback) {

    }

    public void loadDatas(final DataListener callback, long bookId, long chapterId) {
        // Ids of zero or below end the call with no request and no callback, so bookId 12 with
        // chapterId 0 sends nothing. Valid ids are appended as two path segments, the book id
        // first, giving a path ending in /12/30 for chapter 30.
        if (bookId <= 0 || chapterId <= 0) {
            return;
        }
        OkHttpProxy.get()
                .url("http://app.reader-service.example/book/updateChapter/" + bookId + "/" + chapterId)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }

                    }

                });

    }
}
