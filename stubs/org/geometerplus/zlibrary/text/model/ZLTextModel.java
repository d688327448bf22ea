// Stand-in for FBReader's ZLTextModel: the paragraphs of a text, their cumulative lengths and the
// search marks.
package org.geometerplus.zlibrary.text.model;

import java.util.List;

public interface ZLTextModel {
	String getLanguage();

	int getParagraphsNumber();

	ZLTextParagraph getParagraph(int index);

	// The text length of paragraphs 0..index; 0 for index -1.
	int getTextLength(int index);

	int findParagraphByTextLength(int length);

	int search(String text, int startIndex, int endIndex, boolean ignoreCase);

	List<ZLTextMark> getMarks();

	void removeAllMarks();

	ZLTextMark getFirstMark();

	ZLTextMark getLastMark();

	ZLTextMark getNextMark(ZLTextMark position);

	ZLTextMark getPreviousMark(ZLTextMark position);
}
