// Stand-in for FBReader's TOCTree: the table of contents, each entry pointing at a paragraph.
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

public class TOCTree {
	public static final class Reference {
		public final int ParagraphIndex;

		public Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}

	private final List<TOCTree> mySubtrees = new ArrayList<TOCTree>();
	private String myText;
	private Reference myReference;

	public TOCTree() {
	}

	public TOCTree(TOCTree parent, String text, int paragraphIndex) {
		parent.mySubtrees.add(this);
		myText = text;
		myReference = new Reference(paragraphIndex);
	}

	public List<TOCTree> subtrees() {
		return mySubtrees;
	}

	public String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	// This entry and all below it.
	public int getSize() {
		int size = 1;
		for (TOCTree subtree : mySubtrees) {
			size += subtree.getSize();
		}
		return size;
	}
}
