/*
 * Implements a pull-down header over a vertical list using only this layout's own scroll offset.
 * The header is added with a negative top margin equal to its height, so scrolling to a negative y
 * reveals it. onInterceptTouchEvent takes over a downward drag once the subclass reports the list
 * is at its start. onTouchEvent then moves the header at half the finger's travel and tracks
 * RESET, PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release it either opens the header through
 * setRefreshing or scrolls it back. Every state change goes through setState, which informs the
 * pull-event listener.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.AnimationStyle;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Mode;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.Orientation;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshTypes.State;

/**
 * A view that wraps a scrolling view (the refreshable view) under a header (RotateHeaderLayout)
 * hidden above it. Pulling down while the wrapped view is at its start reveals the header;
 * released past the header's height it stays open (REFRESHING: the banner shows) and the refresh
 * listener is called; pushing up while it is open hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The header moves 1 px for every 2 px of finger travel.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Duration, in milliseconds, of each animated scroll.
     */
    private static final int SCROLL_DURATION = 300;

    protected View refreshableView;
    private ShelfHeaderLayout headerLayout;
    private int headerHeight;
    /**
     * Null unless set by the Mode constructors or setupPullMode. While it is not PULL_FROM_START,
     * both touch handlers return false at once.
     */
    private Mode mode;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private SmoothScrollRunnable<T> scrollRunnable;
    private final int touchSlop;
    /**
     * initialY is where the gesture began. lastY is where tracking last restarted: on down, when a
     * drag begins, and on each move.
     */
    private float initialY;
    private float lastY;
    private boolean isBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // init calls the abstract createRefreshableView and getPullToRefreshScrollDirection from
        // inside this constructor, before any subclass field initializers have run.
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // The header reads its drawables, background and rotate flag at fixed indexes (2..7, 15).
        // No layout sets them, so every slot is empty and the header takes its defaults.
        TypedArray headerAttrs = context.obtainStyledAttributes(attrs, new int[16]);
        headerLayout = new RotateHeaderLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), headerAttrs);
        // Recycled as soon as the header is built, so the header can read these attributes only
        // while it is being constructed.
        headerAttrs.recycle();
        headerLayout.setPullToRefreshBase(this);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.shelf_header_height);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin of the header's own height places it just above the visible area,
        // hidden while the scroll is 0.
        headerParams.topMargin = -headerHeight;
        addView(headerLayout, headerParams);

        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the wrapped view take all the remaining height.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Enables pulling the header down from the top of the list.
     */
    public void setupPullMode() {
        mode = Mode.PULL_FROM_START;
    }

    public ShelfHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        return (T) refreshableView;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void setRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullEventListener(OnPullEventListener pullEventListener) {
        this.pullEventListener = pullEventListener;
    }

    /**
     * The header had no card to show: it closes.
     */
    public void onBannerEmpty() {
        if (isRefreshing()) {
            onRefreshComplete();
        }
    }

    /**
     * Hides the header and returns to RESET.
     */
    public void onRefreshComplete() {
        headerLayout.hideBanner();
        headerLayout.onReset();
        setState(State.RESET);
        // Animates back to 0 from wherever the header is, whether open or partly pulled.
        smoothScrollTo(0);
    }

    /**
     * Scrolls the header: 0 hides it, -headerHeight shows it whole.
     */
    void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY changes only on down and when a drag begins, so dy is the distance since
                // the finger went down. For example, 30 px downward with a touch slop of 24 starts
                // a drag.
                float dy = event.getY() - lastY;
                if (isRefreshing()) {
                    // Pushing up while the header is open closes it; the list scrolls on.
                    if (dy < -touchSlop) {
                        onRefreshComplete();
                    }
                } else if (dy > touchSlop && isReadyForPullStart()) {
                    lastY = event.getY();
                    isBeingDragged = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the header is open it ignores its own touches; closing comes from the interception
        // above.
        if (mode != Mode.PULL_FROM_START || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Claims the gesture only when the list is at its start, so later events of that
                // gesture reach this method only then.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                // Upward travel is clamped to 0, then halved and capped. With a header 150 px
                // tall, a 100 px drag gives -50 and progress 0.33. A 400 px drag gives -200,
                // capped to -150, with progress 1.0 and RELEASE_TO_REFRESH.
                int scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
                scroll = Math.max(scroll, -headerHeight);
                setHeaderScroll(scroll);
                headerLayout.onPullProgress(Math.abs(scroll) / (float) headerHeight);
                if (Math.abs(scroll) >= headerHeight) {
                    // The header calls and setState run only when the state actually changes, not
                    // on every move.
                    if (state != State.RELEASE_TO_REFRESH) {
                        headerLayout.showProgress();
                        setState(State.RELEASE_TO_REFRESH);
                    }
                } else if (state != State.PULL_TO_REFRESH) {
                    headerLayout.showCircleOnly();
                    setState(State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                headerLayout.onRelease();
                // Only a release at full height opens the header; since CANCEL shares this branch,
                // a cancel at full height opens it too. Anything shorter returns to RESET and
                // scrolls back.
                if (state == State.RELEASE_TO_REFRESH) {
                    setRefreshing();
                } else {
                    setState(State.RESET);
                    headerLayout.onReset();
                    smoothScrollTo(0);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens the header: the banner shows with its entrance animation and starts scrolling, and
     * the refresh listener is called.
     */
    private void setRefreshing() {
        setState(State.REFRESHING);
        headerLayout.onRefreshStart();
        headerLayout.hideHeaderText();
        headerLayout.showBanner();
        headerLayout.playEntranceAnimation();
        // Scrolling to -headerHeight keeps the whole header in view while it is open.
        smoothScrollTo(-headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(State newState) {
        state = newState;
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(this, state, mode);
        }
    }

    @SuppressWarnings("unchecked")
    private void smoothScrollTo(int y) {
        if (scrollRunnable != null) {
            // Any running scroll is cancelled first, so two animations never drive the offset at
            // once. Nothing is posted when the offset is already y.
            scrollRunnable.cancel();
        }
        if (getScrollY() != y) {
            scrollRunnable = new SmoothScrollRunnable<T>((PullToRefreshBase) this, getScrollY(), y, SCROLL_DURATION, null, new DecelerateInterpolator());
            post(scrollRunnable);
        }
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the wrapped view is scrolled to its start; it gates the start of every pull.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();
}
