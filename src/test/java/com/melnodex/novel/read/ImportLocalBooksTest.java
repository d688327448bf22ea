/*
 * Robolectric tests of local-book import. setUp writes two book files and a picture into a Books
 * folder under the app's external storage root, and tearDown deletes them. Both tests reach the
 * import screen through the make-money tab's task row. They choose a file in one of the screen's
 * two fragment lists, the scan list or the folder browser, and press the join button. They then
 * count shelf entries with that path in the database through DaoHelper.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Import local books: the smart scan and the folder browser list the book files under the
 * storage, and a chosen file lands on the shelf once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class ImportLocalBooksTest {

    /**
     * Per-test folder. tearDown deletes its files before the folder, because a folder can only be
     * deleted when empty.
     */
    private File books;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // External storage is reported as mounted so the app can read the files written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        books = new File(AppConstants.StorageConfig.externalStorageRoot, "Books");
        books.mkdirs();
        for (String name : new String[] {"江湖夜雨.txt", "山河故人.epub", "封面.jpg"}) {
            // the scan skips files under 2000 bytes
            try (FileOutputStream out = new FileOutputStream(new File(books, name))) {
                // Each pass writes 42 UTF-8 bytes (17 + 25), so 100 passes give 4200 bytes, well
                // above the scan's 2000-byte floor.
                for (int i = 0; i < 100; i++) {
                    out.write("第一章 夜雨\n江湖夜雨十年灯。\n".getBytes("UTF-8"));
                }
            }
        }
    }

    @After
    public void tearDown() {
        for (File file : books.listFiles()) {
            file.delete();
        }
        books.delete();
    }

    /** Opens the import screen from the make-money task row, as a user does. */
    private static ImportLocalFileActivity openImport() throws Exception {
        View page = Screens.openTab(2);
        // The task row has to be opened first, because its child row holds the import button.
        Screens.tap(Screens.await(page, "阅读本地小说"));
        Screens.tap(Screens.await(page, "立即导入"));
        return Screens.open(ImportLocalFileActivity.class);
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(ListView list, String text) throws Exception {
        View row = Screens.await(list, text);
        // The row's own position and id are passed in, so the list's listener gets the same
        // arguments as for a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Counts shelf entries whose book path equals path, so an import added twice would count 2.
     */
    private int onShelf(String path) {
        int count = 0;
        for (ShelfBookEntity book : DaoHelper.getInstance().getShelfBookList()) {
            count += path.equals(book.getBook_path()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void scanListsBookFilesAndAChosenOneLandsOnTheShelfOnce() throws Exception {
        ImportLocalFileActivity screen = openImport();
        // Fragment 0 is the scan list.
        View scanned = screen.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = scanned.findViewById(R.id.file_list_view);
        Screens.await(list, "山河故人.epub");
        // The picture is as large as the books, so the scan leaves it out because of its type, not
        // its size.
        assertEquals(null, Screens.find(list, "封面.jpg"));
        Button join = scanned.findViewById(R.id.join_ok);
        // With nothing chosen, the join button only asks for a choice.
        Screens.tap(join);
        Screens.awaitToast("请选择导入的图书");

        tapRow(list, "江湖夜雨.txt");
        // The button label counts the chosen files.
        assertEquals("加入书架(1)", join.getText().toString());
        Screens.tap(join);
        Screens.awaitToast("已导入书架");
        String path = new File(books, "江湖夜雨.txt").getPath();
        TestBackend.await(() -> onShelf(path) == 1);

        // now on the shelf: the row can no longer be chosen
        tapRow(list, "江湖夜雨.txt");
        assertEquals("加入书架(0)", join.getText().toString());
        assertEquals(1, onShelf(path));

        // the shelf shows it
        Screens.tap(Screens.tabs.get(0));
        // Shelf content lives in the pager, which is reached from the root view.
        View shelf = Screens.tabs.get(0).getRootView().findViewById(R.id.viewpager);
        assertNotNull(Screens.await(shelf, "江湖夜雨"));
    }

    @Test
    public void folderBrowserEntersAFolderImportsAndGoesBackUp() throws Exception {
        ImportLocalFileActivity screen = openImport();
        Screens.tap(Screens.await(screen.findViewById(R.id.magic_indicator), "手机目录"));
        // Fragment 1 is the folder browser, opened from the indicator tab.
        View browser = screen.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = browser.findViewById(R.id.file_list_view);
        tapRow(list, "Books");
        tapRow(list, "山河故人.epub");
        Screens.tap(browser.findViewById(R.id.join_ok));
        Screens.awaitToast("已导入书架");
        String path = new File(books, "山河故人.epub").getPath();
        TestBackend.await(() -> onShelf(path) == 1);

        // parent_dir goes up from Books to the storage root; that listing shows Books again, and
        // cur_path then names the root.
        Screens.tap(browser.findViewById(R.id.parent_dir));
        Screens.await(list, "Books");
        assertEquals(new File(AppConstants.StorageConfig.externalStorageRoot).getName(),
                new File(((TextView) browser.findViewById(R.id.cur_path)).getText().toString()).getName());
    }
}
