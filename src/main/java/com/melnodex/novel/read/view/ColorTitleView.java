package com.melnodex.novel.read.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.b.b.d.e;

/**
 * Sub-tab title of the stacks tab: a colour-transition title, 16sp.
 */
public class ColorTitleView extends e {

    public ColorTitleView(Context context) {
        super(context);
        setTextSize(16);
    }
}
