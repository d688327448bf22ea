/*
 * Base for screens with a title bar above a body that switches between loading, error, empty and
 * content states. onCreate builds the whole hierarchy itself, sets it as content, wires the retry
 * button, applies the status bar style and optional swipe-to-finish, and finally calls onLoad.
 * Subclasses supply the title, the content view and the loading logic, and report results with
 * notifyLoadingState. onLoad runs again from the state view's reload and from the retry button.
 * The back key and the title bar's onViewShown callback start the exit transition, a fully swiped
 * pane finishes the activity, and resume and pause are reported to MobclickAgent.
 */
package com.melnodex.novel.read.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.transition.SwitchLayoutHost;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.view.CustomSlidingPaneLayout;
import com.melnodex.novel.read.view.TitleBarView;
import com.melnodex.novel.read.view.LoadingStateView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * @ClassName: BaseActivity2
 * @Description: 基类, 处理加载状态和沉浸式
 */

public abstract class BaseActivity2 extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, SwitchLayoutHost {
    /**
     * Base for screens whose body switches between loading, error, empty and content states. It
     * builds and sets its own root view, so subclasses supply content only through
     * createSuccessView.
     */
    protected TitleBarView mTitleBarView;
    /**
     * Set only when isImmersionBarEnabled returns true; onDestroy releases it when present.
     */
    protected ImmersionBar mImmersionBar;
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_ERROR = 1;
    protected static final int STATE_EMPTY = 2;
    /**
     * Holds the body states; notifyLoadingState forwards each state change to it.
     */
    private LoadingStateView mLoadPageLayout;
    private LinearLayout mRootLayout;
    private Button mRetryButton;
    /**
     * Records the answer isSwipeBackEnable gave during onCreate.
     */
    private boolean mSwipeBackActive;
    /**
     * Read only in onCreate; changing it afterwards does not affect a pane that was already built
     * or skipped.
     */
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The state view uses the loading, error and no-data layouts. Its content state is the
        // subclass's createSuccessView.
        mLoadPageLayout = new LoadingStateView(this, R.layout.loadpage_loading, R.layout.online_error, R.layout.no_data) {
            @Override
            protected View createSuccessView() {
                return BaseActivity2.this.createSuccessView();
            }

            @Override
            protected void reload() {
                onLoad();
            }

            @Override
            protected boolean isDataEmpty() {
                // Never reports empty on its own, so the empty state appears only through
                // notifyLoadingState.
                return false;
            }
        };
        // The title bar is created in code rather than looked up, so initTitleBar never finds it
        // null here.
        mTitleBarView = new TitleBarView(this);
        mRootLayout = new LinearLayout(this);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.addView(mTitleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRootLayout.addView(mLoadPageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // getTitleBarName runs inside super.onCreate, so subclass fields assigned after that call
        // are still unset, although field initializers have already been applied.
        mTitleBarView.getTitleView().setText(getTitleBarName());
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        initTitleBar();

        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setViewVisible(mTitleBarView.getStatusBarView());
        // The error layout must contain online_error_btn_retry once the state view is constructed,
        // or setting the listener fails.
        mRetryButton = mLoadPageLayout.findViewById(R.id.online_error_btn_retry);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading before onLoad so the subclass only has to set the final
                // state.
                notifyLoadingState(LoadingStateView.LoadingState.LOADING);
                onLoad();
            }
        });

        // Content is set before the swipe-back setup below, so the moved decor child already holds
        // this root layout.
        setContentView(mRootLayout);

        // An override of isSwipeBackEnable that returns false is copied into mSwipeBackEnable
        // here.
        mSwipeBackActive = isSwipeBackEnable();
        if (mSwipeBackActive == false) {
            setSwipeBackEnable(false);
        }

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initSwipeBackFinish();
        // The first load starts only after the title, state view, content and swipe-back are all
        // in place. Like getTitleBarName, it runs before any subclass code that follows
        // super.onCreate.
        onLoad();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 0.3f)
                .statusBarColor(R.color.completely_transparent)
                .init();

    }

    protected void initTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewClicked(View v) {

            }

            @Override
            public void onViewShown(View v) {
                setExitSwichLayout();
            }
        });

        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setViewVisible(mTitleBarView.getStatusBarView());
    }

    protected abstract View createSuccessView();

    protected abstract String getTitleBarName();

    protected abstract void onLoad();

    /**
     * Ignored until onCreate has built the state view.
     */
    protected void notifyLoadingState(LoadingStateView.LoadingState state) {
        if (mLoadPageLayout == null) {
            return;
        }
        mLoadPageLayout.setState(state);
    }

    /**
     * Builds nothing when swipe-back is disabled or the device is below API 19; otherwise it wraps
     * the window content in a CustomSlidingPaneLayout whose opening finishes the activity.
     */
    private void initSwipeBackFinish() {
        if (!isSwipeBackEnable()) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        CustomSlidingPaneLayout slidingPaneLayout = new CustomSlidingPaneLayout(this);

        try {
            // If the private overhang field cannot be zeroed, the error is printed and the default
            // overhang stays.
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(slidingPaneLayout, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        slidingPaneLayout.setPanelSlideListener(this);
        slidingPaneLayout.setShadowDrawable(getResources().getDrawable(R.drawable.ic_slide_magin_left));

        View leftView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(lp);
        // The blank view at index 0 is what shows as the content slides right; the window content
        // goes in at index 1.
        slidingPaneLayout.addView(leftView, 0);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        decor.removeView(decorChild);
        decor.addView(slidingPaneLayout);

        slidingPaneLayout.addView(decorChild, 1);

    }

    /**
     * Only stores the flag; no reference to the pane is kept, so calling this after onCreate does
     * not stop sliding.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    protected boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        // A fully opened pane finishes the activity with push_right_out as its exit animation and
        // no enter animation.
        finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void setEnterSwichLayout() {
        LayoutSwitcher.enter(this);

    }

    @Override
    public void setExitSwichLayout() {
        // The exit transition starts only when isCalledRecently(keyboardDelayMs) reports false.
        if (!SystemUtils.isCalledRecently(AppConstants.keyboardDelayMs)) {
            LayoutSwitcher.exit(this, true);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit transition only when isCalledRecently(400)
        // reports false; otherwise default key handling runs.
        if (!SystemUtils.isCalledRecently(400)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setExitSwichLayout();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
