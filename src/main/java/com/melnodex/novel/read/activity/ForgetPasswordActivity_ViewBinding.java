/*
 * Wires ForgetPasswordActivity's layout views into its fields, sends two button clicks to its
 * handler methods, and undoes both on unbind. The two-argument constructor looks up each required
 * view by id in the given root and casts it to the field's type. It also keeps the two clickable
 * views so their listeners can be detached later. unbind may run only once per binding, because it
 * clears target first and throws on a second call.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the verification-code button. The
   * target's own field is nulled separately.
   */
  private View getValidationCodeView;

  private View forgetBtnView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set
    // before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mForgetUserName = Utils.findRequiredViewAsType(source, R.id.forget_username, "field 'mForgetUserName'", EditText.class);
    target.mForgetVerificationCode = Utils.findRequiredViewAsType(source, R.id.forget_verification_code, "field 'mForgetVerificationCode'", EditText.class);
    target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", EditText.class);
    // The message names both the field and the method, so a missing view reports every member that
    // depended on it.
    view = Utils.findRequiredView(source, R.id.forget_get_validation_code, "field 'mForgetGetVerificationCode' and method 'getValidationCodeClick'");
    target.mForgetGetVerificationCode = Utils.castView(view, R.id.forget_get_validation_code, "field 'mForgetGetVerificationCode'", Button.class);
    getValidationCodeView = view;
    // DebouncingOnClickListener forwards to doClick and ignores a rapid second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getValidationCodeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'mForgetRegisterBtn' and method 'forgetOnClick'");
    target.mForgetRegisterBtn = Utils.castView(view, R.id.forget_btn, "field 'mForgetRegisterBtn'", Button.class);
    forgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second call finds target already null and fails here, before it touches the view fields
    // that the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetUserName = null;
    target.mForgetVerificationCode = null;
    target.mForgetPassword = null;
    target.mForgetGetVerificationCode = null;
    target.mForgetRegisterBtn = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the activity.
    getValidationCodeView.setOnClickListener(null);
    getValidationCodeView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;
  }
}
