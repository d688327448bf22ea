// Stand-in for FBReader's punctuation tables used by the Chinese line layout.
package org.geometerplus.zlibrary.text.punctuation;

public final class PunctuationUtils {
	private static final String END = "。！？，、；：…．";
	private static final String CLOSING = "）】」』》〉”’〕］｝";
	private static final String OPENING = "（【「『《〈“‘〔［｛";
	private static final String HALF = ".,!?;:'\"()[]{}-";

	public static boolean isEndPunctuation(char c) {
		return END.indexOf(c) >= 0;
	}

	public static boolean isClosingBracket(char c) {
		return CLOSING.indexOf(c) >= 0;
	}

	public static boolean isOpeningBracket(char c) {
		return OPENING.indexOf(c) >= 0;
	}

	public static boolean isFullWidthPunctuation(char c) {
		return isEndPunctuation(c) || isClosingBracket(c) || isOpeningBracket(c) || c == '—' || c == '～' || c == '·';
	}

	public static boolean isHalfWidthPunctuation(char c) {
		return HALF.indexOf(c) >= 0;
	}
}
