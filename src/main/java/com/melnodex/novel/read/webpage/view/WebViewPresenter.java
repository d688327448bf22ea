/*
 * Configures a given WebView for in-app pages. It enables JavaScript and DOM storage, attaches a
 * new JsToNativeModule bridge bound to the presenter's context and handler, and installs clients
 * that forward page start, finish, error and progress to the WebViewCallback. Every forward is
 * skipped when the callback is null. A presenter keeps the bridge of the last view it set up,
 * which getShareHelper returns.
 */
package com.melnodex.novel.read.webpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.novel.read.callback.WebViewCallback;
import com.melnodex.novel.read.jsbridge.module.JsToNativeModule;

/**
 * Sets up a web view for the app's pages: JavaScript on, links kept in the view, page events
 * handed to the callback, and the JsToNativeModule bridge (its messages go to the handler).
 */
public class WebViewPresenter {

    private Context context;
    private WebViewCallback callback;
    private Handler handler;
    private JsToNativeModule jsToNativeModule;

    private WebViewPresenter(Context context, WebViewCallback callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    public static WebViewPresenter create(Context context, WebViewCallback callback) {
        return create(context, callback, null);
    }

    /**
     * The handler is passed to the bridge module as is; the two-argument create passes null.
     */
    public static WebViewPresenter create(Context context, WebViewCallback callback, Handler handler) {
        return new WebViewPresenter(context, callback, handler);
    }

    /**
     * Generic so callers get back their own subclass, such as DDWebView, without a cast. A null
     * view returns null and leaves the presenter unchanged.
     */
    public <T extends WebView> T setupWebView(T webView) {
        if (webView == null) {
            return null;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A new module on every call replaces the earlier one, so setting up a second view makes
        // getShareHelper return the second view's bridge.
        jsToNativeModule = new JsToNativeModule(context, handler);
        // A page sees the bridge only after its next load, so setupWebView must run before
        // loadUrl.
        webView.addJavascriptInterface(jsToNativeModule, JsToNativeModule.NAME);
        // The super calls keep the WebViewClient defaults before each event is forwarded to the
        // callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }
        });
        return webView;
    }

    /**
     * The bridge module of the page, which also holds the share dialog it opened.
     */
    public JsToNativeModule getShareHelper() {
        // Null until setupWebView has run with a non-null view.
        return jsToNativeModule;
    }
}
