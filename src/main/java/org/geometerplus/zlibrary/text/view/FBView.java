/*
 * Supplies the text view's look and touch handling on top of PagedTextView. Colours, text styles
 * and the page animation are read from the reader's options on every call, so a change there shows
 * at the next paint. A single tap first clears a selection or closes a popup, and only then opens
 * the menu or turns the page. A long press stores the dragged handle in mySelectionCursor; moves
 * and the release depend on it, and the release shows the selection popup. getText walks the model
 * element by element between two positions, and getSelectedText applies it to the current
 * selection.
 */
package org.geometerplus.zlibrary.text.view;

import android.view.View;

import org.geometerplus.android.fbreader.pop.SelectionPopup;
import org.geometerplus.fbreader.fbreader.ColorProfile;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * The book's text view (FBReader's FBView): colours from the reader's theme, the page animation
 * from its options, and the touches. A tap in the middle third opens the menu, elsewhere it turns
 * the page (left back, right forward); a long press selects a word, a drag grows the selection, and
 * the selection popup shows on release.
 */
public class FBView extends PagedTextView {
	private final FBReaderApp myReader;
	/**
	 * Handle that the finger drags. It is set only when a long press actually starts a selection
	 * and is cleared on release, so while it is null, move and release events do nothing.
	 */
	private SelectionCursor.Which mySelectionCursor;

	public FBView(FBReaderApp reader) {
		super(reader);
		myReader = reader;
	}

	private ColorProfile profile() {
		// The profile is fetched on each call rather than cached, so every colour getter below
		// follows a profile switch at once.
		return myReader.ViewOptions.getColorProfile();
	}

	@Override
	public int scrollbarType() {
		return SCROLLBAR_HIDE;
	}

	@Override
	protected ZLPaintContext.ColorAdjustingMode getAdjustingModeForImages() {
		return ZLPaintContext.ColorAdjustingMode.NONE;
	}

	@Override
	protected ExtensionElementManager getExtensionManager() {
		return null;
	}

	@Override
	public TextStyleCollection getTextStyleCollection() {
		return myReader.ViewOptions.getTextStyleCollection();
	}

	@Override
	public ZLColor getTextColor(Hyperlink hyperlink) {
		// Every link gets the regular text colour, because the hyperlink argument is never
		// consulted.
		return profile().RegularText;
	}

	@Override
	public ZLColor getBackgroundColor() {
		return profile().Background;
	}

	@Override
	public ZLColor getSelectionBackgroundColor() {
		return profile().SelectionBackground;
	}

	@Override
	public ZLColor getHeaderAndFooterBackgroundColor() {
		return profile().HeaderFooter;
	}

	// The themes are plain colours.
	@Override
	public ZLFile getWallpaperFile() {
		return null;
	}

	@Override
	public ZLPaintContext.FillMode getFillMode() {
		return ZLPaintContext.FillMode.tile;
	}

	@Override
	public ZLViewEnums.Animation getAnimationType() {
		return myReader.PageTurningOptions.Animation.getValue();
	}

	private ZLAndroidWidget widget() {
		// The cast assumes the reader's widget is the Android widget; any other widget type throws
		// ClassCastException here.
		return (ZLAndroidWidget) myReader.getViewWidget();
	}

	@Override
	public void onFingerSingleTap(int x, int y) {
		// Order matters: while text is selected a tap only clears it, and while a popup is open a
		// tap only closes it, so neither case opens the menu or turns the page.
		if (!isSelectionEmpty()) {
			myReader.runAction("selectionClear");
			return;
		}
		if (myReader.isPopupShowing()) {
			myReader.hideActivePopup();
			return;
		}
		final int width = getContextWidth();
		// Comparing 3x against the width avoids division. With width 900, x from 301 to 599 opens
		// the menu, x of 300 or less goes back (900 <= 900), and x of 600 or more goes forward.
		if (3 * x > width && 3 * x < 2 * width) {
			myReader.showPopup("ShowMenuPopup");
		} else {
			widget().startAnimatedScrolling(3 * x <= width ? ZLViewEnums.PageIndex.previous : ZLViewEnums.PageIndex.next, x, y);
		}
	}

