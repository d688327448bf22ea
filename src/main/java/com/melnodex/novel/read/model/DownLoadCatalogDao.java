package com.melnodex.novel.read.model;

import android.os.Handler;

import com.melnodex.novel.read.callback.DownloadCallback;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.entity.ShelfBookEntity;
import com.melnodex.novel.read.task.UnzipTask;
import com.melnodex.novel.read.util.AppConstants;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkFileParser;

import java.io.File;

import org.json.JSONException;

public class DownLoadCatalogDao extends BaseModel {
    public static DownLoadCatalogDao instance;

    public static DownLoadCatalogDao getInstance() {
        if (instance == null) {
            instance = new DownLoadCatalogDao();
        }
        return instance;
    }

    private DownLoadCatalogDao() {
    }


    @Override
    public void loadDatas(HttpCallback iHttpResponse) {


    }

    public void loadDatas(final DownloadCallback iHttpFileResponse, Long bookId) {
        if (bookId == null)
            return;
        try {
            OkHttpProxy.get()
                    .url("http://app.books.example/book/downloadChapter/" + BookIdCodec.encode(bookId))
                    .tag(this)
                    .enqueue(new OkCallback<File>(new OkFileParser(AppConstants.PathHolder.path + "/melnodexRead/file/", bookId + ".zip")) {
                        @Override
                        public void onSuccess(int code, File response) {
                            if (iHttpFileResponse != null) {
                                iHttpFileResponse.onSuccess(code, response);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (iHttpFileResponse != null) {
                                iHttpFileResponse.onFailure(throwable);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void extractorTask(ShelfBookEntity entity, Handler handler) {
        if (entity == null)
            return;
        UnzipTask task = new UnzipTask(AppConstants.PathHolder.path + "/melnodexRead/file/" + entity.getBook_id() + ".zip", AppConstants.PathHolder.path + "/melnodexRead/file/" + entity.getBook_id(), true, handler);
        task.execute();
    }
}
