/*
 * Hosts a two-tab screen for importing local book files: a scanned-file list and a phone directory
 * browser, switched by a ViewPager and a MagicIndicator strip. onCreate sets the layout, binds
 * views, configures the title bar and then builds the pager and indicator, both sized by the
 * titles array. Fragments are found again by their FragmentPagerAdapter switcher tag, so
 * onPageIndexChanged can ask the shown page to refresh. onScanFinished slides a notice down from
 * above, holds it, and slides it back out.
 */
package com.melnodex.novel.read.localbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.callback.PageIndexListener;
import com.melnodex.novel.read.localbook.ui.DirectoryBrowserFragment;
import com.melnodex.novel.read.localbook.ui.ScannedFileFragment;
import com.melnodex.novel.read.view.ColorTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 导入本地数据
 */
public class ImportLocalFileActivity extends BaseActivity implements PageIndexListener {
	@BindView(R.id.content_pager)
	ViewPager mViewPager;
	@BindView(R.id.magic_indicator)
	MagicIndicator magicIndicator;

	@BindView(R.id.notify_view)
	FrameLayout mNotifyView;
	@BindView(R.id.notify_view_text)
	TextView mNotifyTextView;

	private TabPagerAdapter pagerAdapter;

	/**
	 * Gets one tag appended each time the adapter instantiates a page. It is created in
	 * initContentView, which must run before the pager is set up.
	 */
	private List<String> fragmentTags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		ButterKnife.bind(this);
		initTitleBar();
		initPagerAndIndicator();
	}

	protected void initContentView() {
		setContentView(R.layout.import_local_file);
		fragmentTags = new ArrayList<>();
	}

	/**
	 * Tab titles. Their count and order also fix the page count and which fragment sits at each
	 * index.
	 */
	private String titles[] = new String[] { "智能导书", "手机目录" };

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
		mTitleBarView.getTitleView().setText(getString(R.string.import_local_file));
		// The right button gets text and a color but stays hidden.
		mTitleBarView.getBtnRight().setVisibility(View.GONE);
		mTitleBarView.getBtnRight().setText(getString(R.string.scan_sd_file));
		mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
	}

	protected void initPagerAndIndicator() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// A limit of 2 covers both of the two pages, so once created neither fragment is destroyed
		// when switching tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new PageChangeListener());

		magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Adjust mode spreads the titles across the strip's width instead of letting them scroll.
		commonNavigator.setScrollPivotX(0.65f);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles == null ? 0 : titles.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
				colorTransitionPagerTitleView.setText(titles[index]);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.app_text_color));
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.app_main_color));
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a title moves the pager, and ViewPagerHelper.bind below carries
						// pager scrolls back to the indicator.
						mViewPager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// MODE_EXACTLY draws a line of the fixed 50dp width set below instead of matching
				// the title width. The two interpolators make the line's ends move at different
				// speeds during a swipe.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 2));
				indicator.setLineWidth(UIUtil.dip2px(context, 50));
				indicator.setRoundRadius(UIUtil.dip2px(context, 2));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(getResources().getColor(R.color.app_main_color));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mViewPager);
	}

	public void onScanFinished() {
		// Returns when the views are unbound, so a scan result that arrives after teardown does
		// nothing.
		if (mNotifyTextView == null || mNotifyView == null) {
			return;
		}

		mNotifyTextView.setText(R.string.read_local_send_money);
		mNotifyView.setVisibility(View.VISIBLE);
		// The notice starts one full view height above its place, so a 40px-tall notice moves from
		// -40 to 0 over 2000 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -mNotifyView.getHeight(), 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(2000);
		mNotifyView.startAnimation(animation);

		// Posted after 2000 ms, the same as the slide-in duration, so the notice starts leaving
		// just as it finishes arriving.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -mNotifyView.getHeight());
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(2000);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The view is hidden only after the slide-out ends, so it does not vanish
						// mid-animation.
						mNotifyView.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}
				});
				mNotifyView.startAnimation(animation);
			}
		}, 2000);
	}

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives its fragments so findFragmentByTag can locate
	 * them. For example, pager id 100 and item id 1 give android:switcher:100:1.
	 */
	public static String makeSwitcherTag(int viewId, int id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment;
			switch (i) {
			case 0:
				fragment = new ScannedFileFragment();
				break;
			case 1:
				fragment = new DirectoryBrowserFragment();
				break;
			default:
				fragment = new ScannedFileFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The tag is recorded before super looks up or creates the fragment, so the same tag
			// is appended again whenever a page is re-instantiated.
			fragmentTags.add(makeSwitcherTag(container.getId(), (int) getItemId(position)));
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			return fragment;
		}

		public void refreshFragment(int currentItem) {
			// Uses mViewPager's id because it must match the container id seen in instantiateItem.
			// It returns quietly when the page has not been created yet.
			Fragment fragment = fragmentManager.findFragmentByTag(makeSwitcherTag(mViewPager.getId(), (int) getItemId(currentItem)));
			if (fragment == null) {
				return;
			}
			// The instanceof checks keep a tag that resolves to another fragment type from being
			// cast. Indexes other than 0 and 1 do nothing.
			switch (currentItem) {
			case 0:
				if (fragment instanceof ScannedFileFragment) {
					((ScannedFileFragment) fragment).refreshShelfState();
				}
				break;
			case 1:
				if (fragment instanceof DirectoryBrowserFragment) {
					((DirectoryBrowserFragment) fragment).refreshFileList();
				}
				break;
			default:
				break;
			}

		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageSelected(int i) {
			// Swipe-back is on only for the first tab, so on the directory tab a swipe is left to
			// the pager.
			if (i == 0) {
				setSwipeBackEnable(true);
			} else {
				if (isSwipeBackEnable()) {
					setSwipeBackEnable(false);
				}

			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

	@Override
	public void onPageIndexChanged(int position) {
		// Ignores calls that arrive before initPagerAndIndicator has created the adapter.
		if (pagerAdapter != null) {
			pagerAdapter.refreshFragment(position);
		}
	}
}
