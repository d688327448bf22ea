// Stand-in for FBReader's ZLTextParagraphCursorCache: split paragraphs kept per model.
package org.geometerplus.zlibrary.text.view;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class ParagraphCursorCache {
	/**
	 * Cursors stay strongly held while the model lives; FBReader's cache holds them by weak
	 * reference.
	 */
	private static final WeakHashMap<ZLTextModel, HashMap<Integer, ParagraphCursor>> ourMap = new WeakHashMap<ZLTextModel, HashMap<Integer, ParagraphCursor>>();

	static synchronized ParagraphCursor get(ZLTextModel model, int index) {
		final HashMap<Integer, ParagraphCursor> cursors = ourMap.get(model);
		return cursors != null ? cursors.get(index) : null;
	}

	static synchronized void put(ZLTextModel model, int index, ParagraphCursor cursor) {
		HashMap<Integer, ParagraphCursor> cursors = ourMap.get(model);
		if (cursors == null) {
			cursors = new HashMap<Integer, ParagraphCursor>();
			ourMap.put(model, cursors);
		}
		cursors.put(index, cursor);
	}

	public static synchronized void clear() {
		ourMap.clear();
	}
}
