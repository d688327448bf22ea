/*
 * Connects SettingActivity's views. The constructor finds the update badge and four clickable rows
 * under the given root and keeps each row so unbind can detach it. Each tap is forwarded to the
 * matching activity method. unbind may run only once: it clears target first, and a second call
 * throws.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View joinQqGroupView;

  private View aboutMelnodexView;

  private View switchAccountView;

  private View editPasswordView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the window's decor view, so it works only after
    // setContentView has filled the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the ID is missing or the view has another type; the quoted
    // description names the field or method in that error.
    target.mUpdateVersionIv = Utils.findRequiredViewAsType(source, R.id.update_version_iv, "field 'mUpdateVersionIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.about_join_qq_group, "method 'joinQQGroup'");
    joinQqGroupView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinQQGroup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_melnodex_xiaoshuo, "method 'clickAboutMelnodex'");
    aboutMelnodexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAboutMelnodex(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_account, "method 'clickSwitchAccount'");
    switchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSwitchAccount(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_password, "method 'clickEditPassword'");
    editPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEditPassword(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target doubles as the "already unbound" marker, which makes a second unbind fail
    // loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateVersionIv = null;

    // Removing each listener drops the row's reference to the activity through the anonymous
    // listener.
    joinQqGroupView.setOnClickListener(null);
    joinQqGroupView = null;
    aboutMelnodexView.setOnClickListener(null);
    aboutMelnodexView = null;
    switchAccountView.setOnClickListener(null);
    switchAccountView = null;
    editPasswordView.setOnClickListener(null);
    editPasswordView = null;
  }
}
