// Stand-in for FBReader's ZLTextStyleCollection: here only the base style.
package org.geometerplus.zlibrary.text.view;

public final class TextStyleCollection {
	private final TextBaseStyle myBaseStyle;

	public TextStyleCollection(String group, int dpi) {
		myBaseStyle = new TextBaseStyle(group, dpi);
	}

	public TextBaseStyle getBaseStyle() {
		return myBaseStyle;
	}
}
