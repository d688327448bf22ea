/*
 * GridView measured as wrap_content at the largest size a MeasureSpec can carry, so all cells get
 * height and the grid does not scroll itself.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShareGridview extends GridView {
    public ShareGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareGridview(Context context) {
        super(context);
    }

    public ShareGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 leaves the two high mode bits of the MeasureSpec clear.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//MeasureSpec.AT_MOST表示为wrap_content
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
