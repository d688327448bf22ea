/*
 * A library colour-transition pager title whose only change is a text size of 16, which
 * setTextSize takes as sp.
 */
package com.melnodex.novel.read.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Sub-tab title of the stacks tab: a colour-transition title, 16sp.
 */
public class ColorTitleView extends ColorTransitionPagerTitleView {

    public ColorTitleView(Context context) {
        super(context);
        setTextSize(16);
    }
}
