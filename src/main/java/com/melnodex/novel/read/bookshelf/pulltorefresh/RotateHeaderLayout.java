/*
 * Concrete shelf header that supplies the base layout's fallback loading drawable and records the
 * half-size of each loading drawable it is given. It also builds an endlessly repeating rotation
 * animation. The release, refresh and reset hooks and the label and typeface setters leave the
 * view unchanged. Most of the behaviour comes from ShelfHeaderLayout, whose constructor calls back
 * into this class before this class's own fields are assigned.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Mode;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Orientation;

public class RotateHeaderLayout extends ShelfHeaderLayout {

    /**
     * Read after super() returns, so it is still false while the base constructor is running and
     * calling back into this class.
     */
    private final boolean isRotateEnabled;
    /**
     * Null during the base constructor, so a hook that the base constructor reaches must not touch
     * it.
     */
    private final Animation rotateAnimation;
    /**
     * These fields have no initializers on purpose: the base constructor sets them through
     * onLoadingDrawableSet, and Java would overwrite them with an initializer that runs after
     * super().
     */
    private float drawableCenterX;
    private float drawableCenterY;

    public RotateHeaderLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        isRotateEnabled = attrs.getBoolean(15, true);

        // Turns the view through 720 degrees, pivoting on its own center, every 1200 ms. That is
        // two full turns per cycle, at constant speed because of the linear interpolator,
        // restarting from 0 forever.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        // A null drawable keeps the previous center. A drawable with no intrinsic size reports -1,
        // which gives a center of -0.5.
        if (null != imageDrawable) {
            drawableCenterX = imageDrawable.getIntrinsicWidth() / 2.0f;
            drawableCenterY = imageDrawable.getIntrinsicHeight() / 2.0f;
        }
    }

    @Override
    protected void updatePull(float percentagePulled) {
        if (!isRotateEnabled) {
            Math.max(0.0f, Math.min(0.0f, percentagePulled * 360.0f - 0.0f));
        }
    }

    @Override
    protected void doRelease() {
    }

    @Override
    protected void doStartLoading() {
        initViews();
    }

    public void setPullLabel(CharSequence pullLabel) {}

    private void initViews() {
    }

    @Override
    protected void doRefresh() {
    }

    @Override
    protected int getDefaultDrawableResId() {
        // The base constructor falls back to this resource only when none of the styled attributes
        // supplies a drawable.
        return R.drawable.ic_shelf_banner_progress;
    }

    @Override
    protected void doReset() {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    public void setTextTypeface(Typeface tf) {

    }
}
