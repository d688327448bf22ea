// Stand-in for FBReader's ZLTextStyle. Alignment: 1 left, 2 right, 3 centre, 4 justify.
package org.geometerplus.zlibrary.text.view;

public abstract class TextStyle {
	public final TextStyle Parent;
	public final Hyperlink Hyperlink;

	protected TextStyle(TextStyle parent, Hyperlink hyperlink) {
		Parent = parent;
		this.Hyperlink = hyperlink;
	}

	public abstract int getFontSize(TextMetrics metrics);

	// In tenths of the font height.
	public abstract int getLineSpace();

	public abstract int getSpaceBefore(TextMetrics metrics);

	public abstract int getSpaceAfter(TextMetrics metrics);

	public abstract int getVerticalAlign(TextMetrics metrics);

	public abstract int getLeftIndent(TextMetrics metrics);

	public abstract int getRightIndent(TextMetrics metrics);

	public abstract int getFirstLineIndent(TextMetrics metrics);

	public abstract byte getAlignment();

	public abstract boolean isUnderline();

	public abstract boolean allowHyphenations();
}
