/*
 * A ViewPager that, when a finger drags past the first or last page (or either way when there is
 * only one page), shifts the whole view by a fraction of the drag and slides it back on release.
 * onInterceptTouchEvent records where the gesture started. onTouchEvent then either passes moves
 * to ViewPager or displaces the view through dragContent. onTouchRelease restores the saved
 * bounds.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

public class BounceBackViewPager extends ViewPager {
	/**
	 * Page index at ACTION_DOWN; it decides which edge, if any, may be overscrolled during this
	 * gesture.
	 */
	private int pageAtDown = 0;
	
	/**
	 * Layout bounds before the first displacement; empty means the view is not displaced.
	 */
	private Rect originalBounds = new Rect();
	/**
	 * False while displaced; moves are then withheld from ViewPager so it does not page at the
	 * same time.
	 */
	private boolean atRest = true;
	private float lastTouchX = 0;

	/**
	 * A 30 px finger step moves the view 30 × 0.4 = 12 px.
	 */
	private static final float DRAG_RATIO = 0.4f;
	/**
	 * Per-event X change in pixels; smaller steps only nudge an already displaced view.
	 */
	private static final float SWIPE_THRESHOLD = 15;
	
	public BounceBackViewPager(Context context) {
		super(context);
	}

	public BounceBackViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
			lastTouchX = ev.getX();
			pageAtDown = getCurrentItem();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch( event.getAction() ) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onTouchRelease();
			result = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// With one page, both directions overscroll.
			if (getAdapter().getCount() == 1){ 
				float currentX = event.getX();
				float diff = currentX - lastTouchX;
				lastTouchX = currentX;
				//翻页
				if (diff > SWIPE_THRESHOLD ) {
					dragContent(diff); ///< Dragging past the first page
				}
				else if (diff < -SWIPE_THRESHOLD ) {
					dragContent(diff); ///< Dragging past the last page
				}
				else if (!atRest && getLeft()+(int)(diff*DRAG_RATIO) != originalBounds.left) {//回到原位
					layout(getLeft()+(int)(diff*DRAG_RATIO), getTop(), (int)(diff*DRAG_RATIO)+getRight(), getBottom());
				}
			}
			else if (pageAtDown != 0 && pageAtDown != getAdapter().getCount() - 1) {
				result = super.onTouchEvent(event);
				atRest = true;
				break;
			}
			else{
				float currentX = event.getX();
				float diff = currentX - lastTouchX;
				lastTouchX = currentX;
				if( pageAtDown == 0 ) {
					if (diff > SWIPE_THRESHOLD ) {
						dragContent(diff); ///< Dragging past the first page
					}
					else if (!atRest && getLeft()+(int)(diff*DRAG_RATIO) >= originalBounds.left) {//回到原位
						layout(getLeft()+(int)(diff*DRAG_RATIO), getTop(), (int)(diff*DRAG_RATIO)+getRight(), getBottom());
					}
				}
				else {
					if (diff < -SWIPE_THRESHOLD ) {
						dragContent(diff); ///< Dragging past the last page
					}
					else if (!atRest && getRight()+(int)(diff*DRAG_RATIO) <= originalBounds.right) {
						layout(getLeft()+(int)(diff*DRAG_RATIO), getTop(), (int)(diff*DRAG_RATIO)+getRight(), getBottom());
					}
				}
			}
			// Normal paging resumes once nothing is displaced.
			if( atRest ) result = super.onTouchEvent(event);
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}

		return result;
	}
	
	private void dragContent(float diff) {
		// Saved only once, so repeated drags still return to the true origin.
		if (originalBounds.isEmpty()) {
			originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
		}

		atRest = false;
		layout(getLeft()+(int)(diff*DRAG_RATIO), getTop(), getRight()+(int)(diff*DRAG_RATIO), getBottom());
	}
	
	private void onTouchRelease() {
		if (!originalBounds.isEmpty()) {
			animateBack();
		}
	}
	
	private void animateBack() {
		TranslateAnimation trans = new TranslateAnimation(getLeft(), originalBounds.left, 0, 0);
		trans.setDuration(300);
		startAnimation(trans);
		// The layout snaps home at once, and the animation supplies the visible slide.
		layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
		atRest = true;
	}
}
