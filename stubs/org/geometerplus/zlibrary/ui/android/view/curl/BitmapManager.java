// Stand-in for FBReader's BitmapManager: the page bitmaps an animation draws from.
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.graphics.Bitmap;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public interface BitmapManager {
	Bitmap getBitmap(ZLViewEnums.PageIndex index);
}
