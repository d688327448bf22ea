// Stand-in for FBReader's base of full-screen reader panels.
package org.geometerplus.android.fbreader.pop;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class BasePopup extends PopupPanel {
	protected BasePopup(FBReaderApp application) {
		super(application);
	}
}
