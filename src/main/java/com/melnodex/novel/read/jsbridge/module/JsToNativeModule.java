/*
 * Exposes two methods to page JavaScript, which calls them on the bridge's thread, not the main
 * one. copy acts at once and reports through the given handler. share parses its JSON on the
 * bridge thread and moves the dialog work to the UI thread. The last dialog built is kept for
 * getDialog.
 */
package com.melnodex.novel.read.jsbridge.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.melnodex.novel.read.share.entity.ShareEntity;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.utils.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页调用原生的 JsBridge 默认模块（MainApp 中注册）。WebViewPresenter adds it to each web view
 * under NAME. copy puts text on the clipboard and tells the page's handler (1009); share opens the
 * share board for the page's share JSON (title, desc, link, imgsUrl: an image URL or Base64).
 */
public class JsToNativeModule {

    public static final String NAME = "JSBridge";

    private Context context;
    private Handler handler;
    /**
     * Null until the first share; replaced, not reused, on each later share.
     */
    private ShareDialog dialog;

    public JsToNativeModule(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (handler != null) {
            // Only the message code is sent; the copied text stays on the clipboard and is not
            // passed to the handler.
            handler.sendEmptyMessage(1009);
        }
    }

    @JavascriptInterface
    public void share(final String shareJson) {
        // A dialog needs an Activity, so with any other context the call is silently ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final ShareEntity entity = new ShareEntity();
        try {
            // optString turns a missing key into an empty string, so only JSON that fails to parse
            // stops the share.
            JSONObject json = new JSONObject(shareJson);
            entity.setTitle(json.optString("title"));
            entity.setDesc(json.optString("desc"));
            entity.setLink(json.optString("link"));
            entity.setImgsUrl(json.optString("imgsUrl"));
        } catch (JSONException e) {
            return;
        }
        // Bridge calls run off the main thread, and the dialog must be created and shown on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new ShareDialog(activity, null, ShareHelper.buildShareEntity(entity, activity));
                dialog.show();
            }
        });
    }

    public ShareDialog getDialog() {
        return dialog;
    }
}
