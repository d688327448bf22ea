// Stand-in for FBReader's ZLResource: the labels of the engine's own views, looked up by key path.
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;

public final class ZLResource {
	private static final HashMap<String, String> ourValues = new HashMap<String, String>();

	static {
		ourValues.put("selectionPopup/copyToClipboard", "复制");
		ourValues.put("selectionPopup/share", "分享");
		ourValues.put("selectionPopup/bookmark", "书签");
		ourValues.put("selectionPopup/close", "关闭");
		ourValues.put("bookmarksView/new", "添加书签");
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	private final String myPath;

	private ZLResource(String path) {
		myPath = path;
	}

	public ZLResource getResource(String key) {
		return new ZLResource(myPath + "/" + key);
	}

	/**
	 * A path with no stored label gives its last segment in this stub, unlike FBReader, where a
	 * missing resource gives a fixed placeholder value.
	 */
	public String getValue() {
		final String value = ourValues.get(myPath);
		return value != null ? value : myPath.substring(myPath.lastIndexOf('/') + 1);
	}
}
