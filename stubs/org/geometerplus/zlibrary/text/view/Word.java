// Stand-in for FBReader's ZLTextWord: a run of characters of the paragraph's text.
package org.geometerplus.zlibrary.text.view;

/**
 * Keeps no paragraph offset or search marks, unlike FBReader's ZLTextWord.
 */
public final class Word extends TextElement {
	public final char[] Data;
	public final int Offset;
	public final int Length;

	public Word(char[] data, int offset, int length) {
		Data = data;
		Offset = offset;
		Length = length;
	}

	@Override
	public String toString() {
		return new String(Data, Offset, Length);
	}
}
