/*
 * Requests chapter updates for a batch of books in one asynchronous GET, with the books given as a
 * single string, and passes the text reply or the failure to an optional HttpCallback. A timestamp
 * in shared preferences tells callers how often to run it. hascheckUpdate reports true once four
 * hours have passed since the last saveTimeStamp.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 批量请求的小说
 */
public class UpdateChapterBatchModel extends BaseModel {
    /**
     * Preference key under which saveTimeStamp stores the time of the last batch check.
     */
    public static String UPDATE_CHAPTER_BATCH_TIMESTAMP = "update_chapter_batch_timestamp";
    public static UpdateChapterBatchModel instance;

    public static UpdateChapterBatchModel getInstance() {
        if (instance == null) {
            instance = new UpdateChapterBatchModel();
        }
        return instance;
    }

    private UpdateChapterBatchModel() {

    }


    public void loadDatas(final HttpCallback callback, String bookIds) {
        // An empty or null id string ends the call with no request and no callback, so a caller
        // waiting for a reply gets nothing.
        if (TextUtils.isEmpty(bookIds)) {
            return;
        }
        // bookIds is appended as one path segment exactly as given, so any separator between ids
        // must already be in the string.
        OkHttpProxy.get()
                .url("http://app.reader-service.example/book/updateChapterBatch/" + bookIds)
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

    public void saveTimeStamp(long time) {
        MainApp.getSharePrefer().edit().putLong(UPDATE_CHAPTER_BATCH_TIMESTAMP, time).commit();
    }

    public long getTimeStamp() {
        return MainApp.getSharePrefer().getLong(UPDATE_CHAPTER_BATCH_TIMESTAMP, 0);
    }

    public boolean hascheckUpdate() {
        // Follows the same rule as SelectedModel: true once 14,400,000 ms (four hours) have passed
        // since the saved time. The default of 0 makes the first check true.
        Long timeStampUpdate = getTimeStamp();
        Long clickTime = System.currentTimeMillis() - timeStampUpdate;
        return clickTime >= 1 * 60 * 60 * 4 * 1000;//四个小时请求一次
    }

    @Override
    public void loadDatas(HttpCallback callback) {

    }
}
