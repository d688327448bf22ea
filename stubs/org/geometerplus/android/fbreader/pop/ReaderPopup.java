// Stand-in for FBReader's base of popups shown in their own window: hiding the popup calls hide().
package org.geometerplus.android.fbreader.pop;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class ReaderPopup extends PopupPanel {
	protected ReaderPopup(FBReaderApp application) {
		super(application);
	}

	@Override
	protected void hide_() {
		hide();
	}

	public void hide() {
	}
}
