/*
 * Builds its own child tree: a vertical container holding the header frame, followed by the
 * content view. The setters swap views into that tree. The touch handling enlarges the header
 * frame's height while the scroll position is 0 and the finger moves down. On release it animates
 * the height back to the value given to setHeaderLayoutParams. Zooming needs that value to be a
 * positive pixel height.
 */
package com.melnodex.novel.read.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView holding a header (a zoom view with a header view over it) and a content view
 * below it. Pulling down while at the top stretches the header, so the zoom view grows; on
 * release it springs back. Scroll changes are reported to the ScrollListener.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(View who, int l, int t, int oldl, int oldt);
    }

    private LinearLayout rootContainer;
    private FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private ScrollListener scrollListener;
    /**
     * Stays 0 until setHeaderLayoutParams is called. MATCH_PARENT or WRAP_CONTENT would make it
     * negative. In all of those cases zooming is off.
     */
    private int headerHeight;
    /**
     * -1 means no gesture has been seen. A move that arrives without its down press (for example,
     * when a child consumed it) takes its own Y as the start.
     */
    private float lastY = -1;
    /**
     * True while the current drag is stretching the header. It decides whether release springs
     * back and whether an upward move still belongs to the zoom.
     */
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A ScrollView holds a single child, so the header and content are stacked inside
     * rootContainer, which is that one child. The header frame is added first so the content
     * always follows it.
     */
    private void init(Context context) {
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        // Added at index 0, so the zoom view is drawn beneath the header view whichever setter
        // runs first.
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        // Added last, so the header view is drawn over the zoom view.
        headerContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            rootContainer.removeView(contentView);
        }
        contentView = view;
        rootContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The resting size of the header; the pull-to-zoom stretches from this height.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        headerContainer.setLayoutParams(layoutParams);
        // The pixel height here is the resting size; both the stretch and the spring-back are
        // measured from it.
        headerHeight = layoutParams.height;
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                // Measured from the down position, not from the previous move, so dy is the total
                // drag distance.
                float dy = ev.getY() - lastY;
                // Once a zoom has started, upward moves stay in this branch so the header shrinks
                // back instead of the view scrolling at the same moment.
                if (headerHeight > 0 && getScrollY() == 0 && (dy > 0 || zooming)) {
                    // Moving back above the starting point ends the zoom. Later upward moves then
                    // fall through to normal scrolling.
                    zooming = dy > 0;
                    // The header grows by half the drag. For example, a resting height of 400 and
                    // a 300 px pull give 550; a dy of 0 or less restores 400.
                    setHeaderHeight(headerHeight + (int) (Math.max(dy, 0) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts from its own down position.
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the stretched height back to the resting height over 200 ms, setting the
        // layout height on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }
}
