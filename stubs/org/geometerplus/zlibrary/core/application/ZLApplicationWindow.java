// Stand-in for FBReader's ZLApplicationWindow: the window (the reading activity) the application
// runs in.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public interface ZLApplicationWindow {
	ZLViewWidget getViewWidget();

	void close();
}
