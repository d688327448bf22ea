package com.bigkoo.convenientbanner.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.b.b;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class a_2<T> extends PagerAdapter {

    protected com.bigkoo.convenientbanner.b.a_2 b;
    protected List<T> a;
    private final int e = 300;
    private boolean c = true;
    private CBLoopViewPager d;

    public int a(int position) {
        int realCount = a();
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
        return c ? a() * e : a();
    }

    public int a() {
        return a == null ? 0 : a.size();
    }

    public a_2(com.bigkoo.convenientbanner.b.a_2 holderCreator, List<T> datas) {
        this.b = holderCreator;
        this.a = datas;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(a(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // At either end of the repeated range the pager jumps back without animation, so no real
        // edge is reached. The pager must be set through a(CBLoopViewPager) before any update.
        int position = d.getCurrentItem();
        if (position == 0) {
            position = d.getFristItem();
        } else if (position == getCount() - 1) {
            position = d.getLastItem();
        }
        try {
            d.setCurrentItem(position, false);
        } catch (IllegalStateException e){
            //ignore
        }
    }

    @SuppressWarnings("unchecked")
    public View a(int position, View view, ViewGroup container) {
        b holder;
        if (view == null) {
            holder = (b) b.a();
            view = holder.a(container.getContext());
            view.setTag(com.bigkoo.convenientbanner.a_2.a_3.cb_item_tag, holder);
        } else {
            holder = (b) view.getTag(com.bigkoo.convenientbanner.a_2.a_3.cb_item_tag);
        }
        if (a != null && !a.isEmpty()) {
            holder.a(container.getContext(), position, a.get(position));
        }
        return view;
    }

    public void a(boolean canLoop) {
        this.c = canLoop;
    }

    public void a(CBLoopViewPager viewPager) {
        this.d = viewPager;
    }

}
