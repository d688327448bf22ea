/*
 * Counterpart of DataListener for downloads: success hands over a File instead of the body text.
 */
package com.melnodex.novel.read.callback;

import java.io.File;

/**
 * Receives the outcome of one file download: the HTTP status with the saved file, or the failure.
 */
public interface DownloadListener {

    void onDownloaded(int code, File file);

    void onDownloadFailed(Throwable throwable);
}