	@Override
	public void onFingerLongPress(int x, int y) {
		myReader.hideActivePopup();
		// A drag follows only when initSelection found something under the finger; from then on
		// the drag moves the Right handle.
		if (initSelection(x, y)) {
			mySelectionCursor = SelectionCursor.Which.Right;
		}
	}

	@Override
	public void onFingerMoveAfterLongPress(int x, int y) {
		if (mySelectionCursor != null) {
			moveSelectionCursorTo(mySelectionCursor, x, y);
		}
	}

	@Override
	public void onFingerReleaseAfterLongPress(int x, int y) {
		if (mySelectionCursor == null) {
			return;
		}
		// The field is cleared before the popup work, so a repeated release event returns early.
		mySelectionCursor = null;
		releaseSelectionCursor();
		// The cast throws if the popup registered under this id is not a SelectionPopup; a null
		// result just skips showing it.
		final SelectionPopup popup = (SelectionPopup) myReader.getPopupById("ReadSelectionPopup");
		final View widget = widget();
		if (popup != null && widget != null) {
			myReader.showPopup(popup.getId());
			popup.show(widget.getRootView(), getSelectionStartY(), getSelectionEndY());
		}
	}

	public String getSelectedText() {
		// Integer.MAX_VALUE lets the end position alone bound the text; the three-int array
		// receives the stop point, which this caller discards.
		return isSelectionEmpty() ? "" : getText(getSelectionStartPosition(), getSelectionEndPosition(), Integer.MAX_VALUE, new int[3]);
	}

	/**
	 * The text from start up to end (or up to maxLength characters when end is null), paragraphs
	 * on their own lines. end receives where the text stopped.
	 */
	public String getText(Position start, Position end, int maxLength, int[] endPosition) {
		final StringBuilder text = new StringBuilder();
		final ZLTextModel model = getModel();
		// A missing or empty model returns at once and leaves endPosition untouched.
		if (model == null || model.getParagraphsNumber() == 0) {
			return "";
		}
		int p = start.getParagraphIndex();
		int e = start.getElementIndex();
		int ch = start.getCharIndex();
		// After the first paragraph, e and ch restart at 0. maxLength is checked before each
		// element is appended, so the text can exceed it by one word or a newline before the cut
		// at the end.
		for (; p < model.getParagraphsNumber() && text.length() < maxLength; ++p, e = 0, ch = 0) {
			final ParagraphCursor cursor = ParagraphCursor.cursor(model, p);
			for (; e < cursor.getParagraphLength() && text.length() < maxLength; ++e, ch = 0) {
				// Reaching end records the exact stop point, character included, and returns the
				// text without the final trim or cut.
				if (end != null && new FixedPosition(p, e, ch).compareTo(end) >= 0) {
					endPosition[0] = p;
					endPosition[1] = e;
					endPosition[2] = ch;
					return text.toString();
				}
				final TextElement element = cursor.getElement(e);
				if (element instanceof Word) {
					final Word word = (Word) element;
					// Only end's own element is cut at end's char index, and ch is nonzero only in
					// start's first element. For example, Length 8, ch 2 and end char 5 append 3
					// characters starting at Offset + 2. Math.max turns a negative count into 0.
					final int stop = end != null && end.getParagraphIndex() == p && end.getElementIndex() == e ? Math.min(word.Length, end.getCharIndex()) : word.Length;
					text.append(word.Data, word.Offset + ch, Math.max(0, stop - ch));
				} else if (element == TextElement.HSpace) {
					text.append(' ');
				}
			}
			// Once a paragraph is used up or maxLength is hit, the stop point is the paragraph and
			// element reached, with char 0.
			endPosition[0] = p;
			endPosition[1] = e;
			endPosition[2] = 0;
			// When end lies in this paragraph past its last element, the loop stops with no
			// trailing newline.
			if (end != null && end.getParagraphIndex() == p) {
				break;
			}
			text.append('\n');
		}
		// Text over maxLength is cut to exactly maxLength and not trimmed; shorter text is
		// trimmed, which also drops the final newline.
		return text.length() > maxLength ? text.substring(0, maxLength) : text.toString().trim();
	}
}
