/*
 * Downloads a chapter archive from a caller-supplied URL and saves it as a zip named after the
 * given id under the external storage root. The saved file or the error is passed on to a
 * DownloadListener. The model is a lazily created singleton, and its BaseModel overload taking a
 * DataListener does nothing.
 */
package com.melnodex.novel.read.fbreader.model;

import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.model.BaseModel;
import com.melnodex.novel.read.utils.AppConstants;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkFileParser;

import java.io.File;

public class ReadBatchDownLoadDetailsModel extends BaseModel {
    /**
     * Public, lazily filled singleton slot; getInstance creates it on first use.
     */
    public static ReadBatchDownLoadDetailsModel instance = null;

    public static ReadBatchDownLoadDetailsModel getInstance() {
        if (instance == null) {
            instance = new ReadBatchDownLoadDetailsModel();
        }
        return instance;
    }


    /**
     * 下载章节压缩包
     */
    public void loadDatas(final DownloadListener iHttpFileResponse, String serviceShopID, final long id) {
        // serviceShopID is used as the full request URL. The file is saved as externalStorageRoot
        // + "/melnodexRead/file/" + id + ".zip", so id 57 gives ".../melnodexRead/file/57.zip".
        // The request is tagged with this model instance.
        OkHttpProxy.get().url(serviceShopID).tag(this).enqueue(new OkCallback<File>(new OkFileParser(
                AppConstants.
                        StorageConfig.
                        externalStorageRoot +
                        "/melnodexRead/file/", id + ".zip")) {
            @Override
            public void onSuccess(int i, File file) {
                if (iHttpFileResponse != null) {
                    // Passes the callback's int argument and the saved file through unchanged.
                    iHttpFileResponse.onDownloaded(i, file);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (iHttpFileResponse != null) {
                    iHttpFileResponse.onDownloadFailed(throwable);
                }
            }
        });
    }


    private ReadBatchDownLoadDetailsModel() {
    }

    @Override
    public void loadDatas(DataListener dataListener) {

    }
}
