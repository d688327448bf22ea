/*
 * ViewPager that advances one page every INTERVAL ms through a Runnable that reposts itself;
 * startAutoScroll begins the loop and stopAutoScroll ends it.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, moves to the next page every few seconds until stopped.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000L;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps around to the first page: with 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even with one page or no adapter, so the loop keeps polling until
            // stopAutoScroll.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Clearing first keeps only one pending runnable; a second chain would double the speed.
        stopAutoScroll();
        postDelayed(scrollRunnable, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }
}
