// Stand-in for ConvenientBanner's CBLoopViewPager: the banner's ViewPager. With a looping page
// adapter (com.bigkoo.convenientbanner.adapter.CBPageAdapter, which repeats the data) its first and
// last items are pages in the middle of the repeated range that show the first and the last data item.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;

public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFristItem() {
        CBPageAdapter<?> adapter = (CBPageAdapter<?>) getAdapter();
        int realCount = adapter == null ? 0 : adapter.getRealCount();
        return adapter != null && adapter.getCount() > realCount ? realCount * (adapter.getCount() / realCount / 2) : 0;
    }

    public int getLastItem() {
        CBPageAdapter<?> adapter = (CBPageAdapter<?>) getAdapter();
        int realCount = adapter == null ? 0 : adapter.getRealCount();
        return adapter != null && adapter.getCount() > realCount ? getFristItem() - 1 : realCount - 1;
    }
}
