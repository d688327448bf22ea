// Stand-in for FBReader's ZLTextMetrics: what style sizes are computed against.
package org.geometerplus.zlibrary.text.view;

public final class TextMetrics {
	public final int DPI;
	public final int FullWidth;
	public final int FullHeight;
	public final int FontSize;

	public TextMetrics(int dpi, int fullWidth, int fullHeight, int fontSize) {
		DPI = dpi;
		FullWidth = fullWidth;
		FullHeight = fullHeight;
		FontSize = fontSize;
	}
}
