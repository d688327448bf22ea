// Stand-in for FBReader's ZLAndroidWidget: the page View. It paints the previous, current and next
// pages into bitmaps through the current view, shows the current one, and turns pages through the
// animation provider of the chosen animation: a horizontal drag turns by hand, a tap or key turns
// at once (the view decides in onFingerSingleTap), a long press goes to the view's selection.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.view.curl.AnimationProvider;
import org.geometerplus.zlibrary.ui.android.view.curl.BitmapManager;
import org.geometerplus.zlibrary.ui.android.view.curl.CurlAnimationProvider;
import org.geometerplus.zlibrary.ui.android.view.curl.NoneAnimationProvider;
import org.geometerplus.zlibrary.ui.android.view.curl.ShiftAnimationProvider;
import org.geometerplus.zlibrary.ui.android.view.curl.SlideOldStyleAnimationProvider;

public class ZLAndroidWidget extends View implements ZLViewWidget, BitmapManager {
	private static final int SPEED = 15;

	public boolean isFastMode;
	private volatile boolean myCanTouch = true;

	private final Bitmap[] myBitmaps = new Bitmap[3];
	private final boolean[] myValid = new boolean[3];
	private final HashMap<ZLViewEnums.Animation, AnimationProvider> myProviders = new HashMap<ZLViewEnums.Animation, AnimationProvider>();
	private final ArrayList<Runnable> myPendingActions = new ArrayList<Runnable>();

	private int myPressedX;
	private int myPressedY;
	private boolean myPendingPress;
	private boolean myLongPressed;
	private boolean myScrolling;
	private ZLViewEnums.PageIndex myScrollIndex;
	private ZLViewEnums.PageIndex myTurnedTo;

	private final Runnable myLongPressRunnable = new Runnable() {
		public void run() {
			final ZLView view = getView();
			if (myPendingPress && view != null) {
				myPendingPress = false;
				myLongPressed = true;
				view.onFingerLongPress(myPressedX, myPressedY);
			}
		}
	};

	private final Runnable myStepRunnable = new Runnable() {
		public void run() {
			step();
		}
	};

	public ZLAndroidWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZLAndroidWidget(Context context) {
		super(context);
	}

	private ZLView getView() {
		final ZLApplication application = ZLApplication.Instance();
		return application != null ? application.getCurrentView() : null;
	}

	public AnimationProvider getAnimationProvider() {
		final ZLView view = getView();
		final ZLViewEnums.Animation type = view != null ? view.getAnimationType() : ZLViewEnums.Animation.none;
		AnimationProvider provider = myProviders.get(type);
		if (provider == null) {
			switch (type) {
				case curl:
					provider = new CurlAnimationProvider(this);
					break;
				case shift:
					provider = new ShiftAnimationProvider(this);
					break;
				case slideOldStyle:
					provider = new SlideOldStyleAnimationProvider(this);
					break;
				default:
					provider = new NoneAnimationProvider(this);
					break;
			}
			myProviders.put(type, provider);
		}
		return provider;
	}

	public void setCanTouch(boolean canTouch) {
		myCanTouch = canTouch;
	}

	public void reset() {
		synchronized (myValid) {
			myValid[0] = myValid[1] = myValid[2] = false;
		}
	}

	public void repaint() {
		postInvalidate();
	}

