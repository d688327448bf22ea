package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Scrolls a PullToRefreshBase header from one Y to another over a fixed duration, one step per
 * animation frame.
 */
final class SmoothScrollRunnable<T> implements Runnable {

    private final Interpolator interpolator;
    private final int from;
    private final int to;
    private final long duration;
    private PullToRefreshBase<View> target;
    private OnScrollFinishedListener listener;

    private boolean isRunning = true;
    private long startTime = -1;
    private int currentY = -1;

    public SmoothScrollRunnable(PullToRefreshBase<View> target, int fromY, int toY, long duration, OnScrollFinishedListener listener, Interpolator interpolator) {
        this.target = target;
        this.from = fromY;
        this.to = toY;
        this.interpolator = interpolator;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void run() {

		/* Only set startTime if this is the first time we're starting,
		   else actually calculate the Y delta */
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
			/* Elapsed time as a fraction of the duration, scaled to 0..1000 */
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
            // Clamped to 0..1000, so an overrun or a clock step back cannot overshoot. duration
            // must be non-zero. With duration 400 and 200 ms elapsed, the value is 500.
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            // Going from 0 to -300 with a linear interpolator at 500, deltaY is 150 and the header
            // sits at -150.
            final int deltaY = Math.round((from - to)* interpolator.getInterpolation(normalizedTime / 1000f));
            currentY = from - deltaY;
            target.setHeaderScroll(currentY);
        }

		// If we're not at the target Y, keep going...
        if (isRunning && (to != currentY)) {
            ViewUtils.postOnAnimation(target, this);
        } else {
            if (null != listener) {
                listener.onFinished();
            }
        }
    }

    /**
     * Stops further frames by clearing isRunning and removing the queued callback.
     */
    public void cancel() {
        this.isRunning = false;
        this.target.removeCallbacks(this);
    }
}
