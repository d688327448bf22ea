/*
 * Exercises DaoHelper directly on each test's fresh Robolectric application, covering shelf rows,
 * chapters, search history, local-file import, and what happens when the database cannot be
 * opened. Before each test the singleton is cleared, so getInstance opens the current
 * application's database instead of one kept from an earlier test. Ordering, replace-by-key and
 * duplicate handling are checked only through the public methods that screens call.
 */
package com.melnodex.novel.read.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;
import com.melnodex.novel.read.utils.ChapterParser;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local database through DaoHelper, as the screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoHelperTest {

    @Before
    public void newHelper() throws Exception {
        // DaoHelper is a process-wide singleton; each test has a fresh application and database.
        Field instance = DaoHelper.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    private static ShelfBookEntity book(long bookId, String name, String openTime) {
        ShelfBookEntity book = new ShelfBookEntity();
        book.setBook_id(bookId);
        book.setBook_name(name);
        book.setBook_type(1);
        // is_new starts at 1 so the test can see it cleared.
        book.setIs_new(1);
        book.setOpen_time(openTime);
        return book;
    }

    private static List<String> names(List<ShelfBookEntity> books) {
        List<String> names = new ArrayList<>();
        for (ShelfBookEntity book : books) {
            names.add(book.getBook_name());
        }
        return names;
    }

    @Test
    public void appStartRunsInitBlockInMainProcess() {
        assertNotNull(MainApp.getMainHandler());
        assertEquals("1.0", MainApp.VERSION_NAME);
    }

    @Test
    public void shelfBooksAddedUpdatedListedNewestOpenedFirstAndDeleted() {
        DaoHelper dao = DaoHelper.getInstance();
        // B was opened 9 s after A (…9000 against …0000), so it is listed first.
        dao.setShelfBookList(Arrays.asList(book(11L, "A", "1500000000000"), book(22L, "B", "1500000009000")));
        assertEquals(Arrays.asList("B", "A"), names(dao.getShelfBookList()));

        // Opening A again: the reader path stamps open_time, clears is_new and writes the row back.
        ShelfBookEntity a = dao.getShelfBookEntity(11L);
        a.setOpen_time("1600000000000");
        a.setIs_new(0);
        // insertOrReplace writes the changed row back under the same key.
        dao.getShelfBookDao().insertOrReplace(a);
        List<ShelfBookEntity> shelf = dao.getShelfBookList();
        // A now has the newest open_time, 1600000000000, so the order flips to A, B; is_new 0 and
        // book_type 1 survive the write.
        assertEquals(Arrays.asList("A", "B"), names(shelf));
        assertEquals(0, shelf.get(0).getIs_new());
        assertEquals(1, shelf.get(0).getBook_type());

        // The server list stored again replaces rows by book_id instead of adding new ones.
        dao.setShelfBookList(Arrays.asList(book(22L, "B2", "1500000009000")));
        // Storing B2 under id 22 renames that row, while A, absent from the new list, stays.
        assertEquals(Arrays.asList("A", "B2"), names(dao.getShelfBookList()));

        dao.delShelfBookEntity(dao.getShelfBookEntity(11L));
        assertFalse(dao.isBookInDB(11L));
        assertTrue(dao.isBookInDB(22L));
        assertEquals(Arrays.asList("B2"), names(dao.getShelfBookList()));
    }

    @Test
    public void chaptersOfABookStoredAndReadBackInOrder() {
        DaoHelper dao = DaoHelper.getInstance();
        String catalog = "[{\"book_id\":7,\"chapter_id\":101,\"chapter_title\":\"第一章\",\"price\":0},"
                + "{\"book_id\":7,\"chapter_id\":102,\"chapter_title\":\"第二章\",\"price\":5},"
                + "{\"book_id\":8,\"chapter_id\":201,\"chapter_title\":\"Other\",\"price\":0}]";
        dao.setChapterList(ChapterParser.parse(catalog));
        // Storing the catalog a second time replaces rows instead of duplicating them: book 7
        // still has 2 chapters.
        dao.setChapterList(ChapterParser.parse(catalog));

        List<ChapterEntity> chapters = dao.getChapterList(7L);
        assertEquals(2, chapters.size());
        assertEquals(Long.valueOf(101L), chapters.get(0).getChapter_id());
        assertEquals("第二章", chapters.get(1).getChapter_title());
        assertEquals(5, chapters.get(1).getPrice());
        // An unknown book gives an empty list, not null; text that cannot be parsed makes the
        // parser return null.
        assertTrue(dao.getChapterList(9L).isEmpty());
        assertNull(ChapterParser.parse("not a catalog"));
    }

    @Test
    public void searchHistoryKeptNewestFirstAndCleared() {
        DaoHelper dao = DaoHelper.getInstance();
        // Searching the same word again moves it to the top instead of adding a row: 3 searches
        // leave 2 rows.
        for (String keyword : new String[]{"三体", "斗破", "三体"}) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setKeyWord(keyword);
            dao.setSearchHistoryEntityList(entity);
        }
        List<SearchHistoryEntity> history = dao.getSearchHistoryEntityList();
        assertEquals(2, history.size());
        assertEquals("三体", history.get(0).getKeyWord());
        assertEquals("斗破", history.get(1).getKeyWord());

        dao.delSearchHistoryEntityDatas();
        assertTrue(dao.getSearchHistoryEntityList().isEmpty());
    }

    @Test
    public void localFileRecordedOnceByItsPath() throws Exception {
        DaoHelper dao = DaoHelper.getInstance();
        File dir = new File(MainApp.getContext().getFilesDir(), "books");
        dir.mkdirs();
        File txt = new File(dir, "local.txt");
        FileWriter writer = new FileWriter(txt);
        writer.write("第一章 本地书");
        writer.close();

        // Inserting the same path a second time adds no row. The local book takes its name from
        // the file name without its extension, has book_type 0, and keeps the first insert's id.
        ShelfBookEntity first = dao.insertLocalBookToDB(txt.getPath());
        dao.insertLocalBookToDB(txt.getPath());
        assertTrue(dao.isBookInDB(txt.getPath()));
        List<ShelfBookEntity> shelf = dao.getShelfBookList();
        assertEquals(1, shelf.size());
        assertEquals("local", shelf.get(0).getBook_name());
        assertEquals("匿名", shelf.get(0).getAuthor());
        assertEquals(0, shelf.get(0).getBook_type());
        assertEquals(first.getBook_id(), shelf.get(0).getBook_id());

        // Import from the file browser: the file already on the shelf and folders are skipped.
        FileInfo again = new FileInfo();
        again.path = txt.getPath();
        again.Selected = true;
        FileInfo other = new FileInfo();
        other.path = new File(dir, "other.epub").getPath();
        // The fileSize string ends up as the row's words value, 2048.
        other.fileSize = "2048";
        other.Selected = true;
        FileInfo folder = new FileInfo();
        folder.path = dir.getPath();
        folder.Selected = true;
        folder.isDir = true;
        final boolean[] done = new boolean[1];
        // The import signals completion with message code 2016, delivered on the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] = msg.what == 2016;
            }
        };
        dao.importFile2Shelf(Arrays.asList(again, other, folder), dir.getPath(), handler);
        // Up to 200 rounds of 10 ms, about 2 s in total, for the background import to post its
        // message.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        shelf = dao.getShelfBookList();
        assertEquals(2, shelf.size());
        // The order of the two rows is not asserted, so the imported row is picked by its path.
        ShelfBookEntity imported = shelf.get(0).getBook_path().equals(other.path) ? shelf.get(0) : shelf.get(1);
        assertEquals(other.path, imported.getBook_path());
        assertEquals("other", imported.getBook_name());
        assertEquals(2048, imported.getWords());
    }

    @Test
    public void databaseThatCannotOpenLeavesEveryMethodEmpty() {
        // A folder where the database file belongs makes the open fail.
        assertTrue(MainApp.getContext().getDatabasePath("melnodex-novel-db").mkdirs());
        DaoHelper dao = DaoHelper.getInstance();
        // getShelfBookDao then returns null, and every method falls back: writes are dropped,
        // lists come back empty, and lookups return null or false.
        assertNull(dao.getShelfBookDao());
        dao.setShelfBookList(Arrays.asList(book(1L, "A", "1")));
        assertTrue(dao.getShelfBookList().isEmpty());
        assertNull(dao.getShelfBookEntity(1L));
        assertFalse(dao.isBookInDB(1L));
        assertTrue(dao.getChapterList(1L).isEmpty());
        assertTrue(dao.getSearchHistoryEntityList().isEmpty());
    }
}
