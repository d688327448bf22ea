/*
 * Feeds a looping banner pager. Each page position is folded back to a data index with
 * toRealPosition. A holder from the creator builds the page view, and that holder fills it with
 * the item at the index. With looping on, getCount multiplies the data so the pager has room on
 * either side. finishUpdate, which the pager calls after each round of page changes, moves the
 * current page off the first and last positions, using the pager passed to setViewPager.
 */
package com.bigkoo.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {

    protected CBViewHolderCreator holderCreator;
    protected List<T> mDatas;
    private final int MULTIPLE_COUNT = 300;
    /**
     * Looping is on unless setCanLoop(false) is called. It only changes what getCount reports, so
     * the pager has to be told of a change separately.
     */
    private boolean canLoop = true;
    private CBLoopViewPager viewPager;

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // Maps a looped page back to a data index. For example, page 7 with 3 items gives 1. Empty
        // data gives 0, so there is no division by zero.
        return position % realCount;
    }

    @Override
    public int getCount() {
        // With looping on, the pager reports 300 copies of the data so swiping feels endless. For
        // example, 5 items give 1500 pages.
        return canLoop ? getRealCount() * MULTIPLE_COUNT : getRealCount();
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for every page, because null is passed as the view to reuse. The
        // index is folded first, so with 3 items page 299 shows item 2.
        View view = getView(toRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the views themselves, which isViewFromObject relies on. Destroying a page just
        // detaches that view.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // At either end of the repeated range the pager jumps back without animation, so no real
        // edge is reached. The pager must be set through setViewPager before any update.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e){
            //ignore
        }
    }

    /**
     * The holder travels in the view's tag under cb_item_tag. A view built here can later be
     * passed back in and bound again without creating a new holder.
     */
    @SuppressWarnings("unchecked")
    public View getView(int position, View view, ViewGroup container) {
        Holder holder;
        if (view == null) {
            holder = (Holder) holderCreator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(com.bigkoo.convenientbanner.R.id.cb_item_tag, holder);
        } else {
            holder = (Holder) view.getTag(com.bigkoo.convenientbanner.R.id.cb_item_tag);
        }
        // With no data the view is still returned, but the holder is never asked to fill it.
        if (mDatas != null && !mDatas.isEmpty()) {
            holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        }
        return view;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

}
