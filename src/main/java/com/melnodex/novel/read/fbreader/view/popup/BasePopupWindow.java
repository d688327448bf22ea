/*
 * PopupWindow subclass that adds a ready-made scale-in animation and a hook that runs on dismiss.
 * Callers get the animation from createShowAnimation and start it on their own content. Any
 * registered DismissCallback is told before the window actually closes.
 */
package com.melnodex.novel.read.fbreader.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * PopupWindow的基类,提供显示动画和关闭回调
 */
public class BasePopupWindow extends PopupWindow {

    private DismissCallback dismissCallback;


    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public BasePopupWindow(View contentView, int width, int height) {
        // false makes the window non-focusable.
        super(contentView, width, height, false);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * 弹框出现动画
     */
    public Animation createShowAnimation() {
        // Scales from 0 to full size on both axes, pivoting on the view's own centre (0.5 of its
        // width and 0.5 of its height).
        Animation showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(300);
        showAnimation.setInterpolator(new AccelerateInterpolator());
        showAnimation.setFillEnabled(true);
        // With fill enabled and fillAfter set, the view stays at full size after the 300 ms run
        // instead of snapping back to scale 0.
        showAnimation.setFillAfter(true);
        return showAnimation;
    }

    @Override
    public void dismiss() {
        if (dismissCallback != null) {
            // Runs before super.dismiss, so the window is still showing while the callback
            // executes.
            dismissCallback.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
