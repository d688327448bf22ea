// Stand-in for FBReader's ZLTextImageElement (plain-text models hold none).
package org.geometerplus.zlibrary.text.view;

public final class ImageElement extends TextElement {
	public final Object ImageData;

	public ImageElement(Object imageData) {
		ImageData = imageData;
	}
}
