/*
 * Connects EditPassWordActivity to its layout: the three password EditTexts are looked up by id
 * and assigned to its fields, and clicks on ok_btn are routed to clickOk. unbind undoes both
 * steps, clearing the fields and the button's listener, and it may run only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class EditPassWordActivity_ViewBinding implements Unbinder {
  private EditPassWordActivity target;

  /**
   * Kept only so that unbind can detach the click listener set below.
   */
  private View okButton;

  @UiThread
  public EditPassWordActivity_ViewBinding(EditPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPassWordActivity_ViewBinding(final EditPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mOkNewPassword = Utils.findRequiredViewAsType(source, R.id.ok_new_password, "field 'mOkNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'clickOk'");
    okButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, so a fast double tap calls clickOk only once and sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickOk(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPassWordActivity target = this.target;
    // A second unbind throws here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mOkNewPassword = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
