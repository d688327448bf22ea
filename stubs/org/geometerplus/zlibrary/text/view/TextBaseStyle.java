// Stand-in for FBReader's ZLTextBaseStyle: the one style of a plain text, with the font size and
// line-space options.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public final class TextBaseStyle extends TextStyle {
	// In pixels.
	public final ZLIntegerRangeOption FontSizeOption;
	public final ZLIntegerRangeOption LineSpaceOption;
	public final ZLBooleanOption AutoHyphenationOption;

	public TextBaseStyle(String group, int dpi) {
		super(null, org.geometerplus.zlibrary.text.view.Hyperlink.NO_LINK);
		FontSizeOption = new ZLIntegerRangeOption(group, "FontSize", dpi * 10 / 160, dpi * 40 / 160, dpi * 18 / 160);
		LineSpaceOption = new ZLIntegerRangeOption(group, "LineSpace", 10, 20, org.geometerplus.zlibrary.text.c.a.b.c[1]);
		AutoHyphenationOption = new ZLBooleanOption(group, "AutoHyphenation", true);
	}

	public int getFontSize() {
		return FontSizeOption.getValue();
	}

	public int getFontSize(TextMetrics metrics) {
		return getFontSize();
	}

	public int getLineSpace() {
		return LineSpaceOption.getValue();
	}

	public int getSpaceBefore(TextMetrics metrics) {
		return 0;
	}

	public int getSpaceAfter(TextMetrics metrics) {
		return 0;
	}

	public int getVerticalAlign(TextMetrics metrics) {
		return 0;
	}

	public int getLeftIndent(TextMetrics metrics) {
		return 0;
	}

	public int getRightIndent(TextMetrics metrics) {
		return 0;
	}

	// Two characters, as Chinese paragraphs begin.
	public int getFirstLineIndent(TextMetrics metrics) {
		return 2 * getFontSize();
	}

	public byte getAlignment() {
		// Fixed here, while FBReader's base style reads it from its alignment option.
		return 4;
	}

	public boolean isUnderline() {
		return false;
	}

	/**
	 * True even when AutoHyphenationOption is off, unlike FBReader, which returns that option's
	 * value.
	 */
	public boolean allowHyphenations() {
		return true;
	}
}
