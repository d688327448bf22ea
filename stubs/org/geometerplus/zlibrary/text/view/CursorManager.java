// Stand-in for FBReader's CursorManager: paragraph cursors of one model by index.
package org.geometerplus.zlibrary.text.view;

import android.util.LruCache;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

final class CursorManager extends LruCache<Integer, ParagraphCursor> {
	private final ZLTextModel myModel;

	/**
	 * The extManager argument is ignored here, while FBReader passes it to each new paragraph
	 * cursor.
	 */
	CursorManager(ZLTextModel model, ExtensionElementManager extManager) {
		super(200);
		myModel = model;
	}

	@Override
	protected ParagraphCursor create(Integer index) {
		return ParagraphCursor.cursor(myModel, index);
	}
}
