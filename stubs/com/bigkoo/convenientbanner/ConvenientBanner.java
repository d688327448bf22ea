// Stand-in for the ConvenientBanner library's ConvenientBanner (obfuscated member names): a looping
// pager of the holders' page views (the page adapter is com.bigkoo.convenientbanner.a.a_2), a row of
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

import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class ConvenientBanner extends RelativeLayout {

    public enum b {
        ALIGN_PARENT_RIGHT
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout dots;
    private com.bigkoo.convenientbanner.a.a_2<?> pageAdapter;
    private int[] dotDrawables;
    private com.bigkoo.convenientbanner.c.b onItemClickListener;
    private long turningTime;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (pageAdapter != null && pageAdapter.a() > 1) {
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

    public <T> ConvenientBanner a(com.bigkoo.convenientbanner.b.a_2 holderCreator, List<T> data) {
        pageAdapter = new com.bigkoo.convenientbanner.a.a_2<T>(holderCreator, data) {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = (View) super.instantiateItem(container, position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.a(a(position));
                        }
                    }
                });
                return view;
            }
        };
        pageAdapter.a(viewPager);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(viewPager.getFristItem(), false);
        showDots();
        return this;
    }

    // The dots: drawable [0] for the other pages, [1] for the page shown.
    public ConvenientBanner a(int[] dotDrawables) {
        this.dotDrawables = dotDrawables;
        showDots();
        return this;
    }

    public ConvenientBanner a(b align) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        dots.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner a(com.bigkoo.convenientbanner.c.b onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    // Starts turning to the next page every turningTime milliseconds.
    public void a(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(turning);
        postDelayed(turning, turningTime);
    }

    // Stops turning.
    public void a() {
        removeCallbacks(turning);
    }

    // Stops turning (the other build's name).
    public void c() {
        a();
    }

    private void showDots() {
        dots.removeAllViews();
        if (dotDrawables == null || pageAdapter == null) {
            return;
        }
        int shown = pageAdapter.a(viewPager.getCurrentItem());
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageAdapter.a(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            dot.setImageResource(dotDrawables[i == shown ? 1 : 0]);
            dots.addView(dot);
        }
    }
}
