// Stand-in for the FBReader engine's application class, the base of the app's MainApp: the
// engine's Android application (option storage and library singleton).
package org.geometerplus.android.fbreader;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

public class FBReaderApplication extends ZLAndroidApplication {
}
