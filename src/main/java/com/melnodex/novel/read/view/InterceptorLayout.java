/*
 * Container that hands every event to a listener at dispatch time, ahead of its own interception
 * and its children; the listener receives this layout as the view.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shows every touch to a listener before its children get it. The
 * listener returns true to consume the touch; false lets it pass on as usual.
 */
public class InterceptorLayout extends RelativeLayout {

    private OnTouchListener dispatchTouchEventListener;

    public InterceptorLayout(Context context) {
        super(context);
    }

    public InterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchTouchEventListener(OnTouchListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true here skips super entirely, so neither interception nor the children see
        // that event. A null listener makes this behave as a plain RelativeLayout.
        if (dispatchTouchEventListener != null && dispatchTouchEventListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
