// Stand-in for FBReader's ExtensionElement (plain-text models hold none).
package org.geometerplus.zlibrary.text.view;

public abstract class ExtensionElement extends TextElement {
}
