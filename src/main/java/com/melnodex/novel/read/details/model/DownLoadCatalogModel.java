/*
 * Fetches a book's chapter archive as a zip and unpacks it. loadDatas asks the server for the
 * archive of one book id. OkFileParser saves it as <bookId>.zip in the melnodexRead/file folder
 * under the external storage root, and the DownloadListener gets either the saved file or the
 * error. extractorTask builds the same zip path and a folder named by the book id and hands both
 * to an UnzipTask. Because both methods derive the path from the id, extractorTask should run only
 * after loadDatas has delivered that book's file.
 */
package com.melnodex.novel.read.details.model;

import android.os.Handler;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.task.UnzipTask;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkFileParser;

import java.io.File;

import org.json.JSONException;

public class DownLoadCatalogModel extends BaseModel {
    public static DownLoadCatalogModel instance;

    /**
     * Created on the first call; the constructor is private, so this is the only way to get one.
     */
    public static DownLoadCatalogModel getInstance() {
        if (instance == null) {
            instance = new DownLoadCatalogModel();
        }
        return instance;
    }

    private DownLoadCatalogModel() {
    }


    @Override
    public void loadDatas(DataListener iHttpResponse) {


    }

    public void loadDatas(final DownloadListener iHttpFileResponse, Long bookId) {
        // A null id sends no request, and the listener is never called.
        if (bookId == null)
            return;
        try {
            // The request is queued and answered through the callback. A JSONException while
            // building it is only printed, and then neither listener method is ever called.
            OkHttpProxy.get()
                    .url("http://app.books.example/book/downloadChapter/" + CryptoUtils.encode(bookId))
                    .tag(this)
                    .enqueue(new OkCallback<File>(new OkFileParser(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/", bookId + ".zip")) {
                        @Override
                        public void onSuccess(int code, File response) {
                            // The listener may be null, so a caller can start a download without
                            // being told the outcome.
                            if (iHttpFileResponse != null) {
                                iHttpFileResponse.onDownloaded(code, response);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (iHttpFileResponse != null) {
                                iHttpFileResponse.onDownloadFailed(throwable);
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
        UnzipTask task = new UnzipTask(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + entity.getBook_id() + ".zip", AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + entity.getBook_id(), true, handler);
        task.execute();
    }
}
