/*
 * Keeps one shared instance that shows at most one web-page dialog at a time and remembers it so
 * the close button or a caller can dismiss it. Each show builds a new web view through
 * WebViewPresenter without a callback, loads the URL and opens a title-less dialog.
 */
package com.melnodex.novel.read.webpage.model;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.webpage.view.DDWebView;
import com.melnodex.novel.read.webpage.view.WebViewPresenter;

/**
 * Shows a web page (the activity's open-box page) in a dialog with a close button.
 */
public class DialogWebviewModel {

    private static DialogWebviewModel instance;

    private Dialog dialog;

    public static DialogWebviewModel getInstance() {
        if (instance == null) {
            instance = new DialogWebviewModel();
        }
        return instance;
    }

    private DialogWebviewModel() {
    }

    public void showDialogWebview(Context context, String url) {
        // Any dialog still open is dismissed first, so opening a second page never leaves the
        // first on screen with no reference to it.
        dismissDialogWebview();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null, false);
        // The web view is set up before loadUrl, so the bridge and clients are already attached
        // when the page loads. With a null callback, page events are not reported anywhere.
        final DDWebView webView = WebViewPresenter.create(context, null).setupWebView((DDWebView) view.findViewById(R.id.dialog_webview));
        webView.loadUrl(url);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogWebview();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismissDialogWebview() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next show always starts fresh.
        dialog = null;
    }
}
