// Stand-in for FBReader's ZLibrary: the platform library singleton (screen density, orientation).
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public abstract class ZLibrary {
	private static ZLibrary ourImplementation;

	public static ZLibrary Instance() {
		return ourImplementation;
	}

	private final ZLStringOption myOrientationOption = new ZLStringOption("LookNFeel", "Orientation", "system");

	protected ZLibrary() {
		ourImplementation = this;
	}

	// "system", "sensor", "portrait", "landscape", "reversePortrait" or "reverseLandscape"
	public ZLStringOption getOrientationOption() {
		return myOrientationOption;
	}

	public abstract int getDisplayDPI();
}
