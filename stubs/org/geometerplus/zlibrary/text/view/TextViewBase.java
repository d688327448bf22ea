// Stand-in for FBReader's ZLTextViewBase: the current style and paint context, the page geometry,
// the measures of elements and the drawing of words. HSpace measures 0: the layout adds the space
// width itself. The concrete view supplies the styles and colours.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;

public abstract class TextViewBase extends ZLView {
	private static final char[] HYPHEN = new char[] { '-' };

	private ZLPaintContext myContext;
	private TextStyle myTextStyle;
	private TextMetrics myMetrics;
	private int myWordHeight = -1;

	protected TextViewBase(ZLApplication application) {
		super(application);
	}

	public abstract TextStyleCollection getTextStyleCollection();

	public abstract TextPage getCurrentPage();

	public abstract ZLColor getTextColor(Hyperlink hyperlink);

	public abstract ZLColor getBackgroundColor();

	public abstract ZLColor getSelectionBackgroundColor();

	// The colour of the header and footer text.
	public abstract ZLColor getHeaderAndFooterBackgroundColor();

	public abstract ZLFile getWallpaperFile();

	public abstract ZLPaintContext.FillMode getFillMode();

	public final ZLPaintContext getContext() {
		return myContext;
	}

	public final void setContext(ZLPaintContext context) {
		myContext = context;
		applyFont();
	}

	public final TextStyle getTextStyle() {
		if (myTextStyle == null) {
			resetTextStyle();
		}
		return myTextStyle;
	}

	public final void setTextStyle(TextStyle style) {
		myTextStyle = style;
		myWordHeight = -1;
		applyFont();
	}

	public final void resetTextStyle() {
		setTextStyle(getTextStyleCollection().getBaseStyle());
	}

	private void applyFont() {
		if (myContext != null && myTextStyle != null) {
			myContext.setFont(myTextStyle.getFontSize(metrics()), myTextStyle.isUnderline());
		}
	}

	protected final TextMetrics metrics() {
		if (myMetrics == null) {
			myMetrics = new TextMetrics(ZLibrary.Instance().getDisplayDPI(), getContextWidth(), getContextHeight(), getTextStyleCollection().getBaseStyle().getFontSize());
		}
		return myMetrics;
	}

	protected final void resetMetrics() {
		myMetrics = null;
		myWordHeight = -1;
	}

	protected final int dp(int value) {
		return value * ZLibrary.Instance().getDisplayDPI() / 160;
	}

	public int getContextWidth() {
		return myContext != null ? myContext.getWidth() : 0;
	}

	public int getContextHeight() {
		return myContext != null ? myContext.getHeight() : 0;
	}

	public int getLeftMargin() {
		return dp(20);
	}

	public int getRightMargin() {
		return dp(20);
	}

	// Where the header line starts.
	public int getTopMargin() {
		return dp(12);
	}

	// The baseline of a page's first line: below the header by one line height.
	public int getTopContentMargin() {
		return dp(44) + getWordHeight();
	}

	public int getBottomMargin() {
		return 0;
	}

	public int getBottomImageMargin() {
		return 0;
	}

	public int getSpaceBetweenColumns() {
		return dp(20);
	}

	public boolean twoColumnView() {
		return false;
	}

	public int getParaSpaceHeight() {
		return getTextStyleCollection().getBaseStyle().getFontSize() / 2;
	}

	public int getTextColumnWidth() {
		final int width = getContextWidth() - getLeftMargin() - getRightMargin();
		return twoColumnView() ? (width - getSpaceBetweenColumns()) / 2 : width;
	}

	// The height lines may take: the page less the header (44dp) and the footer (48dp) with 8dp
	// of room above it.
	public int getTextAreaHeight() {
		return getContextHeight() - dp(100) - getBottomMargin();
	}

	public int getColumnIndex(int x) {
		return twoColumnView() && 2 * x > getContextWidth() ? 1 : 0;
	}

	public ZLPaintContext.Size getTextAreaSize() {
		return new ZLPaintContext.Size(getTextColumnWidth(), getTextAreaHeight());
	}

	public ZLPaintContext.ScalingType getScalingType(ImageElement image) {
		return ZLPaintContext.ScalingType.FitMaximum;
	}

	public final int getWordHeight() {
		if (myWordHeight == -1) {
			final TextStyle style = getTextStyle();
			myWordHeight = myContext.getStringHeight() * style.getLineSpace() / 10 + style.getVerticalAlign(metrics());
		}
		return myWordHeight;
	}

	/**
	 * Images and videos measure 0 here, unlike FBReader's ZLTextViewBase, which sizes them through
	 * the paint context; only words and the first-line indent take width.
	 */
	public final int getElementWidth(TextElement element, int charIndex) {
		if (element instanceof Word) {
			return getWordWidth((Word) element, charIndex);
		} else if (element == TextElement.Indent) {
			return getTextStyle().getFirstLineIndent(metrics());
		}
		return 0;
	}

	/**
	 * Images and videos get no height here either, unlike FBReader's version.
	 */
	public final int getElementHeight(TextElement element) {
		return element instanceof Word ? getWordHeight() : 0;
	}

	public final int getElementDescent(TextElement element) {
		return element instanceof Word ? myContext.getDescent() : 0;
	}

	public final int getWordWidth(Word word, int start) {
		return getWordWidth(word, start, word.Length - start, false);
	}

	public final int getWordWidth(Word word, int start, int length, boolean addHyphenationSign) {
		int width = myContext.getStringWidth(word.Data, word.Offset + start, length);
		if (addHyphenationSign) {
			width += myContext.getStringWidth(HYPHEN, 0, 1);
		}
		return width;
	}

	// y is the baseline; a length of -1 draws to the end of the word.
	public final void drawWord(int x, int y, Word word, int start, int length, boolean addHyphenationSign, ZLColor color) {
		if (length == -1) {
			length = word.Length - start;
		}
		myContext.setTextColor(color);
		myContext.drawString(x, y, word.Data, word.Offset + start, length);
		if (addHyphenationSign) {
			myContext.drawString(x + myContext.getStringWidth(word.Data, word.Offset + start, length), y, HYPHEN, 0, 1);
		}
	}

	// A plain text has no style-change elements.
	public final boolean isStyleChangeElement(TextElement element) {
		return false;
	}

	/**
	 * This body is empty in the stub; in FBReader's ZLTextViewBase it sets a new text style, or
	 * goes back to the parent style, for each control or style element it is given.
	 */
	public final void applyStyleChangeElement(TextElement element) {
	}

	/**
	 * isStyleChangeElement is always false here, so this loop never changes the style; FBReader's
	 * version applies each control or style element in the range.
	 */
	public final void applyStyleChanges(ParagraphCursor cursor, int from, int to) {
		for (int i = from; i < to; ++i) {
			if (isStyleChangeElement(cursor.getElement(i))) {
				applyStyleChangeElement(cursor.getElement(i));
			}
		}
	}
}
