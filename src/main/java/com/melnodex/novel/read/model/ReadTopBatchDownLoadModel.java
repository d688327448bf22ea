/*
 * Runs the check that comes before a batch download. The book id, the starting chapter id and the
 * chapter count are encoded into the GET path by BookIdCodec.encodeBatchDownload, and the raw
 * reply text goes to the HttpCallback. The caller reads that reply, and
 * ReadBatchDownLoadDetalModel is the class that fetches zip files from a given URL.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import org.json.JSONException;

/**
 * 批量下载
 */
public class ReadTopBatchDownLoadModel extends BaseModel {

    /**
     * The single shared instance, created the first time getInstance is called.
     */
    public static ReadTopBatchDownLoadModel instance = null;
    public static ReadTopBatchDownLoadModel getInstance() {
        if (instance == null) {
            instance = new ReadTopBatchDownLoadModel();
        }
        return instance;
    }

    private ReadTopBatchDownLoadModel() {

    }

    /**
     * 批量下载检查任务
     */
    public void loadDatas(final HttpCallback iHttpResponse, long bookId,long chapterId, int size) {

         try {
                // size is passed to the encoder as given, with no range check here.
                OkHttpProxy.get().url("http://app.bookstore.example/book/beforeDownLoad/" +BookIdCodec.encodeBatchDownload(bookId,chapterId,size)).tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (null != iHttpResponse) { 
                            iHttpResponse.onSuccess(i, s);
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (null != iHttpResponse) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }

                });
            } catch (JSONException e) {
                // If encoding fails, the error is only logged and the callback is never called, so
                // the caller waits with no result.
                e.printStackTrace();
            }
    }

    /**
     * Left empty: the check needs book, chapter and size, so requests come from the overload
     * above.
     */
    @Override
    public void loadDatas(HttpCallback iHttpResponse) {

    }

}
