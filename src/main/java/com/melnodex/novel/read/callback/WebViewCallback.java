/*
 * Four hooks for page start, load progress, page finish and load error; all except onPageStarted
 * pass the WebView involved.
 */
package com.melnodex.novel.read.callback;

import android.webkit.WebView;

/**
 * Page events that WebViewPresenter hands to the screen showing the web view.
 */
public interface WebViewCallback {

    void onPageStarted();

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
