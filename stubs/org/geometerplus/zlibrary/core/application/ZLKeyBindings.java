// Stand-in for FBReader's ZLKeyBindings: the action bound to a key (short or long press), kept as
// options.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public final class ZLKeyBindings {
	private ZLStringOption option(int key, boolean longPress) {
		return new ZLStringOption("Keys", key + (longPress ? ":long" : ""), "none");
	}

	public String getBinding(int key, boolean longPress) {
		return option(key, longPress).getValue();
	}

	public void bindKey(int key, boolean longPress, String actionId) {
		option(key, longPress).setValue(actionId);
	}
}
