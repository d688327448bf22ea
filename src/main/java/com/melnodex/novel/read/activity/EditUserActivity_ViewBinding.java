/*
 * Binds EditUserActivity's views and click handlers from a root view, and releases them again. The
 * constructor fills the activity's fields by id and attaches debounced click listeners that call
 * the activity's @OnClick methods. It keeps each clicked view so unbind can remove that view's
 * listener. unbind nulls the fields and listeners and can run only once.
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
import com.melnodex.novel.read.view.RoundImageView;

public class EditUserActivity_ViewBinding implements Unbinder {
  private EditUserActivity target;

  private View saveButtonView;

  private View userPhotoLayoutView;

  private View userNameLayoutView;

  private View userSexLayoutView;

  @UiThread
  public EditUserActivity_ViewBinding(EditUserActivity target) {
    // The window's decor view is used as the root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has the wrong type. The text names the
    // field for that error.
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", EditText.class);
    target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'user_photo'", RoundImageView.class);
    // The save button is looked up once and serves as both the save_btn field and the clickEdit
    // target.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'save_btn' and method 'clickEdit'");
    target.save_btn = Utils.castView(view, R.id.save_btn, "field 'save_btn'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEdit(clicked);
      }
    });
    // The three layout rows have only click handlers and no field, so only their views are kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.user_photo_layout, "method 'clickPhoneLayout'");
    userPhotoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPhoneLayout(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.username_layout, "method 'clickUserName'");
    userNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickUserName(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_layout, "method 'clickUserSex'");
    userSexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickUserSex(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserActivity target = this.target;
    // target is nulled first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserSex = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.user_photo = null;
    target.save_btn = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    userPhotoLayoutView.setOnClickListener(null);
    userPhotoLayoutView = null;
    userNameLayoutView.setOnClickListener(null);
    userNameLayoutView = null;
    userSexLayoutView.setOnClickListener(null);
    userSexLayoutView = null;
  }
}
