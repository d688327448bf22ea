/*
 * ListView that measures its height as if it were wrap_content, so every row is laid out at full
 * height and the list itself does not scroll. This suits placing it inside another scrolling
 * container.
 */
package com.melnodex.novel.read.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class DynamicListView extends ListView {

    public DynamicListView(Context context) {
        super(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits. Shifting Integer.MAX_VALUE right by
        // two gives the largest size that still fits, so AT_MOST lets ListView add up the heights
        // of all its children.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//MeasureSpec.AT_MOST表示为wrap_content
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
