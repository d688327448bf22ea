/*
 * ButterKnife binding for BrowserActivity: it finds six views by id, in the decor view or a given
 * view, and assigns them to the activity's fields. A missing view or one of another type fails the
 * lookup. unbind sets those fields back to null and may run only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.BaseSwipeRefreshLayout;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // By default the views are looked up in the decor view, so the content view must already be
    // set; BrowserActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebViewLayout'", RelativeLayout.class);
    target.mOnlineErrLayout = Utils.findRequiredViewAsType(source, R.id.online_error_layout, "field 'mOnlineErrLayout'", LinearLayout.class);
    target.mOnlineErrBtn = Utils.findRequiredViewAsType(source, R.id.online_error_btn_retry, "field 'mOnlineErrBtn'", Button.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", BaseSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mWebView = null;
    target.mWebViewLayout = null;
    target.mOnlineErrLayout = null;
    target.mOnlineErrBtn = null;
    target.mSwipeLayout = null;
  }
}
