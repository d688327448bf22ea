// Stand-in for FBReader's library service client: bookmarks kept in the app's SharedPreferences
// (as JSON), in process, so binding is immediate.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.IBookCollection;

public class BookCollectionShadow implements IBookCollection {
	private static final Object ourLock = new Object();
	private SharedPreferences myPrefs;

	public boolean bindToService(Context context, Runnable onBindAction) {
		myPrefs = context.getApplicationContext().getSharedPreferences("fbreader_library", Context.MODE_PRIVATE);
		if (onBindAction != null) {
			// Runs at once in this stub; FBReader's BookCollectionShadow runs it only after its
			// service connects.
			onBindAction.run();
		}
		return true;
	}

	/**
	 * Empty here; FBReader's version unbinds from the library service.
	 */
	public void unbind() {
	}

	private List<Bookmark> load() {
		final String json = myPrefs != null ? myPrefs.getString("bookmarks", null) : null;
		final List<Bookmark> list = json != null ? new Gson().<List<Bookmark>>fromJson(json, new TypeToken<List<Bookmark>>() {}.getType()) : null;
		return list != null ? list : new ArrayList<Bookmark>();
	}

	private void store(List<Bookmark> bookmarks) {
		if (myPrefs != null) {
			myPrefs.edit().putString("bookmarks", new Gson().toJson(bookmarks)).commit();
		}
	}

	public List<Bookmark> bookmarks(BookmarkQuery query) {
		final List<Bookmark> result = new ArrayList<Bookmark>();
		synchronized (ourLock) {
			for (Bookmark b : load()) {
				if (b.IsVisible && query.Book != null && query.Book.getPath().equals(b.BookPath)) {
					result.add(b);
				}
			}
		}
		Collections.sort(result, new Bookmark.ByTimeComparator());
		final int from = Math.min(result.size(), query.Page * query.Limit);
		return new ArrayList<Bookmark>(result.subList(from, Math.min(result.size(), from + query.Limit)));
	}

	public List<HighlightingStyle> highlightingStyles() {
		return HighlightingStyle.ALL;
	}

	public void saveBookmark(Bookmark bookmark) {
		if (bookmark == null) {
			return;
		}
		synchronized (ourLock) {
			final List<Bookmark> bookmarks = load();
			long maxId = 0;
			for (int i = bookmarks.size() - 1; i >= 0; --i) {
				maxId = Math.max(maxId, bookmarks.get(i).Id);
				if (bookmark.Id != 0 && bookmarks.get(i).Id == bookmark.Id) {
					bookmarks.remove(i);
				}
			}
			if (bookmark.Id == 0) {
				bookmark.Id = maxId + 1;
			}
			bookmarks.add(bookmark);
			store(bookmarks);
		}
	}

	public void deleteBookmark(Bookmark bookmark) {
		synchronized (ourLock) {
			final List<Bookmark> bookmarks = load();
			for (int i = bookmarks.size() - 1; i >= 0; --i) {
				if (bookmarks.get(i).Id == bookmark.Id) {
					bookmarks.remove(i);
				}
			}
			store(bookmarks);
		}
	}
}
