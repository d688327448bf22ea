/*
 * Builds tabs and pages side by side from one column list, so tab i, fragment i and pager page i
 * always refer to the same column. A tab click selects its page without animation, and the back
 * key is offered to the shown page before the activity.
 */
package com.melnodex.novel.read.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.adapter.FragmentTabAdapter;
import com.melnodex.novel.read.my.entity.NewsEntity;
import com.melnodex.novel.read.my.frgt.MyNewsFrgt;
import com.melnodex.novel.read.my.model.NewsModel;
import com.melnodex.novel.read.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * News (资讯): one tab per news column cached by NewsModel, each a MyNewsFrgt showing the column's
 * page. Back goes through the shown page's history first.
 */
public class NewsActivity extends BaseActivity {

    private LinearLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * Filled only in onCreate; its order is the tab order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        setEnterSwichLayout();
        initTitleBar();
        mTitleBarView.getTitleView().setText(R.string.news_title);
        mTabLayout = findViewById(R.id.news_tab_layout);
        mViewPager = findViewById(R.id.news_view_pager);
        List<NewsEntity> columns = NewsModel.getInstance().getNewsEntityList();
        // A null list from NewsModel is treated like an empty one: no tabs, no pages.
        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                fragments.add(MyNewsFrgt.newInstance(columns.get(i).channer_url));
                addTab(columns.get(i).channer_name, i);
            }
        }
        // The empty-state layout is the only content when there are no columns.
        findViewById(R.id.no_file_layout).setVisibility(fragments.isEmpty() ? View.VISIBLE : View.GONE);
        // Keeps every page alive so a column's page history survives switching tabs; Math.max
        // keeps the limit at least 1 when there are no pages.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        selectTab(0);
    }

    private void addTab(String name, final int position) {
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setTextSize(15);
        // 12 dp turned into pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at creation, matching the fragment added for the same column.
                selectTab(position);
            }
        });
        mTabLayout.addView(tab);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.app_main_color : R.color.app_text_color));
        }
        // The guard keeps setCurrentItem off an empty pager, which selectTab(0) reaches when there
        // are no columns.
        if (position < fragments.size()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every page is a MyNewsFrgt, so the cast holds; true from handleBackPress means the page
        // used the key and the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fragments.isEmpty()
                && ((MyNewsFrgt) fragments.get(mViewPager.getCurrentItem())).handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
