/*
 * Swipe-back pane whose flag gates both intercepting and handling touches. When the flag is off,
 * the layout never takes a gesture from its children and touch never moves the pane.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;

/**
 * The swipe-back layout of the base activities. Sliding can be switched off.
 */
public class CustomSlidingPaneLayout extends SlidingPaneLayout {

    private boolean canSliding = true;

    public CustomSlidingPaneLayout(Context context) {
        super(context);
    }

    /**
     * The flag can be changed at any time and applies from the next touch event.
     */
    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSliding && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSliding && super.onTouchEvent(ev);
    }
}
