/*
 * Downloads one chapter's content from the server, converts its HTML to plain text and saves it as
 * a text file under a folder named after the book, then reports to a BookDownloadListener. A
 * single lazily created instance makes the request with the book and chapter ids encrypted into
 * the path. On code 200, the reply data is mapped onto SingleSectionEntity with Gson. The file
 * write and the success callback then run on a fixed thread pool. Non-200 codes, empty content and
 * parse errors all go through onFailure, which passes the error string to the listener, possibly
 * null.
 */
package com.melnodex.novel.read.fbreader.model;

import android.content.Context;
import android.text.TextUtils;

import com.melnodex.novel.read.book.listener.BookDownloadListener;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.fbreader.entity.SingleSectionEntity;
import com.melnodex.novel.read.fbreader.request.FbreaderRequest;
import com.melnodex.novel.read.fbreader.response.SingleSectionInfoResponse;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.HtmlTextUtils;
import com.melnodex.novel.read.utils.ThreadPoolUtils;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * <Pre>
 * 描述: 下载的Model类
 * <Pre>
 */

public class DownloadBookModel {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static DownloadBookModel uniqueInstance;

    protected Context mContext;

    private DownloadBookModel() {
        mContext = MainApp.getContext();
    }

    public static DownloadBookModel getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new DownloadBookModel();
        }
        return uniqueInstance;
    }

    /**
     * 下载单章内容并保存为本地文件
     */
    public void downloadChapter(final long bookId, final long chapterId, final BookDownloadListener iBookReaderDownload) {
        try {
            // CryptoUtils.encrypt folds bookId and chapterId into the single {content} path
            // segment of getChapterContent. If it throws JSONException, no request is sent and the
            // listener is never called.
            ApiClient.create(FbreaderRequest.class).downloadChapterContent
                    (CryptoUtils.encrypt(bookId, chapterId)).enqueue(new ApiCallback<SingleSectionInfoResponse>() {
                @Override
                public void onSuccess(SingleSectionInfoResponse res) {
                    // Only code 200 with content proceeds. Any other reply, and any failure, is
                    // reported to the listener with no file written.
                    if (res.getCode() == 200) {
                        try {
                            Gson gson = new Gson();
                            // getData's value is turned back into JSON and parsed as
                            // SingleSectionEntity, so whatever generic structure Gson built for it
                            // is mapped onto the entity's fields.
                            String dataJson = gson.toJson(res.getData());
                            final SingleSectionEntity sectionInfo = gson.fromJson(dataJson, SingleSectionEntity.class);
                            if (sectionInfo != null) {
                                // Null or empty content counts as a failed download with a null
                                // message, the same as a non-200 code.
                                if (TextUtils.isEmpty(sectionInfo.getContent())) {
                                    onFailure(null);
                                    return;
                                }
                                final HtmlTextUtils htmlTextUtils = new HtmlTextUtils();
                                // The HTML-to-text conversion runs on the callback's thread,
                                // before the work moves to the pool.
                                final String content = htmlTextUtils.htmlToText(sectionInfo.getContent());
                                // Moving the write to the shared fixed pool means
                                // onDownloadComplete for a success is called from a pool thread,
                                // not the callback's thread.
                                ThreadPoolUtils.executeFixed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!sectionInfo.equals("")) {
                                            if (!sectionInfo.equals("<p></p>")) {
                                                // Writes to folder bookId + "/" and file chapterId +
                                                // ".txt". For book 12 and chapter 345 that is "12/"
                                                // and "345.txt", relative to the location
                                                // FileUtils.writeAppFile uses.
                                                FileUtils.writeAppFile(bookId + "/", chapterId + ".txt", content);
                                            }
                                        }
                                        // Runs after the write, so the file exists when
                                        // onDownloadComplete is called.
                                        if (iBookReaderDownload != null) {
                                            // A null error argument is how the listener tells a
                                            // success from a failure.
                                            iBookReaderDownload.onDownloadComplete(chapterId, null);
                                        }
                                    }
                                });
                                // Returns so the trailing onFailure below is skipped once the
                                // write has been scheduled.
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Reached on a non-200 code, a null entity, or any exception thrown while
                    // parsing, which the empty catch swallows.
                    onFailure(null);
                }

                @Override
                public void onFailure(String e) {
                    if (iBookReaderDownload != null) {
                        // e may be null when onFailure is called from onSuccess above.
                        iBookReaderDownload.onDownloadComplete(chapterId, e);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
