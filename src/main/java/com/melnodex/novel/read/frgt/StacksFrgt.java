/*
 * Hosts two tabs, classification and ranking, as child pages in a ViewPager with a MagicIndicator
 * title bar kept in step with it. onCreateView binds the views, then initViews sizes the
 * status-bar placeholder, attaches the pager adapter and builds a navigator whose titles and count
 * come from the titles array. selectSubTab lets the parent switch pages once the pager exists.
 */
package com.melnodex.novel.read.frgt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.utils.StatusBarUtils;
import com.melnodex.novel.read.utils.UiUtils;
import com.melnodex.novel.read.view.ColorTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class StacksFrgt extends Fragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.content_pager)
    ViewPager mViewPager;
    /**
     * The order matches TabPagerAdapter.getItem, with index 0 for classification and 1 for
     * ranking; the length sets the page count of both the pager and the navigator.
     */
    private String[]  titles = new String[]{"分类", "排行"};
    private TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UiUtils.inflateLayout(R.layout.stacks_frgt);
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        // 适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setViewHeight(view.findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(getActivity()));
            StatusBarUtils.setViewVisible(view.findViewById(R.id.status_bar_view));
        } else {
            view.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
        }

        // The pages are registered with this fragment's child fragment manager.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the two titles across the bar's width instead of letting them
        // scroll.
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
                // Tapping a title moves the pager to that index; ViewPagerHelper.bind below makes
                // the indicator follow swipes.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 50 dp width set below rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 50.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.app_main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }

    /**
     * Called by the tab host when this tab is selected: -1 keeps the current sub-tab, 0 selects
     * classification and 1 ranking. Before the view exists there is nothing to select.
     */
    public void selectSubTab(int subTab) {
        if (subTab < 0 || mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(subTab);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager has no fragment stored for the
         * position. Each new page gets setLoadData(true) and an immediate onLoad before it is
         * returned. Any position other than 0 or 1 falls back to a classification page.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFrgt frgt;
            switch (position) {
                case 0:
                    frgt = new ClassificationFrgt();
                    ((ClassificationFrgt) frgt).setLoadData(true);
                    ((ClassificationFrgt) frgt).onLoad();
                    break;
                case 1:
                    frgt = new RankingFrgt();
                    ((RankingFrgt) frgt).setLoadData(true);
                    ((RankingFrgt) frgt).onLoad();
                    break;
                default:
                    frgt = new ClassificationFrgt();
                    ((ClassificationFrgt) frgt).setLoadData(true);
                    ((ClassificationFrgt) frgt).onLoad();
                    break;
            }
            return frgt;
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

}
