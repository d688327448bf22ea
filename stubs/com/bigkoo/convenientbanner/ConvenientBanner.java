// Stand-in for the ConvenientBanner library's ConvenientBanner: a looping pager of the holders' page
// views (the page adapter is com.bigkoo.convenientbanner.adapter.CBPageAdapter), a row of
// page dots, a click listener that gets the data index of the tapped page, and automatic turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout dots;
    private CBPageAdapter<?> pageAdapter;
    private int[] dotDrawables;
    private OnItemClickListener onItemClickListener;
    private long turningTime;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (pageAdapter != null && pageAdapter.getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        addView(dots, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    public <T> ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        pageAdapter = new CBPageAdapter<T>(holderCreator, data) {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = (View) super.instantiateItem(container, position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(toRealPosition(position));
                        }
                    }
                });
                return view;
            }
        };
        pageAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(viewPager.getFristItem(), false);
        showDots();
        return this;
    }

    // The dots: drawable [0] for the other pages, [1] for the page shown.
    public ConvenientBanner setPageIndicator(int[] dotDrawables) {
        this.dotDrawables = dotDrawables;
        showDots();
        return this;
    }

    /**
     * The align argument is not read, so the dots always move from the bottom centre to the bottom
     * right, the only value this enum offers. The library's PageIndicatorAlign also has
     * ALIGN_PARENT_LEFT and CENTER_HORIZONTAL, and it places the dots by the value passed.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        dots.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    // Starts turning to the next page every turningTime milliseconds.
    public void startTurning(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(turning);
        postDelayed(turning, turningTime);
    }

    // Stops turning.
    public void stopTurning() {
        removeCallbacks(turning);
    }

    private void showDots() {
        dots.removeAllViews();
        if (dotDrawables == null || pageAdapter == null) {
            return;
        }
        int shown = pageAdapter.toRealPosition(viewPager.getCurrentItem());
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageAdapter.getRealCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            dot.setImageResource(dotDrawables[i == shown ? 1 : 0]);
            dots.addView(dot);
        }
    }
}
