// Stand-in for FBReader's ZLTextParagraph: a paragraph read as a list of entries (here only text).
package org.geometerplus.zlibrary.text.model;

public interface ZLTextParagraph {
	byte TEXT = 1;

	interface EntryIterator {
		boolean next();

		byte getType();

		char[] getTextData();

		int getTextOffset();

		int getTextLength();
	}

	EntryIterator iterator();
}
