/*
 * Callback for chapter downloads, called once for each finished chapter.
 */
package com.melnodex.novel.read.book.listener;

/**
 * Told when one chapter download ends; msg is null on success, else the reason.
 */
public interface BookDownloadListener {

    void onDownloadComplete(long chapterId, String msg);
}
