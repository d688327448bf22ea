/*
 * Wires the three buttons in LoginDialogActivity's layout to clickDel, clickSubmit and clickCancel
 * through debouncing listeners. It keeps each view so unbind can detach the listeners. It assigns
 * no fields on the activity. unbind only clears its own references and throws if called twice.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class LoginDialogActivity_ViewBinding implements Unbinder {
  private LoginDialogActivity target;

  private View delView;

  private View submitView;

  private View cancelView;

  @UiThread
  public LoginDialogActivity_ViewBinding(LoginDialogActivity target) {
    // The root is the decor view, so the layout must be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDialogActivity_ViewBinding(final LoginDialogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here at bind time, with a message naming the method.
    view = Utils.findRequiredView(source, R.id.input_del, "method 'clickDel'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'clickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSubmit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null right after this check, so any later call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    delView.setOnClickListener(null);
    delView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
