// Stand-in for FBReader's HyphenationInfo: where a word may be broken (nowhere, here).
package org.geometerplus.zlibrary.text.hyphenation;

public final class HyphenationInfo {
	public boolean isHyphenationPossible(int position) {
		return false;
	}
}
