/*
 * Shows one news column in a web view. newInstance stores the column URL in the arguments under
 * channel_url. onCreateView binds the layout, and initWebView lets WebViewPresenter set up the web
 * view before loading that URL. handleBackPress steps back through the page history and reports
 * whether it used the press, and onDestroy releases the web view.
 */
package com.melnodex.novel.read.my.frgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.WebViewCallback;
import com.melnodex.novel.read.webpage.view.DDWebView;
import com.melnodex.novel.read.webpage.view.WebViewPresenter;

/**
 * 我的消息页面Frgt
 */
public class MyNewsFrgt extends Fragment implements WebViewCallback {

    @BindView(R.id.webview)
    DDWebView mWebView;

    private WebViewPresenter webViewPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_news_frgt,null,false);
        ButterKnife.bind(this,view);
        initWebView();
        return view;
    }

    private void initWebView() {
        webViewPresenter = WebViewPresenter.create(getContext(), this);
        // The presenter returns the web view to use, which replaces the bound one; a null result
        // skips loading.
        mWebView = webViewPresenter.setupWebView(mWebView);
        if(mWebView!=null && getArguments()!=null){
            // A missing key loads an empty string.
            mWebView.loadUrl(getArguments().getString("channel_url",""));
        }
    }

    public static MyNewsFrgt newInstance(String url){
        MyNewsFrgt myNewsFrgt = new MyNewsFrgt();
        Bundle bundle = new Bundle();
        bundle.putString("channel_url",url);
        myNewsFrgt.setArguments(bundle);
        return myNewsFrgt;
    }

    /**
     * Returns true only when the web view had history to go back to; otherwise the caller handles
     * the back press.
     */
    public boolean handleBackPress() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放webview
        if (mWebView != null) {
            // Clears and destroys the web view, then nulls the field so handleBackPress finds no
            // web view afterwards.
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView.removeAllViews();
            mWebView = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }
}
