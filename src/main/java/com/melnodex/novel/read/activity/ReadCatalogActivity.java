/*
 * Shows a two-tab screen whose first tab holds the catalog fragment and whose second holds the
 * bookmark fragment. onCreate sets the layout, binds the views, configures the title bar and then
 * builds the pager and indicator. Both of those are bound fields, so binding has to come first. A
 * MagicIndicator CommonNavigator draws the tab titles from the shared titles array and is tied to
 * the ViewPager, so tab taps and page swipes stay in step. The page-change listener keeps
 * swipe-back on only while the first tab is shown.
 */
package com.melnodex.novel.read.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.frgt.BookMarkFrgt;
import com.melnodex.novel.read.frgt.CataLogFrgt;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description  目录书签拆分
 */
public class ReadCatalogActivity extends BaseActivity {

    private List<String> itemList;

    @BindView(R.id.content_pager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;


    /**
     * Tab labels in page order. The pager adapter and the navigator both take their count from
     * this array, so a new label also needs a matching case in CatalogPagerAdapter.getItem.
     */
    private String[] titles = new String[]{ "目录", "书签"};

    private CatalogPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        // Must follow setContentView, because the generated binding looks the views up in the
        // window's decor view and throws if a required view is missing.
        ButterKnife.bind(this);
        initTitleBar();
        initPagerAndIndicator();
    }

    protected void initContentView() {

        setContentView(R.layout.import_local_file);
        itemList = new ArrayList<>();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(getString(R.string.bookpop_directory));
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
    }


    protected void initPagerAndIndicator() {
        pagerAdapter = new CatalogPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages attached, so switching tabs does not
        // rebuild the other tab's fragment view.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new PageChangeListener());

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles evenly across the full indicator width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title is set to the normal text colour and switches to the main colour
                // while its page is selected. Tapping it moves the pager to the captured position.
                final SimplePagerTitleView simplePagerTitleView = new ColorTitleView(context);
                simplePagerTitleView.setText(titles[position]);

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.app_text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.app_main_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
        // Forwards the pager's scroll and selection callbacks to the indicator; without it the
        // line and title colours would not follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    private class CatalogPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;

        public CatalogPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * FragmentPagerAdapter calls this only when the manager holds no fragment for the position
         * yet, so each tab gets one instance that is reused afterwards. Any position other than 0
         * or 1 falls back to the catalog.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CataLogFrgt();
                    break;
                case 1:
                    fragment = new BookMarkFrgt();
                    break;
                default:
                    fragment = new CataLogFrgt();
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
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            // Swipe-back is enabled only on page 0 and switched off on every other page. The
            // isSwipeBackEnable check skips the call when it is already off.
            if (position == 0) {
                setSwipeBackEnable(true);
            } else {
                if (isSwipeBackEnable()) {
                    setSwipeBackEnable(false);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //空处理，一切场景都要用到滑动的时候再重写，onPageSelected，onPageScrollStateChanged，onPageScrolled
        }
    }

}
