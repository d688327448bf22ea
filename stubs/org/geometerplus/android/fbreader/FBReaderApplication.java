// Stand-in for the FBReader engine's application class, the base of the app's MainApp. Here it is
// a plain android.app.Application.
package org.geometerplus.android.fbreader;

import android.app.Application;

public class FBReaderApplication extends Application {
}
