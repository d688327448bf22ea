package com.melnodex.novel.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour swatch of a bookmark row: its background is the bookmark's highlighting colour.
 */
public class AmbilWarnaPrefWidgetView extends View {
    public AmbilWarnaPrefWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
