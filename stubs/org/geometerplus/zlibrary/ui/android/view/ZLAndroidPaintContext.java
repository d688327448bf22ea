// Stand-in for FBReader's ZLAndroidPaintContext: the paint context drawing on an Android Canvas,
// with the paints of the reader's header, chapter title, cover and footer.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import java.io.InputStream;
import java.util.Vector;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

public final class ZLAndroidPaintContext extends ZLPaintContext {
	private final Canvas myCanvas;
	private final int myWidth;
	private final int myHeight;

	private final TextPaint myTextPaint = paint();
	private final Paint myLinePaint = paint();
	private final Paint myFillPaint = paint();
	private final TextPaint myHeadPaint = paint();
	private final TextPaint myTitlePaint = paint();
	private final TextPaint myTitleLinePaint = paint();
	private final TextPaint myBookNamePaint = paint();
	private final TextPaint myAuthorPaint = paint();

	private static TextPaint paint() {
		final TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(24);
		return paint;
	}

	public ZLAndroidPaintContext(Canvas canvas, int width, int height) {
		myCanvas = canvas;
		myWidth = width;
		myHeight = height;
		myLinePaint.setStyle(Paint.Style.STROKE);
		myTitleLinePaint.setStrokeWidth(2);
		myBookNamePaint.setTextAlign(Paint.Align.CENTER);
		myBookNamePaint.setFakeBoldText(true);
		myAuthorPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getWidth() {
		return myWidth;
	}

	public int getHeight() {
		return myHeight;
	}

	// A wallpaper that cannot be read leaves the page as it was.
	public void clear(ZLFile wallpaperFile, FillMode mode) {
		Bitmap bitmap = null;
		try {
			final InputStream stream = wallpaperFile.getInputStream();
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
		}
		if (bitmap == null) {
			return;
		}
		// Every mode but fullscreen tiles from the top left here, while FBReader's
		// ZLAndroidPaintContext also mirrors tiles for tileMirror and stretches the picture for
		// stretch.
		if (mode == FillMode.fullscreen) {
			myCanvas.drawBitmap(bitmap, null, new Rect(0, 0, myWidth, myHeight), null);
			return;
		}
		for (int x = 0; x < myWidth; x += bitmap.getWidth()) {
			for (int y = 0; y < myHeight; y += bitmap.getHeight()) {
				myCanvas.drawBitmap(bitmap, x, y, null);
			}
		}
	}

	public void clear(ZLColor color) {
		myCanvas.drawColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setFont(int size, boolean underline) {
		myTextPaint.setTextSize(size);
		myTextPaint.setUnderlineText(underline);
	}

	public void setTextColor(ZLColor color) {
		myTextPaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setLineColor(ZLColor color) {
		myLinePaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setFillColor(ZLColor color, int alpha) {
		myFillPaint.setColor(ZLAndroidColorUtil.rgb(color));
		myFillPaint.setAlpha(alpha);
	}

	public int getStringWidth(char[] string, int offset, int length) {
		return (int) (myTextPaint.measureText(string, offset, length) + 0.5f);
	}

	public int getSpaceWidth() {
		return (int) (myTextPaint.measureText(" ") + 0.5f);
	}

	public int getStringHeight() {
		return (int) (myTextPaint.getTextSize() + 0.5f);
	}

	public int getDescent() {
		return (int) (myTextPaint.descent() + 0.5f);
	}

	public void drawString(int x, int y, char[] string, int offset, int length) {
		myCanvas.drawText(string, offset, length, x, y, myTextPaint);
	}

	/**
	 * Only a Bitmap is drawn, shrunk to fit maxSize but never enlarged, with its bottom at y.
	 * Scaling and adjustingMode are ignored here, whereas FBReader's ZLAndroidPaintContext draws
	 * ZLImageData scaled by the scaling type and tinted by the colour-adjusting mode.
	 */
	public void drawImage(int x, int y, Object imageData, Size maxSize, ScalingType scaling, ColorAdjustingMode adjustingMode) {
		if (imageData instanceof Bitmap) {
			final Bitmap bitmap = (Bitmap) imageData;
			final float scale = Math.min(1f, Math.min(1f * maxSize.Width / bitmap.getWidth(), 1f * maxSize.Height / bitmap.getHeight()));
			myCanvas.drawBitmap(bitmap, null, new Rect(x, y - (int) (bitmap.getHeight() * scale), x + (int) (bitmap.getWidth() * scale), y), null);
		}
	}

	public void drawLine(int x0, int y0, int x1, int y1) {
		myCanvas.drawLine(x0, y0, x1, y1, myLinePaint);
	}

	public void fillRectangle(int x0, int y0, int x1, int y1) {
		myCanvas.drawRect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1) + 1, Math.max(y0, y1) + 1, myFillPaint);
	}

	public void fillPolygon(int[] xs, int[] ys) {
		final Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < xs.length; ++i) {
			path.lineTo(xs[i], ys[i]);
		}
		path.close();
		myCanvas.drawPath(path, myFillPaint);
	}

	public Paint getHeadPaint() {
		return myHeadPaint;
	}

	public Paint getTitlePaint() {
		return myTitlePaint;
	}

	public Paint getTitleLinePaint() {
		return myTitleLinePaint;
	}

	public Paint getBookNamePaint() {
		return myBookNamePaint;
	}

	public Paint getAuthorPaint() {
		return myAuthorPaint;
	}

	public void setHeadTextSize(int size) {
		myHeadPaint.setTextSize(size);
	}

	public void setTitleTextSize(int size) {
		myTitlePaint.setTextSize(size);
	}

	public void setBookNameTextSize(int size) {
		myBookNamePaint.setTextSize(size);
	}

	public void setAuthorTextSize(int size) {
		myAuthorPaint.setTextSize(size);
	}

	public void setHeadTextColor(ZLColor color) {
		myHeadPaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setTitleColor(ZLColor color) {
		myTitlePaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setTitleLineColor(ZLColor color) {
		myTitleLinePaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setBookNameTextColor(ZLColor color) {
		myBookNamePaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	public void setAuthorColor(ZLColor color) {
		myAuthorPaint.setColor(ZLAndroidColorUtil.rgb(color));
	}

	// Line i has its top at y + 1.5 * i * size.
	private int drawLines(int x, int y, Vector<String> lines, Paint paint, float lineFactor) {
		if (lines == null) {
			return 0;
		}
		final float size = paint.getTextSize();
		for (int i = 0; i < lines.size(); ++i) {
			myCanvas.drawText(lines.get(i), x, y + i * lineFactor * size - paint.ascent(), paint);
		}
		return lines.isEmpty() ? 0 : (int) (size + (lines.size() - 1) * 1.5f * size);
	}

	public void drawHeadString(int x, int y, Vector<String> lines) {
		drawLines(x, y, lines, myHeadPaint, 1.5f);
	}

	public int drawTitleString(int x, int y, Vector<String> lines) {
		return drawLines(x, y, lines, myTitlePaint, 1.5f);
	}

	public void drawTitleLine(int x0, int y0, int x1, int y1) {
		myCanvas.drawLine(x0, y0, x1, y1, myTitleLinePaint);
	}

	public void drawBookNameString(int x, int y, Vector<String> lines) {
		drawLines(x, y, lines, myBookNamePaint, 1.5f);
	}

	public void drawBookAuthorString(int x, int y, Vector<String> lines) {
		drawLines(x, y, lines, myAuthorPaint, 1.5f);
	}

	public void drawBatteryBitmap(Bitmap bitmap, int x, int y) {
		myCanvas.drawBitmap(bitmap, x, y, null);
	}
}
