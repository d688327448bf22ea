// Stand-in for an obfuscated FBReader helper: a ZLColor as an Android colour int.
package org.geometerplus.zlibrary.ui.android.b;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class a_2 {
	public static int a(ZLColor color) {
		return color != null ? 0xFF000000 | color.intValue() : 0;
	}
}
