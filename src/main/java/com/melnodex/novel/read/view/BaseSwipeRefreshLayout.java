/*
 * Sets up a pull-to-refresh container whose two constructors both end in the attribute
 * constructor, so the spinner colour is set once whether the view is built in code or inflated
 * from XML.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.melnodex.novel.read.R;

/**
 * Pull-to-refresh container of the list pages, with the spinner in the app colour.
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    public BaseSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.app_main_color);
    }
}
