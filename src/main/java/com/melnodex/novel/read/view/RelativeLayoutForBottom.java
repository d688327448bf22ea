/*
 * Draws a bottom-tab item by hand: an icon with a label under it, cross-faded between two colours
 * by a 0–1 value given to setAlpha. Each measure pass reads the icon bitmap and text from the
 * child TextView, hides that child, and works out where to draw the icon and the label. Each draw
 * paints the plain icon, then both label colours at complementary alphas, then an overlay that
 * tints the icon in the main colour. The onMeasure steps must run before the first onDraw, because
 * iconRect, textX, textY and iconBitmap are only set there.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.novel.read.R;

public class RelativeLayoutForBottom extends RelativeLayout {

    private int     viewWidth;
    private int     viewHeight;
    /**
     * Blend factor kept by the overridden setAlpha; 0 shows the bottom colour and 1 shows the main
     * colour.
     */
    private float   alpha;
    private TextView textView;
    private int      iconWidth;
    private int      iconHeight;
    private Rect iconRect;
    private Bitmap   iconBitmap;
    private int      textX;
    private int      textY;
    private Bitmap   overlayBitmap;

    public RelativeLayoutForBottom(Context context) {
        this(context, null);
    }

    public RelativeLayoutForBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutForBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // ViewGroups skip onDraw by default, so without this call the custom drawing would never
        // run.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Order matters: loadIcon sets the icon size, which computeTextPosition uses to place the
        // icon.
        prepareLayout();
        loadIcon();
        computeTextPosition();
    }

    private void prepareLayout() {

    }

    private void loadIcon() {
        // Hidden rather than gone, so it still takes part in layout while this view draws its
        // content itself.
        textView.setVisibility(View.INVISIBLE);

        // Index 1 of getCompoundDrawables is the top drawable. It must be a BitmapDrawable or the
        // cast fails.
        iconBitmap = ((BitmapDrawable)textView.getCompoundDrawables()[1]).getBitmap();
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();
    }

    private void computeTextPosition() {
        String text = textView.getText().toString();
        float textSize = textView.getTextSize();

        Rect textRect = measureText(text, textSize);
        int jumpJ;
        int jumpI;
        int offsetSum = textRect.height();

        // Centres the icon horizontally and raises it by two thirds of the text height. For a
        // 100x80 view, a 40x40 icon and 12px-high text: jumpJ=30, jumpI=(int)(20-8.0004)=11,
        // giving iconRect (30,11,70,51).
        jumpJ = viewWidth / 2 - iconWidth / 2;
        jumpI = (int)(viewHeight / 2 - iconHeight / 2 - offsetSum * 0.6667);
        iconRect = new Rect(jumpJ, jumpI, jumpJ + iconWidth, jumpI + iconHeight);
        textX = viewWidth / 2 - textRect.width() / 2;
        // bounds.bottom is how far the text reaches below its baseline. With bottom=3 the baseline
        // sits at 80-9=71.
        textY = viewHeight - (textRect.bottom) * 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At alpha 0.5, ceil(127.5)=128 goes to the main colour and 127 to the bottom colour, so
        // the two labels always add up to 255.
        int alphaValue = (int)Math.ceil(255 * alpha);

        canvas.drawBitmap(iconBitmap, null, iconRect, null);

        setNewGreenCanvas(alphaValue);
        drawBottomText(canvas, 255 - alphaValue);
        drawMainText(canvas, alphaValue);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    private void setNewGreenCanvas(int alphaValue) {
        // A fresh full-size overlay is allocated on every draw.
        overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.app_main_color));
        paint.setAntiAlias(true);
        paint.setAlpha(alphaValue);
        canvas.drawRect(iconRect, paint);
        // DST_IN keeps the already drawn colour rectangle only where the icon's pixels are opaque,
        // which leaves an icon-shaped tint at alphaValue.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(iconBitmap, null, iconRect, paint);
    }

    private void drawBottomText(Canvas canvas, int alphaValue) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        paint.setColor(getResources().getColor(R.color.bottom_tv_color));
        paint.setAntiAlias(true);
        paint.setAlpha(alphaValue);

        String allText = textView.getText().toString();

        canvas.drawText(allText, textX, textY, paint);
    }

    private void drawMainText(Canvas canvas, int alphaValue) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        paint.setColor(getResources().getColor(R.color.app_main_color));
        paint.setAntiAlias(true);
        paint.setAlpha(alphaValue);

        String allText = textView.getText().toString();

        canvas.drawText(allText, textX, textY, paint);
    }



    private Rect measureText(String text, float textSize) {
        Rect bounds = new Rect();
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.getTextBounds(text, 0, text.length(), bounds);

        return bounds;
    }

    @Override
    public void setAlpha(float alphaValue) {
        this.alpha = alphaValue;

        invalidate();
    }
}
