// Stand-in for FBReader's ZLTextParagraphCursor: one paragraph split into elements. CJK text gives
// one Word per character, with opening brackets joined to the character after them and trailing
// punctuation to the one before; other text gives one Word per run without spaces; a run of spaces
// gives one HSpace.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.text.punctuation.PunctuationUtils;

public final class ParagraphCursor {
	public final int Index;
	public final ZLTextModel Model;
	private final ArrayList<TextElement> myElements = new ArrayList<TextElement>();

	public static ParagraphCursor cursor(ZLTextModel model, int index) {
		ParagraphCursor result = ParagraphCursorCache.get(model, index);
		if (result == null) {
			result = new ParagraphCursor(model, index);
			ParagraphCursorCache.put(model, index, result);
		}
		return result;
	}

	private ParagraphCursor(ZLTextModel model, int index) {
		Model = model;
		Index = Math.max(0, Math.min(index, model.getParagraphsNumber() - 1));
		final ZLTextParagraph.EntryIterator it = model.getParagraph(Index).iterator();
		while (it.next()) {
			// Only text entries give elements here, unlike FBReader, whose paragraph cursor also
			// makes elements from image, control and other entries.
			if (it.getType() == ZLTextParagraph.TEXT) {
				split(it.getTextData(), it.getTextOffset(), it.getTextOffset() + it.getTextLength());
			}
		}
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\t';
	}

	private static boolean isWide(char c) {
		return c >= 0x2E80 || PunctuationUtils.isFullWidthPunctuation(c);
	}

	private static boolean isTrailing(char c) {
		return PunctuationUtils.isEndPunctuation(c) || PunctuationUtils.isClosingBracket(c) || ".,!?;:)]}".indexOf(c) >= 0;
	}

	/**
	 * Words are cut only by the rules in this method, and the model's language is ignored;
	 * FBReader splits with a language-aware line breaker.
	 */
	private void split(char[] data, int i, int end) {
		while (i < end) {
			if (isSpace(data[i])) {
				if (myElements.isEmpty() || myElements.get(myElements.size() - 1) != TextElement.HSpace) {
					myElements.add(TextElement.HSpace);
				}
				++i;
				continue;
			}
			final int start = i;
			if (isWide(data[i])) {
				while (i < end && PunctuationUtils.isOpeningBracket(data[i])) {
					++i;
				}
				if (i < end && !isSpace(data[i])) {
					++i;
				}
			} else {
				while (i < end && !isSpace(data[i]) && !isWide(data[i])) {
					++i;
				}
			}
			while (i < end && isTrailing(data[i])) {
				++i;
			}
			myElements.add(new Word(data, start, i - start));
		}
	}

	public boolean isFirst() {
		return Index == 0;
	}

	public boolean isLast() {
		return Index + 1 >= Model.getParagraphsNumber();
	}

	// A plain text is one section.
	public boolean isEndOfSection() {
		return false;
	}

	public int getParagraphLength() {
		return myElements.size();
	}

	public TextElement getElement(int index) {
		return index >= 0 && index < myElements.size() ? myElements.get(index) : null;
	}

	public ParagraphCursor next() {
		return isLast() ? null : cursor(Model, Index + 1);
	}

	public ParagraphCursor previous() {
		return isFirst() ? null : cursor(Model, Index - 1);
	}
}
