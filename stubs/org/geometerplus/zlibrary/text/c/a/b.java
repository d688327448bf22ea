// Stand-in for an obfuscated FBReader class: the line-spacing presets (small, middle, large) of the
// base style's line-space option, in tenths of the font height.
package org.geometerplus.zlibrary.text.c.a;

public final class b {
	public static final int[] c = { 12, 15, 18 };
}
