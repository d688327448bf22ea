// Stand-in for FBReader's ZLTextElement: the elements a paragraph is split into.
package org.geometerplus.zlibrary.text.view;

/**
 * Unlike FBReader's ZLTextElement, this stub has no NBSpace or StyleClose.
 */
public abstract class TextElement {
	public static final TextElement HSpace = new TextElement() {
	};
	public static final TextElement AfterParagraph = new TextElement() {
	};
	public static final TextElement Indent = new TextElement() {
	};
}
