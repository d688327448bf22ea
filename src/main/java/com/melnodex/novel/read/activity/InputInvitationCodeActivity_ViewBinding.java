/*
 * Binds InputInvitationCodeActivity's title, message, input field and three buttons to its fields.
 * Clicks on submit, cancel and the close icon go to submit, cancel and del. Each clickable view is
 * looked up once, cast into its field and kept here so unbind can later detach its listener.
 * Binding must happen on the UI thread after the content view is set, and unbind may be called
 * only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
  private InputInvitationCodeActivity target;

  /**
   * One of three views kept only so unbind can clear the listeners set in the constructor.
   */
  private View submitView;

  private View cancelView;

  private View delView;

  @UiThread
  public InputInvitationCodeActivity_ViewBinding(InputInvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInvitationCodeActivity_ViewBinding(final InputInvitationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all six ids.
    target.mInputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mInputTitle'", TextView.class);
    target.mInputMsg = Utils.findRequiredViewAsType(source, R.id.input_msg, "field 'mInputMsg'", TextView.class);
    target.mInputValidationCode = Utils.findRequiredViewAsType(source, R.id.input_validation_code, "field 'mInputValidationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mInputSubmit' and method 'submit'");
    target.mInputSubmit = Utils.castView(view, R.id.submit, "field 'mInputSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mInputCancel' and method 'cancel'");
    target.mInputCancel = Utils.castView(view, R.id.cancel, "field 'mInputCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_del, "field 'mInputDel' and method 'del'");
    target.mInputDel = Utils.castView(view, R.id.input_del, "field 'mInputDel'", ImageButton.class);
    delView = view;
    // Both cancel and del end in the activity's setExitSwichLayout; they are bound to separate
    // views only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInvitationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mInputTitle = null;
    target.mInputMsg = null;
    target.mInputValidationCode = null;
    target.mInputSubmit = null;
    target.mInputCancel = null;
    target.mInputDel = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
