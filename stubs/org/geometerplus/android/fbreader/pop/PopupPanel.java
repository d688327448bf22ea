// Stand-in for FBReader's PopupPanel: a popup of the reading activity. setPanelInfo hands it the
// activity and the root layout, where it builds its views (show / createControlPanel); the
// application then shows and hides it by id.
package org.geometerplus.android.fbreader.pop;

import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class PopupPanel extends ZLApplication.PopupPanel {
	protected FBReader activity;
	protected FBReader readerActivity;
	protected PopupContainer container;
	protected PopupContainer popupContainer;

	protected PopupPanel(FBReaderApp application) {
		super(application);
	}

	public final FBReaderApp getReaderApp() {
		return (FBReaderApp) Application;
	}

	public final void setPanelInfo(FBReader activity, RelativeLayout root) {
		this.activity = readerActivity = activity;
		show(activity, root);
	}

	public void show(FBReader activity, RelativeLayout root) {
		createControlPanel(activity, root);
	}

	public void createControlPanel(FBReader activity, RelativeLayout root) {
	}

	@Override
	protected void show_() {
		if (container != null) {
			container.show();
		}
	}

	protected void show_(Object... params) {
		show_();
	}

	// Each popup hides its container itself, most of them after their exit animation.
	@Override
	protected void hide_() {
	}
}
