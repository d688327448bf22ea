// Stand-in for FBReader's ExtensionElementManager (plain-text models need none).
package org.geometerplus.zlibrary.text.view;

public abstract class ExtensionElementManager {
}
