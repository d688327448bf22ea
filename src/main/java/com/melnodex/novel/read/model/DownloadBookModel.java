/*
 * Downloads the text of one chapter and saves it as a file. downloadChapter first checks
 * connectivity, then requests the chapter using an id pair encoded by BookIdCodec. It parses the
 * reply as a SingleSectionInfoResponse, formats the content with TextFormatter, writes it to a
 * file on ThreadPool, and then reports on the main thread. Every failure reaches the callback as
 * onResult with code 100007 and its ErrorMessages text; success reports the chapter id with a null
 * message.
 */
package com.melnodex.novel.read.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.reader.ChapterDownloadCallback;
import com.melnodex.novel.read.entity.SingleSectionEntity;
import com.melnodex.novel.read.entity.response.SingleSectionInfoResponse;
import com.melnodex.novel.read.util.ErrorMessages;
import com.melnodex.novel.read.util.BookIdCodec;
import com.melnodex.novel.read.util.FileUtils;
import com.melnodex.novel.read.util.NetworkUtils;
import com.melnodex.novel.read.util.TextFormatter;
import com.melnodex.novel.read.util.ThreadPool;
import com.google.gson.Gson;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import org.json.JSONException;

/**
 * 下载章节
 */
public class DownloadBookModel {
	/**
	 * The single shared instance; getInstance creates it on first use, without locking.
	 */
	private static DownloadBookModel uniqueInstance = null;

	protected Context mContext; // 应用程序对象

	private DownloadBookModel() {
		mContext = MainApp.getContext();
	}

	public static DownloadBookModel getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DownloadBookModel();
		}
		return uniqueInstance;
	}

	public void downloadChapter(final long bookId,final long chapterId, final ChapterDownloadCallback iBookReaderDownload) {
		// When offline, 100007 is reported at once and no request is sent.
		if (!NetworkUtils.isConnected()) {
			if (null != iBookReaderDownload) {
				iBookReaderDownload.onResult(100007, ErrorMessages.messages.get(100007));
			}
			return;
		}
		try {
			// Tagging with this shared instance puts every chapter download under the same tag.
			OkHttpProxy.get().url("http://app.bookstore.example/book/getChapterContent/"+BookIdCodec.encodeBookChapter(bookId,chapterId)).tag(this)
					.enqueue(new OkCallback<String>(new OkTextParser()) {
						@Override
						public void onFailure(Throwable throwable) {
							if (null != iBookReaderDownload) {
								iBookReaderDownload.onResult(100007, ErrorMessages.messages.get(100007));
							}
						}

						@Override
						public void onSuccess(int i, String s) {
							// An empty body skips parsing and goes straight to the onFailure(null)
							// call at the end.
							if (!TextUtils.isEmpty(s)) {
								Gson gson = new Gson();
								SingleSectionInfoResponse response = gson.fromJson(s, SingleSectionInfoResponse.class);
								// A null parse, a code other than 200, or a missing or empty
								// section all reach onFailure(null), so the caller sees the same
								// 100007 it gets for a network error.
								if (response == null) {
									onFailure(null);
									return;
								}
								if (response.getCode() == 200) {
									final SingleSectionEntity sectionInfo = response.getData();
									if (null != sectionInfo && !TextUtils.isEmpty(sectionInfo.getContent())) {
										TextFormatter textFormatter = new TextFormatter();
										// Formatting runs on the callback's thread; only the file
										// write is moved to ThreadPool.
										final String content = textFormatter.format(sectionInfo.getContent());
										ThreadPool.execute(new Runnable() {
											@Override
											public void run() {
												if (!sectionInfo.equals("") && !sectionInfo.equals("<p></p>")) {
													// Example: bookId 12 and chapterId 345 are saved as
													// file 345.txt under directory 12/.
													FileUtils.saveFile(bookId + "/", chapterId + ".txt", content);
												}
												// The result is posted to the main looper after
												// saveFile returns, so the callback runs on the UI
												// thread once the write has finished.
												new Handler(Looper.getMainLooper()).post(new Runnable() {
													@Override
													public void run() {
														if (null != iBookReaderDownload) {
															iBookReaderDownload.onResult(chapterId, null);
														}
													}
												});
											}
										});
										return;
									}
								}
							}
							onFailure(null);
						}
					});
		} catch (JSONException e) {
			// If encoding fails, the error is only logged and the callback is never called.
			e.printStackTrace();
		}
	}
}
