// Stand-in for FBReader's ZLColor: an RGB colour.
package org.geometerplus.zlibrary.core.util;

public final class ZLColor {
	public final short Red;
	public final short Green;
	public final short Blue;

	public ZLColor(int r, int g, int b) {
		Red = (short) (r & 0xFF);
		Green = (short) (g & 0xFF);
		Blue = (short) (b & 0xFF);
	}

	public ZLColor(int rgb) {
		this(rgb >> 16, rgb >> 8, rgb);
	}

	public int intValue() {
		return (Red << 16) + (Green << 8) + Blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ZLColor && ((ZLColor) o).intValue() == intValue();
	}

	@Override
	public int hashCode() {
		return intValue();
	}
}
