// Stand-in for FBReader's ZLAndroidLibrary: the Android library singleton with the reader's
// status-bar option and day and night brightness options (0: the system's).
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public class ZLAndroidLibrary extends ZLibrary {
	public final ZLBooleanOption ShowStatusBarOption = new ZLBooleanOption("LookNFeel", "ShowStatusBar", false);
	public final ZLIntegerRangeOption ScreenBrightnessLevelDayOption = new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevelDay", 0, 255, 0);
	public final ZLIntegerRangeOption ScreenBrightnessLevelNightOption = new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevelNight", 0, 255, 0);

	private final Application myApplication;

	ZLAndroidLibrary(Application application) {
		myApplication = application;
	}

	public int getDisplayDPI() {
		return myApplication.getResources().getDisplayMetrics().densityDpi;
	}
}
