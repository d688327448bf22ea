// Stand-in for FBReader's Hyphenator: no hyphenation patterns, so no word is broken by a hyphen
// (the layout still splits a word that fits no line).
package org.geometerplus.zlibrary.text.hyphenation;

import org.geometerplus.zlibrary.text.view.Word;

public final class Hyphenator {
	private static final Hyphenator ourInstance = new Hyphenator();
	private static final HyphenationInfo ourInfo = new HyphenationInfo();

	public static Hyphenator Instance() {
		return ourInstance;
	}

	/**
	 * The word is ignored and one shared info is returned for every word, while FBReader builds an
	 * info per word from its patterns.
	 */
	public HyphenationInfo getInfo(Word word) {
		return ourInfo;
	}
}
