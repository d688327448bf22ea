// Stand-in for FBReader's ZLAndroidLibrary under its obfuscated name; the library singleton is
// made as this class so that both names can be cast to.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public final class b extends ZLAndroidLibrary {
	b(Application application) {
		super(application);
	}
}
