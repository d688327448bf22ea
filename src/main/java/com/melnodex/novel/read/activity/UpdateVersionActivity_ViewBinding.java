/*
 * Assigns UpdateVersionActivity's three view fields from the given root and sets them back to null
 * on unbind, which throws if called a second time. The one-argument constructor searches the decor
 * view, so the content must already be set, as onCreate does before binding.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class UpdateVersionActivity_ViewBinding implements Unbinder {
  private UpdateVersionActivity target;

  @UiThread
  public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another class, so a layout missing
    // updatelog, version_code or submit fails at bind time rather than at first use.
    target.updateMessage = Utils.findRequiredViewAsType(source, R.id.updatelog, "field 'updateMessage'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateMessage = null;
    target.versionCode = null;
    target.mButton = null;
  }
}
