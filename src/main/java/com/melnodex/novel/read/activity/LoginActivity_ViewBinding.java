/*
 * Connects LoginActivity's layout to its field and click handlers. The constructor looks up the
 * status bar view and three clickable views in the given root. It wires each clickable view to the
 * matching activity method through a debouncing listener. unbind undoes this exactly once,
 * clearing the field and the listeners; a second call throws.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginCloseView;

  private View wechatLoginView;

  private View otherLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field when the id is absent, instead of
    // leaving the field null.
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    view = Utils.findRequiredView(source, R.id.login_btn_left, "method 'clickLoginClose'");
    loginCloseView = view;
    // Debouncing drops rapid repeat clicks, so a double tap on close runs only one exit
    // transition.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLoginClose(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechet_layout, "method 'clickWechtLogin'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWechtLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "method 'clickOtherLogin'");
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOtherLogin(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before this.target is nulled, so the activity's field can still be
    // cleared below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;

    loginCloseView.setOnClickListener(null);
    loginCloseView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
  }
}
