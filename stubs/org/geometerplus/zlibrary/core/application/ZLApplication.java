// Stand-in for FBReader's ZLApplication: the application singleton with its window, current view,
// action map and popup registry.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private ZLApplicationWindow myWindow;
	private ZLView myView;
	private final HashMap<String, ZLAction> myActions = new HashMap<String, ZLAction>();
	private final HashMap<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private PopupPanel myActivePopup;

	protected ZLApplication() {
		ourInstance = this;
	}

	public final void setWindow(ZLApplicationWindow window) {
		myWindow = window;
	}

	public final ZLApplicationWindow getWindow() {
		return myWindow;
	}

	protected final void setView(ZLView view) {
		if (view != null) {
			myView = view;
			final ZLViewWidget widget = getViewWidget();
			if (widget != null) {
				widget.reset();
				widget.repaint();
			}
		}
	}

	public final ZLView getCurrentView() {
		return myView;
	}

	public final ZLViewWidget getViewWidget() {
		return myWindow != null ? myWindow.getViewWidget() : null;
	}

	public final void closeWindow() {
		if (myWindow != null) {
			myWindow.close();
		}
	}

	public final void addAction(String actionId, ZLAction action) {
		myActions.put(actionId, action);
	}

	/**
	 * The action runs with no enabled check in this stub, unlike FBReader, where an action runs
	 * only while its isEnabled holds.
	 */
	public final boolean runAction(String actionId, Object... params) {
		final ZLAction action = myActions.get(actionId);
		if (action == null) {
			return false;
		}
		action.run(params);
		return true;
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final boolean isPopupShowing() {
		return myActivePopup != null;
	}

	public final void showPopup(String id) {
		hideActivePopup();
		final PopupPanel popup = myPopups.get(id);
		if (popup != null) {
			myActivePopup = popup;
			popup.show_();
		}
	}

	public final void hideActivePopup() {
		final PopupPanel popup = myActivePopup;
		if (popup != null) {
			myActivePopup = null;
			popup.hide_();
		}
	}

	public static abstract class ZLAction {
		protected abstract void run(Object... params);
	}

	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.myPopups.put(getId(), this);
			Application = application;
		}

		public abstract String getId();

		protected abstract void update();

		protected abstract void show_();

		protected abstract void hide_();
	}
}
