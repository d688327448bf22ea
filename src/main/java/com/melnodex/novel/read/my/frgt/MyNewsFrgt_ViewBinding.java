/*
 * Binds the fragment's web view field to the view with id webview under a given root, and clears
 * it on unbind; a second unbind on the same binding throws instead of running twice.
 */
package com.melnodex.novel.read.my.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.webpage.view.DDWebView;

public class MyNewsFrgt_ViewBinding implements Unbinder {
  private MyNewsFrgt target;

  @UiThread
  public MyNewsFrgt_ViewBinding(MyNewsFrgt target, View source) {
    this.target = target;

    // ButterKnife fails at bind time if the layout lacks this id or the view is not a DDWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", DDWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewsFrgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
