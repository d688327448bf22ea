/*
 * Wires view fields and two click handlers of a PictureCodeActivity to views found under a root
 * view, and undoes that wiring in unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches the given root. The image, refresh button, input view
 * and error text are stored on the target. The refresh and delete views forward clicks to the
 * target's clickRefresh and clickDel. The two clickable views are also held here so unbind can
 * detach their listeners, and unbind may run only once.
 */
package com.melnodex.novel.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.view.PictureCodeInputView;

public class PictureCodeActivity_ViewBinding implements Unbinder {
  private PictureCodeActivity target;

  /**
   * Held only so unbind can remove the refresh listener after the target reference is cleared.
   */
  private View pictureCodeRefreshView;

  private View inputDelView;

  @UiThread
  public PictureCodeActivity_ViewBinding(PictureCodeActivity target) {
    // Using the decor view lets the lookup reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureCodeActivity_ViewBinding(final PictureCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mPictureCodeIv = Utils.findRequiredViewAsType(source, R.id.picture_code_iv, "field 'mPictureCodeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.picture_code_refresh, "field 'mPictureCodeRefresh' and method 'clickRefresh'");
    target.mPictureCodeRefresh = Utils.castView(view, R.id.picture_code_refresh, "field 'mPictureCodeRefresh'", ImageView.class);
    pictureCodeRefreshView = view;
    // A debouncing listener forwards one click and ignores rapid repeat taps until the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRefresh(v);
      }
    });
    target.mPictureCodeView = Utils.findRequiredViewAsType(source, R.id.picture_code_view, "field 'mPictureCodeView'", PictureCodeInputView.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
    // The delete view gets a click handler only and no field on the target, so its reference lives
    // here.
    view = Utils.findRequiredView(source, R.id.input_del, "method 'clickDel'");
    inputDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCodeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPictureCodeIv = null;
    target.mPictureCodeRefresh = null;
    target.mPictureCodeView = null;
    target.mErrorTv = null;

    // Removing the listeners drops the anonymous classes that hold the target activity.
    pictureCodeRefreshView.setOnClickListener(null);
    pictureCodeRefreshView = null;
    inputDelView.setOnClickListener(null);
    inputDelView = null;
  }
}
