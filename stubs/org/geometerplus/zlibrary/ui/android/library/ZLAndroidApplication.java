// Stand-in for FBReader's ZLAndroidApplication: the Application that sets up the engine's option
// storage and library singleton.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

import org.geometerplus.zlibrary.core.options.Config;

public class ZLAndroidApplication extends Application {
	private static ZLAndroidApplication ourApplication;

	public static ZLAndroidApplication getInstance() {
		return ourApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ourApplication = this;
		Config.Instance().init(this);
		new ZLAndroidLibrary(this);
	}
}
