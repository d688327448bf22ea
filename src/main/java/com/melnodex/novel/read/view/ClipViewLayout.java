/*
 * Avatar crop screen. setImageSrc decodes a downsampled bitmap, onSizeChanged places the square
 * frame, and fitImage sets the starting matrix. onTouchEvent then adds pans and zooms to that same
 * matrix, and clip() replays it onto a new canvas. The matrix is the one shared state: the
 * ImageView draws with it and clip() uses it, so what gets cut is exactly what the user sees
 * inside the frame. A FrameView overlay draws the dimming and the outline from the shared frame
 * rectangle.
 */
package com.melnodex.novel.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Crop area: shows an image that one finger moves and two fingers zoom, under a square frame in
 * the middle (the rest is dimmed); clip() returns the part of the image inside the frame.
 */
public class ClipViewLayout extends FrameLayout {
    private static final String TAG = "ClipViewLayout";
    private final ImageView imageView;
    /**
     * Image-to-view transform shared by the display and clip(). Touches only post-concatenate onto
     * it, so earlier moves are kept.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop square in view coordinates, empty until the first size change. While it is empty,
     * fitImage and clip() do nothing.
     */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY, lastSpan;
    /**
     * Finger count of the previous move event, or -1 after any other action, so the next move is
     * treated as a fresh start.
     */
    private int lastCount = -1;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the image, scaled down to about the screen's size; an unreadable Uri leaves the area
     * empty.
     */
    public void setImageSrc(Uri uri) {
        bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so a huge photo is sized before any pixel
            // memory is used.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // The sample size doubles until both sides fit within twice the screen width. For
            // example, a 4000x3000 photo on a 1080-wide screen has max 2160, so the size goes from
            // 1 to 2, gives 2000x1500 and stops.
            int max = getResources().getDisplayMetrics().widthPixels * 2;
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > max || options.outHeight / options.inSampleSize > max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read image: " + uri, e);
        }
        imageView.setImageBitmap(bitmap);
        // A width of zero means the view has not been laid out and the frame is unknown, so the
        // fit is posted to run later; onSizeChanged also fits once the size arrives.
        if (getWidth() > 0) {
            fitImage();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitImage();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame side is 80% of the shorter view side. For example, 1080x1920 gives 864, placed
        // from 108 to 972 across and from 528 to 1392 down.
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    /**
     * Scales the image so that it just covers the frame, centred on it.
     */
    private void fitImage() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Taking the larger ratio makes the shorter image side equal the frame side. For example,
        // a 2000x1500 bitmap in an 864 frame gets scale 0.576, so the 1152x864 image overflows
        // only sideways.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // The translation is posted after the scale, so it is in view pixels and puts the scaled
        // image's centre on the frame centre.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, returning false lets the touch go on to other views.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY(), span = 0;
        // With two or more fingers, the midpoint of the first two is the pan point and their
        // distance is the zoom span. One finger leaves the span at 0, which turns zooming off.
        if (event.getPointerCount() > 1) {
            x = (event.getX(0) + event.getX(1)) / 2;
            y = (event.getY(0) + event.getY(1)) / 2;
            span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
        // Positions are compared only between moves with the same fingers down, so a finger
        // coming or going does not make the image jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (span > 0 && lastSpan > 0) {
                // The zoom ratio is applied around the current midpoint, so the spot between the
                // fingers stays under them.
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        // Any action other than a move (down, pointer down or up, up) resets the count, so the
        // first move after it only records positions.
        lastCount = event.getActionMasked() == MotionEvent.ACTION_MOVE ? event.getPointerCount() : -1;
        return true;
    }

    /**
     * The image inside the frame, at screen size; null when there is no image.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output has the frame's size in view pixels, not the source resolution; the int cast
        // drops any fraction.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the frame's corner and then applying the display matrix maps the frame's
        // top-left to the output's origin.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Dims everything outside the frame and outlines it.
     */
    private class FrameView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Even-odd filling of the full rectangle plus the frame leaves the frame as a hole, so
            // only the outside is dimmed.
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawPath(outside, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
    }
}