	// Runs once the widget has a size and the current page is laid out.
	public void runWhenPrepared(Runnable action) {
		if (getWidth() > 0 && getHeight() > 0) {
			getBitmap(ZLViewEnums.PageIndex.current);
			action.run();
		} else {
			myPendingActions.add(action);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
		if (w > 0 && h > 0 && !myPendingActions.isEmpty()) {
			// Not during the layout pass: the actions may change the view tree.
			final ArrayList<Runnable> actions = new ArrayList<Runnable>(myPendingActions);
			myPendingActions.clear();
			post(new Runnable() {
				public void run() {
					for (Runnable action : actions) {
						runWhenPrepared(action);
					}
				}
			});
		}
	}

	public Bitmap getBitmap(ZLViewEnums.PageIndex index) {
		final int w = getWidth();
		final int h = getHeight();
		final ZLView view = getView();
		if (w <= 0 || h <= 0 || view == null) {
			return null;
		}
		synchronized (myValid) {
			final int i = index.ordinal();
			if (myBitmaps[i] == null || myBitmaps[i].getWidth() != w || myBitmaps[i].getHeight() != h) {
				myBitmaps[i] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				myValid[i] = false;
			}
			if (!myValid[i]) {
				myValid[i] = true;
				final ZLAndroidPaintContext context = new ZLAndroidPaintContext(new Canvas(myBitmaps[i]), w, h);
				view.preparePage(context, index);
				view.paint(context, index);
			}
			return myBitmaps[i];
		}
	}

	// After a turn the bitmaps move with the pages; the page turned away from is painted again.
	private void shift(boolean forward) {
		synchronized (myValid) {
			final int from = forward ? 0 : 2;
			final int to = forward ? 2 : 0;
			final Bitmap reused = myBitmaps[from];
			myBitmaps[from] = myBitmaps[1];
			myBitmaps[1] = myBitmaps[to];
			myBitmaps[to] = reused;
			myValid[from] = myValid[to] = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final AnimationProvider provider = getAnimationProvider();
		if (myScrolling || provider.inProgress()) {
			provider.draw(canvas);
		} else {
			final Bitmap bitmap = getBitmap(ZLViewEnums.PageIndex.current);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
		}
	}

	// The view allows the turn only while the provider is busy: at a chapter's edge it then moves
	// into the neighbouring chapter, so the page turned to is painted (laid out) again at once.
	// The page turned from is painted first, as a screen shows it before it is touched: painting
	// the cover anchors the page after it at the chapter's start.
	private boolean beginTurn(AnimationProvider provider, ZLViewEnums.PageIndex index, int x, int y) {
		getBitmap(ZLViewEnums.PageIndex.current);
		// The direction is always right to left here, while FBReader's ZLAndroidWidget takes the
		// direction from its caller.
		provider.setup(ZLViewEnums.Direction.rightToLeft, getWidth(), getHeight());
		provider.onManualTouchDown(x, y);
		provider.setPageIndex(index);
		final ZLView view = getView();
		if (view == null || !view.canScroll(index)) {
			provider.terminate();
			return false;
		}
		synchronized (myValid) {
			myValid[index.ordinal()] = false;
		}
		getBitmap(index);
		return true;
	}

	public void startAnimatedScrolling(ZLViewEnums.PageIndex index, Integer x, Integer y) {
		final AnimationProvider provider = getAnimationProvider();
		if (!myCanTouch || !provider.isIdle() || getWidth() <= 0) {
			return;
		}
		if (beginTurn(provider, index, x != null ? x : (index == ZLViewEnums.PageIndex.next ? getWidth() : 0), y != null ? y : getHeight() / 2)) {
			provider.startAnimatedScrolling(index, x, y, SPEED);
			animate(index, true);
		}
	}

	private void animate(ZLViewEnums.PageIndex index, boolean forward) {
		myTurnedTo = forward ? index : ZLViewEnums.PageIndex.current;
		step();
	}

	// The provider may end the animation at once (no animation) or over several steps.
	private void step() {
		final AnimationProvider provider = getAnimationProvider();
		removeCallbacks(myStepRunnable);
		if (provider.inProgress()) {
			provider.continueScroll();
		}
		if (provider.inProgress()) {
			postDelayed(myStepRunnable, 16);
		} else if (myTurnedTo != null) {
			final ZLViewEnums.PageIndex index = myTurnedTo;
			myTurnedTo = null;
			if (index != ZLViewEnums.PageIndex.current) {
				shift(index == ZLViewEnums.PageIndex.next);
			}
			final ZLView view = getView();
			if (view != null) {
				view.onScrollingFinished(index);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final ZLView view = getView();
		final AnimationProvider provider = getAnimationProvider();
		if (view == null) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				myLongPressed = myScrolling = false;
				myPendingPress = myCanTouch && !provider.inProgress();
				if (myPendingPress) {
					myPressedX = x;
					myPressedY = y;
					postDelayed(myLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (myLongPressed) {
					view.onFingerMoveAfterLongPress(x, y);
				} else if (myScrolling) {
					provider.scrollTo(x, y);
					provider.getPageToScrollTo(x, y);
					invalidate();
				} else if (myPendingPress && Math.abs(x - myPressedX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					removeCallbacks(myLongPressRunnable);
					myPendingPress = false;
					myScrollIndex = x < myPressedX ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous;
					myScrolling = beginTurn(provider, myScrollIndex, myPressedX, myPressedY);
					if (myScrolling) {
						provider.scrollTo(x, y);
						provider.getPageToScrollTo(x, y);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(myLongPressRunnable);
				if (myLongPressed) {
					view.onFingerReleaseAfterLongPress(x, y);
				} else if (myScrolling) {
					myScrolling = false;
					final int minimum = getWidth() / 10;
					final boolean forward = myScrollIndex == ZLViewEnums.PageIndex.next ? x < myPressedX - minimum : x > myPressedX + minimum;
					provider.startAnimatedScrolling(myScrollIndex, forward, SPEED);
					animate(myScrollIndex, forward);
				} else if (myPendingPress && event.getAction() == MotionEvent.ACTION_UP) {
					// The tap goes to the view at once, and no double tap is ever reported. When
					// the view supports double taps, FBReader's ZLAndroidWidget first waits for a
					// possible second tap.
					view.onFingerSingleTap(x, y);
				}
				myPendingPress = myLongPressed = false;
				break;
		}
		return true;
	}
}
