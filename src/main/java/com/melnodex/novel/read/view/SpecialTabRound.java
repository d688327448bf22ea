package com.melnodex.novel.read.view;

import android.content.Context;

import com.melnodex.novel.read.R;

/**
 * The middle bottom tab: like SpecialTab, with a larger round icon that rises above the bar.
 */
public class SpecialTabRound extends SpecialTab {

    public SpecialTabRound(Context context) {
        super(context, R.layout.special_tab_round);
    }
}
