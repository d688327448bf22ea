// Stand-in for FBReader's FBReaderApp: the reader application with its options, the text view, the
// chapter models (Model the current one, Model1 the previous, Model2 the next), reading positions,
// bookmarks and the engine's actions. The reading activity adds the actions that need Android.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.FBView;
import org.geometerplus.zlibrary.text.view.FixedPosition;
import org.geometerplus.zlibrary.text.view.Position;
import org.geometerplus.zlibrary.text.view.TextCursor;

public final class FBReaderApp extends ZLApplication {
	public enum MODEL_INDEX {
		Model, Model1, Model2
	}

	public final ViewOptions ViewOptions = new ViewOptions();
	public final PageTurningOptions PageTurningOptions = new PageTurningOptions();
	public final BookCollectionShadow Collection = new BookCollectionShadow();
	public final FBView BookTextView;

	public volatile BookModel Model;
	public volatile BookModel Model1;
	public volatile BookModel Model2;

	public FBReaderApp() {
		BookTextView = new FBView(this);
		setView(BookTextView);
		for (final String[] theme : new String[][] {
				{ "day", ColorProfile.DAY }, { "night", ColorProfile.NIGHT }, { "by_fresh", "defaultByFresh" },
				{ "eye", "defaultEye" }, { "yellowish", "defaultYellow" } }) {
			addAction(theme[0], new ZLAction() {
				protected void run(Object... params) {
					ViewOptions.ColorProfileName.setValue(theme[1]);
					refresh();
				}
			});
		}
		addAction("increaseFont", new FontSizeAction(+1));
		addAction("decreaseFont", new FontSizeAction(-1));
		final String[] spaces = { "control_line_space_small", "control_line_space_mid", "control_line_space_large" };
		for (int i = 0; i < spaces.length; ++i) {
			final int value = org.geometerplus.zlibrary.text.c.a.b.c[i];
			addAction(spaces[i], new ZLAction() {
				protected void run(Object... params) {
					ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(value);
					refresh();
				}
			});
		}
		addAction("control_switch_page_animation_action", new ZLAction() {
			protected void run(Object... params) {
				PageTurningOptions.Animation.setValue((ZLViewEnums.Animation) params[0]);
			}
		});
		addAction("selectionClear", new ZLAction() {
			protected void run(Object... params) {
				BookTextView.clearSelection();
			}
		});
	}

	private final class FontSizeAction extends ZLAction {
		private final int mySign;

		FontSizeAction(int sign) {
			mySign = sign;
		}

		protected void run(Object... params) {
			final ZLIntegerRangeOption option = ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
			option.setValue(option.getValue() + mySign * Math.max(1, (option.MaxValue - option.MinValue) / 15));
			refresh();
		}
	}

	private void refresh() {
		BookTextView.clearCaches();
		final ZLViewWidget widget = getViewWidget();
		if (widget != null) {
			widget.reset();
			widget.repaint();
		}
	}

	public FBView getTextView() {
		return BookTextView;
	}

	public void showBookTextView() {
		setView(BookTextView);
	}

	public boolean modelInfoIsEmpty(MODEL_INDEX index) {
		final BookModel model = index == MODEL_INDEX.Model ? Model : (index == MODEL_INDEX.Model1 ? Model1 : Model2);
		return model == null || model.getBookRead2FB() == null;
	}

	// The view moves into the previous chapter's model, the current one becoming the next.
	public void updateModelToModel1() {
		if (Model1 != null) {
			Model2 = Model;
			Model = Model1;
			Model1 = null;
			BookTextView.updateModel(Model.TextModel);
		}
	}

	// The view moves into the next chapter's model, the current one becoming the previous.
	public void updateModelToModel2() {
		if (Model2 != null) {
			Model1 = Model;
			Model = Model2;
			Model2 = null;
			BookTextView.updateModel(Model.TextModel);
		}
	}

	public Book getCurrentBook() {
		return Model != null ? Model.Book : null;
	}

	private static long chapterId(BookModel model) {
		return model.getBookRead2FB() != null ? model.getBookRead2FB().getChapterId() : 0;
	}

	private static ZLStringOption positionOption(Book book) {
		return new ZLStringOption("Position", book.getPath(), "");
	}

	// Stored per book as "chapterId:paragraph:element:char".
	public void storePosition() {
		final BookModel model = Model;
		if (model != null && model.Book != null) {
			final TextCursor cursor = BookTextView.getStartCursor();
			if (!cursor.isNull()) {
				storePosition(model.Book, chapterId(model), cursor);
			}
		}
	}

	private static void storePosition(Book book, long chapterId, Position position) {
		positionOption(book).setValue(chapterId + ":" + position.getParagraphIndex() + ":" + position.getElementIndex() + ":" + position.getCharIndex());
	}

	// The stored position of the book, if it lies in the given chapter.
	public Position getStoredPosition(Book book, long chapterId) {
		final String[] parts = positionOption(book).getValue().split(":");
		if (parts.length == 4 && Long.parseLong(parts[0]) == chapterId) {
			return new FixedPosition(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
		}
		return null;
	}

	// A bookmark at the start of the current page, with up to maxLength characters of its text.
	public Bookmark createBookmark(int maxLength, boolean visible) {
		final BookModel model = Model;
		if (model == null || model.Book == null) {
			return null;
		}
		final TextCursor start = BookTextView.getStartCursor();
		final int[] end = new int[3];
		final String text = BookTextView.getText(start, null, maxLength, end);
		return new Bookmark(model.Book, chapterId(model), text, new int[] { start.getParagraphIndex(), start.getElementIndex(), start.getCharIndex() }, end, visible, HighlightingStyle.DEFAULT);
	}

	public void addInvisibleBookmark() {
		final Bookmark bookmark = createBookmark(80, false);
		if (bookmark != null) {
			Collection.saveBookmark(bookmark);
		}
	}

	// A bookmark in another chapter becomes that chapter's stored position, and the reading
	// activity's "openChapter" action opens it.
	public void gotoBookmark(Bookmark bookmark, boolean exactly) {
		final BookModel model = Model;
		if (model == null) {
			return;
		}
		if (chapterId(model) == bookmark.ChapterId) {
			BookTextView.gotoPosition(bookmark.ParagraphIndex, bookmark.ElementIndex, bookmark.CharIndex);
			storePosition();
			final ZLViewWidget widget = getViewWidget();
			if (widget != null) {
				widget.reset();
				widget.repaint();
			}
		} else {
			storePosition(model.Book, bookmark.ChapterId, new FixedPosition(bookmark.ParagraphIndex, bookmark.ElementIndex, bookmark.CharIndex));
			runAction("openChapter", bookmark.ChapterId);
		}
	}

	// The last table-of-contents entry at or before the current page.
	public TOCTree getCurrentTOCElement() {
		final BookModel model = Model;
		if (model == null || model.TOCTree == null) {
			return null;
		}
		final int paragraph = BookTextView.getStartCursor().getParagraphIndex();
		TOCTree current = null;
		for (TOCTree tree : model.TOCTree.subtrees()) {
			if (tree.getReference() != null && tree.getReference().ParagraphIndex <= paragraph) {
				current = tree;
			}
		}
		return current;
	}
}
