/*
 * Shared base for screens that set their own layout. It removes the window title, optionally makes
 * the status bar transparent with dark icons, and builds swipe-to-finish by moving the window's
 * content into a sliding pane. Swiping the pane fully open finishes the activity with a slide-out
 * animation. The back key and the title bar's onViewShown callback both go through
 * setExitSwichLayout, and resume and pause are reported to MobclickAgent. initTitleBar must run
 * after setContentView, since it looks the title bar up in the content.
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

import com.gyf.barlibrary.ImmersionBar;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.transition.SwitchLayoutHost;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.view.CustomSlidingPaneLayout;
import com.melnodex.novel.read.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * @ClassName: BaseActivity
 */

public abstract class BaseActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, SwitchLayoutHost {

    private CustomSlidingPaneLayout mSlidingPaneLayout;
    /**
     * Read once in onCreate to decide whether the pane is built; later changes only toggle sliding
     * through setSwipeBackEnable.
     */
    private boolean mIsSwipeBackEnable = true;
    protected ImmersionBar mImmersionBar;
    protected TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be requested before any
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initSwipeBackFinish();
    }

    /**
     * A subclass returns false to skip the status bar setup; onDestroy then has nothing to
     * release.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.3f).statusBarColor(R.color.completely_transparent)
                .init();
    }

    protected void initTitleBar() {
        // Returns without any setup when the layout has no title_bar view.
        mTitleBarView = findViewById(R.id.title_bar);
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
        // The status bar spacer inside the title bar is sized to the real status bar height, since
        // the status bar above is made transparent.
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setViewVisible(mTitleBarView.getStatusBarView());
    }

    private void initSwipeBackFinish() {
        if (!isSwipeBackEnable()) {
            return;
        }

        // Below API 19 no sliding pane is built, so swipe-to-finish is off.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        mSlidingPaneLayout = new CustomSlidingPaneLayout(this);

        try {
            // Zeroes SlidingPaneLayout's private mOverhangSize by reflection; if the field is
            // missing or cannot be set, the error is printed and the default overhang remains.
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(mSlidingPaneLayout, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mSlidingPaneLayout.setPanelSlideListener(this);
        mSlidingPaneLayout.setShadowDrawable(getResources().getDrawable(R.drawable.ic_slide_magin_left));

        // The empty full-size view at index 0 is the pane uncovered when the content slides right.
        View leftView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(lp);
        mSlidingPaneLayout.addView(leftView, 0);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Moves the window's first child, with its content, out of the decor and into the pane at
        // index 1, so the whole screen becomes the sliding panel.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundColor(getResources().getColor(R.color.completely_transparent));
        decor.removeView(decorChild);
        decor.addView(mSlidingPaneLayout);

        mSlidingPaneLayout.addView(decorChild, 1);

    }

    /**
     * Before the pane exists, only the flag changes, and that flag decides whether onCreate builds
     * the pane; afterwards the call toggles sliding on the existing pane.
     */
    public void setSwipeBackEnable(boolean enable) {
        if (mSlidingPaneLayout != null) {
            mSlidingPaneLayout.setCanSliding(enable);
        }
        mIsSwipeBackEnable = enable;
    }

    protected boolean isSwipeBackEnable() {
        return mIsSwipeBackEnable;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        // A fully opened pane means the content was swiped away, so the activity finishes with
        // push_right_out as its exit animation and no enter animation.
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
        // The exit transition starts only when isCalledRecently(keyboardDelayMs + 200) reports
        // false.
        if (!SystemUtils.isCalledRecently(AppConstants.keyboardDelayMs + 200)) {
            LayoutSwitcher.exit(this, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit transition only when isCalledRecently(400)
        // reports false; otherwise, and for other keys, default handling applies.
        if (!SystemUtils.isCalledRecently(400)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setExitSwichLayout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
