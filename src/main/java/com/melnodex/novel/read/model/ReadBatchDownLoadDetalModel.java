/*
 * Downloads a batch of chapters as one zip file from a URL the caller supplies. OkFileParser
 * writes the body to a file named after the book id under the app's base path, and the resulting
 * File goes to the DownloadCallback. Failures are passed on as their Throwable.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.callback.DownloadCallback;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.AppConstants;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkFileParser;

import java.io.File;

import org.json.JSONException;

/**
 * 批量下载
 */
public class ReadBatchDownLoadDetalModel extends BaseModel {
 	public static ReadBatchDownLoadDetalModel instance = null;

	public static ReadBatchDownLoadDetalModel getInstance() {
		if (instance == null) {
			instance = new ReadBatchDownLoadDetalModel();
		}
		return instance;
	}


	private ReadBatchDownLoadDetalModel() {

	}

	/**
	 * Left empty: a file download needs a URL and a book id, so only the overload below sends one.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {

	}

	/**
	 * JSONException is declared, so callers must catch it even though nothing in this body throws
	 * it directly.
	 */
	public void loadDatas(final DownloadCallback iHttpFileResponse, String url, final long bookId) throws JSONException {
		// Example: bookId 42 is written as 42.zip in the bookApp/file folder under basePath. A
		// second download for the same book uses the same file name.
		OkHttpProxy.get().url(url).tag(this).enqueue(new OkCallback<File>(new OkFileParser(AppConstants.PathHolder.basePath + "/bookApp/file/", bookId + ".zip")) {
			@Override
			public void onFailure(Throwable throwable) {
				if (null != iHttpFileResponse) {
					iHttpFileResponse.onFailure(throwable);
				}
			}
			@Override
			public void onSuccess(int i, File file) {
				if (null != iHttpFileResponse) {
					iHttpFileResponse.onSuccess(i, file);
				}
			}

		});

	}
}
