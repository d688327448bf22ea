/*
 * Base for bottom pops that show and hide by changing visibility. The constructor runs initView,
 * then setListeners, then hides the view. show makes it visible and slides popBottomLayout up,
 * while dismiss hides it at once. Subclasses reach the handler set by setHandler through
 * getHandler.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bottom pop placed in a screen's layout, hidden until show(). Subclasses inflate their
 * content in initView (setting popLayout, popBottomLayout and popFillTv), then wire it in
 * setListeners. Results go to the handler given by setHandler.
 */
public abstract class BasePop extends FrameLayout {

    protected RelativeLayout popLayout;
    protected LinearLayout popBottomLayout;
    protected TextView popFillTv;
    private Handler handler;

    public BasePop(Context context) {
        this(context, null);
    }

    public BasePop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These run from the superclass constructor, before subclass field initializers, so a
        // subclass must not rely on its own initialized fields inside them.
        initView();
        setListeners();
        setVisibility(GONE);
    }

    protected abstract void initView();

    protected abstract void setListeners();

    /**
     * A tap on the dimmed area above the pop closes it.
     */
    protected void setupOutsideClose() {
        // Call this after initView has set popFillTv, for example from setListeners; while
        // popFillTv is still null, nothing is wired.
        if (popFillTv != null) {
            popFillTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (popBottomLayout != null) {
            // Starts one full height of its own below its place and moves into place over 200 ms.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(200);
            popBottomLayout.startAnimation(animation);
        }
    }

    public void dismiss() {
        // There is no animation on the way out.
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The handler given by setHandler, or null.
     */
    @Override
    public Handler getHandler() {
        // Overrides View.getHandler, so this view returns this handler and not its UI thread
        // handler.
        return handler;
    }
}
