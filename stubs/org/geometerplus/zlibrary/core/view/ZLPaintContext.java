// Stand-in for FBReader's ZLPaintContext: the drawing surface of a page, with the reader's own
// header, title, cover and footer calls. ZLAndroidPaintContext draws it on a Canvas.
package org.geometerplus.zlibrary.core.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.Vector;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class ZLPaintContext {
	public enum ColorAdjustingMode {
		NONE, DARKEN_TO_BACKGROUND, LIGHTEN_TO_BACKGROUND
	}

	public enum FillMode {
		tile, fullscreen
	}

	public enum ScalingType {
		OriginalSize, IntegerCoefficient, FitMaximum
	}

	public static final class Size {
		public final int Width;
		public final int Height;

		public Size(int w, int h) {
			Width = w;
			Height = h;
		}
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void clear(ZLFile wallpaperFile, FillMode mode);

	public abstract void clear(ZLColor color);

	public abstract void setFont(int size, boolean underline);

	public abstract void setTextColor(ZLColor color);

	public abstract void setLineColor(ZLColor color);

	public final void setFillColor(ZLColor color) {
		setFillColor(color, 0xFF);
	}

	public abstract void setFillColor(ZLColor color, int alpha);

	public abstract int getStringWidth(char[] string, int offset, int length);

	public abstract int getSpaceWidth();

	public abstract int getStringHeight();

	public abstract int getDescent();

	public abstract void drawString(int x, int y, char[] string, int offset, int length);

	public abstract void drawImage(int x, int y, Object imageData, Size maxSize, ScalingType scaling, ColorAdjustingMode adjustingMode);

	public abstract void drawLine(int x0, int y0, int x1, int y1);

	public abstract void fillRectangle(int x0, int y0, int x1, int y1);

	public abstract void fillPolygon(int[] xs, int[] ys);

	public abstract Paint getHeadPaint();

	public abstract Paint getTitlePaint();

	public abstract Paint getTitleLinePaint();

	public abstract Paint getBookNamePaint();

	public abstract Paint getAuthorPaint();

	public abstract void setHeadTextSize(int size);

	public abstract void setTitleTextSize(int size);

	public abstract void setBookNameTextSize(int size);

	public abstract void setAuthorTextSize(int size);

	public abstract void setHeadTextColor(ZLColor color);

	public abstract void setTitleColor(ZLColor color);

	public abstract void setTitleLineColor(ZLColor color);

	public abstract void setBookNameTextColor(ZLColor color);

	public abstract void setAuthorColor(ZLColor color);

	// y is the top of the first line in the string calls below.
	public abstract void drawHeadString(int x, int y, Vector<String> lines);

	// Returns the height drawn: the first line counts its text size, each further one 1.5 times.
	public abstract int drawTitleString(int x, int y, Vector<String> lines);

	public abstract void drawTitleLine(int x0, int y0, int x1, int y1);

	// The cover lines are centred on x.
	public abstract void drawBookNameString(int x, int y, Vector<String> lines);

	public abstract void drawBookAuthorString(int x, int y, Vector<String> lines);

	public abstract void drawBatteryBitmap(Bitmap bitmap, int x, int y);
}
