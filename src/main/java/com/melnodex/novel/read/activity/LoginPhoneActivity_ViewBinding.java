/*
 * Binds LoginPhoneActivity's two input fields and three buttons from the layout. Debouncing
 * listeners on the buttons call loginClick, startRegisterActivity and clickForgetPassword. Each
 * button is looked up once, cast into its typed field, and also kept here so unbind can detach its
 * listener. unbind nulls all five activity fields and the stored views, and a second call throws.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  private View loginBtnView;

  private View registerBtnView;

  private View forgetPasswordView;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // The search root is the decor view, so setContentView must run before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the id and also checks that the view is an EditText, failing
    // with the field name otherwise.
    target.mLoginUserName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mLoginUserName'", EditText.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", EditText.class);
    // One lookup serves both the field and the click method, so the description names both for any
    // error message.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'loginClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    // Debouncing drops a rapid second tap on login instead of starting a second request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'startRegisterActivity'");
    target.mRegisterBtn = Utils.castView(view, R.id.register_btn, "field 'mRegisterBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startRegisterActivity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'clickForgetPassword'");
    target.mForgetPassword = Utils.castView(view, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickForgetPassword(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the activity's fields can still be cleared after this.target is
    // nulled.
    LoginPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginUserName = null;
    target.mLoginPassword = null;
    target.mLoginBtn = null;
    target.mRegisterBtn = null;
    target.mForgetPassword = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
