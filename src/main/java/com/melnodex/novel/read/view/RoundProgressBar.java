/*
 * Two-part ring: the flags pick whether the grey full circle and the coloured three-quarter arc
 * are drawn. Both are stroked along an oval recomputed from the view size on every draw. The
 * setters do not invalidate, so a change shows only at the next draw.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shelf header's pull indicator: a circle, and over it an arc, each drawn when switched on.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean isDrawCircle;
    private boolean isDrawArc;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsDrawCircle(boolean isDrawCircle) {
        this.isDrawCircle = isDrawCircle;
    }

    public void setIsDrawArc(boolean isDrawArc) {
        this.isDrawArc = isDrawArc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset equals the stroke width, so the stroke, centred on the oval line, stays inside
        // the view. For example, at density 2 the stroke is 8px and a 100px view gives an oval
        // from 8 to 92.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (isDrawCircle) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(oval, paint);
        }
        if (isDrawArc) {
            paint.setColor(Color.rgb(0xfb, 0x4e, 0x46));
            // The sweep starts at the top (-90 degrees, with angles growing clockwise) and covers
            // 270 degrees, ending at the left.
            canvas.drawArc(oval, -90, 270, false, paint);
        }
    }
}
