// Stand-in for FBReader's text model: a plain-text model built from a chapter's text, one
// paragraph per non-blank line.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ZLTextPlainModel implements ZLTextModel {
	private final String myLanguage;
	private final ArrayList<char[]> myParagraphs = new ArrayList<char[]>();
	private int[] myTextSizes;
	private final ArrayList<ZLTextMark> myMarks = new ArrayList<ZLTextMark>();

	/**
	 * Paragraphs come from one string here, each trimmed non-blank line becoming one paragraph,
	 * unlike FBReader's plain model, which reads them from entry storage that a book reader fills.
	 */
	public ZLTextPlainModel(String text, String language) {
		myLanguage = language;
		if (text != null) {
			for (String line : text.split("\r\n|\r|\n")) {
				line = line.trim();
				if (line.length() > 0) {
					myParagraphs.add(line.toCharArray());
				}
			}
		}
		myTextSizes = new int[myParagraphs.size()];
		int size = 0;
		for (int i = 0; i < myTextSizes.length; ++i) {
			size += myParagraphs.get(i).length;
			myTextSizes[i] = size;
		}
	}

	public char[] getParagraphText(int index) {
		return myParagraphs.get(index);
	}

	public String getLanguage() {
		return myLanguage;
	}

	public int getParagraphsNumber() {
		return myParagraphs.size();
	}

	public ZLTextParagraph getParagraph(final int index) {
		// Each paragraph here yields exactly one text entry, while FBReader's paragraphs yield
		// many entries of various kinds.
		return new ZLTextParagraph() {
			public EntryIterator iterator() {
				return new EntryIterator() {
					private boolean myDone;

					public boolean next() {
						final boolean hasNext = !myDone;
						myDone = true;
						return hasNext;
					}

					public byte getType() {
						return TEXT;
					}

					public char[] getTextData() {
						return myParagraphs.get(index);
					}

					public int getTextOffset() {
						return 0;
					}

					public int getTextLength() {
						return myParagraphs.get(index).length;
					}
				};
			}
		};
	}

	public int getTextLength(int index) {
		if (myTextSizes.length == 0 || index < 0) {
			return 0;
		}
		return myTextSizes[Math.min(index, myTextSizes.length - 1)];
	}

	public int findParagraphByTextLength(int length) {
		final int index = Arrays.binarySearch(myTextSizes, length);
		return Math.max(0, Math.min(index >= 0 ? index : -index - 1, myTextSizes.length - 1));
	}

	public int search(String text, int startIndex, int endIndex, boolean ignoreCase) {
		myMarks.clear();
		final String pattern = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
		for (int i = Math.max(0, startIndex); i < Math.min(endIndex, myParagraphs.size()); ++i) {
			String paragraph = new String(myParagraphs.get(i));
			if (ignoreCase) {
				paragraph = paragraph.toLowerCase(Locale.ROOT);
			}
			for (int at = paragraph.indexOf(pattern); at >= 0; at = paragraph.indexOf(pattern, at + 1)) {
				myMarks.add(new ZLTextMark(i, at, pattern.length()));
			}
		}
		return myMarks.size();
	}

	public List<ZLTextMark> getMarks() {
		return Collections.unmodifiableList(myMarks);
	}

	public void removeAllMarks() {
		myMarks.clear();
	}

	public ZLTextMark getFirstMark() {
		return myMarks.isEmpty() ? null : myMarks.get(0);
	}

	public ZLTextMark getLastMark() {
		return myMarks.isEmpty() ? null : myMarks.get(myMarks.size() - 1);
	}

	public ZLTextMark getNextMark(ZLTextMark position) {
		for (ZLTextMark mark : myMarks) {
			if (position == null || mark.compareTo(position) > 0) {
				return mark;
			}
		}
		return null;
	}

	public ZLTextMark getPreviousMark(ZLTextMark position) {
		for (int i = myMarks.size() - 1; i >= 0; --i) {
			if (position == null || myMarks.get(i).compareTo(position) < 0) {
				return myMarks.get(i);
			}
		}
		return null;
	}
}
