// Stand-in for FBReader's ZLTextVideoElement (plain-text models hold none).
package org.geometerplus.zlibrary.text.view;

/**
 * Holds no video sources, unlike FBReader's ZLTextVideoElement.
 */
public final class VideoElement extends TextElement {
}
