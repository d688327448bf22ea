package com.melnodex.novel.read.webpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view, set up by WebViewPresenter (news channels, the open-box dialog).
 */
public class DDWebView extends WebView {

    public DDWebView(Context context) {
        super(context);
    }

    public DDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
