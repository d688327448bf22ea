/*
 * Drives the first tab of MainActivity under Robolectric against the shared server and the app's
 * real database. openShelf builds the activity, waits for the pager and captures the shelf page
 * and its inner RecyclerView; rows, delete and card then read or tap views within it. Tests seed
 * DaoHelper before openShelf to choose between the server-fetch and stored-shelf paths. They then
 * check the results through started intents, database rows, files on disk and server counters,
 * polling with TestBackend.await wherever a reply arrives later.
 */
package com.melnodex.novel.read.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnodex.novel.read.AppStartTest;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.Screens;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.bookshelf.pulltorefresh.PullToRefreshRecyclerView;
import com.melnodex.novel.read.bookshelf.view.ShelfDelBookPop;
import com.melnodex.novel.read.bookshelf.view.ShelfLongClickPop;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The shelf tab, started as a later launch opens it: main screen, tab 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookShelfTest {

    private Application app;
    private BackendServer server;
    /**
     * The fields main, page and list are set by openShelf, which must run before rows, delete or
     * any use of these fields.
     */
    private MainActivity main;
    private View page;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Records the first-launch choice as already made, so MainActivity opens straight onto the
        // shelf tab.
        MainApp.getSharePrefer().edit().putBoolean("is_first_selected", false).commit();
    }

    private void openShelf() throws Exception {
        // setup takes the activity through create, start, resume and becoming visible.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager can appear only after work posted to the main looper has run, so the test
        // polls for it.
        TestBackend.await(() -> main.findViewById(R.id.viewpager) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Reads the view of the fragment at pager position 0, which is the shelf page.
        page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The pull-to-refresh wrapper holds the actual RecyclerView, which getRefreshableView
        // returns.
        list = ((PullToRefreshRecyclerView) page.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
    }

    /**
     * Only the rows laid out as children are read, in display order; rows scrolled off screen are
     * left out.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    /**
     * open_time is a 13-digit millisecond string; at equal length, string order matches numeric
     * order, which the check at 362 relies on.
     */
    private static ShelfBookEntity book(long id, String name, String openTime) {
        ShelfBookEntity book = new ShelfBookEntity();
        book.setBook_id(id);
        book.setBook_name(name);
        book.setBook_type(1);
        book.setOpen_time(openTime);
        return book;
    }

    /**
     * The catalog of book N is unpacked into file/N under the storage root; its zip, N.zip, sits
     * in the parent folder, as the first test checks.
     */
    private static File catalogDir(long bookId) {
        return new File(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/file/" + bookId);
    }

    @Test
    public void emptyShelfIsFetchedFromServerStoredAndItsCatalogsUnpacked() throws Exception {
        // Removed first so that the later existence check proves a fresh unpack, not a file left
        // by an earlier test.
        FileUtils.deleteDirectory(catalogDir(1002).getPath());
        openShelf();
        TestBackend.await(() -> Screens.find(page, "云海剑歌") != null);
        assertEquals(Arrays.asList("青石镇的春天", "云海剑歌"), rows());
        // Both rows from the server are stored locally.
        assertEquals(2, DaoHelper.getInstance().getShelfBookList().size());
        // each book's catalog zip is downloaded and unpacked in the background
        TestBackend.await(() -> new File(catalogDir(1002), "1002.json").exists());
        // The zip is gone once unpacked.
        assertFalse(new File(catalogDir(1002).getParentFile(), "1002.zip").exists());
    }

    @Test
    public void storedShelfIsShownNewestOpenedFirst() throws Exception {
        // Book 1004 was opened later (1600000000000 > 1500000000000), so it must be listed first.
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(
                book(1003L, "晚风与你", "1500000000000"), book(1004L, "城南小馆", "1600000000000")));
        openShelf();
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("城南小馆", "晚风与你"), rows());
    }

    @Test
    public void bookWithoutChaptersGetsItsCatalogFirstThenOpensInReader() throws Exception {
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(book(1003L, "晚风与你", "1500000000000")));
        // The server counts opens per book under this key; reading the count first keeps the check
        // valid whatever earlier tests did.
        int clicks = server.counter("click|1003");
        openShelf();
        TestBackend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        final Intent[] reader = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        TestBackend.await(() -> (reader[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FBReader.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("action.fromShelf", reader[0].getAction());
        assertEquals(1003L, (long) ((ShelfBookEntity) reader[0].getSerializableExtra("basebook")).getBook_id());
        // The two chapters fetched before the reader started are now stored.
        assertEquals(2, DaoHelper.getInstance().getChapterList(1003L).size());
        // the shelf row is stamped as opened now; the open is counted
        assertTrue(DaoHelper.getInstance().getShelfBookEntity(1003L).getOpen_time().compareTo("1500000000000") > 0);
        TestBackend.await(() -> server.counter("click|1003") == clicks + 1);
    }

    @Test
    public void batchUpdateMarksBooksWithNewerChaptersNewAndStoredChaptersOpenAtOnce() throws Exception {
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(
                book(1001L, "青石镇的春天", "1500000000000"), book(1002L, "云海剑歌", "1400000000000")));
        // Stored chapters reach 100102 for book 1001 and 100203 for book 1002.
        DaoHelper.getInstance().setChapterList(Arrays.asList(chapter(1001L, 100101L), chapter(1001L, 100102L),
                chapter(1002L, 100202L), chapter(1002L, 100203L)));
        openShelf();
        // the server has 100103 after 100102; 100203 is book 1002's last chapter
        TestBackend.await(() -> DaoHelper.getInstance().getShelfBookEntity(1001L).getIs_new() == 1);
        assertEquals(0, DaoHelper.getInstance().getShelfBookEntity(1002L).getIs_new());
        // Screens.await waits until the row shows the given text.
        Screens.await(list.getChildAt(0), "更新");
        assertNull(Screens.find(list.getChildAt(1), "更新"));
        list.getChildAt(0).performClick();
        // No wait is needed: with chapters already stored, the click starts the reader directly.
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
        // Opening the book clears is_new in its stored row.
        assertEquals(0, DaoHelper.getInstance().getShelfBookEntity(1001L).getIs_new());
        // the shelf page reloads the row it wrote back: back from the reader, the mark is gone
        TestBackend.await(() -> Screens.find(list, "更新") == null);
    }

    @Test
    public void pulledDownHeaderShowsSignImportAndRecommendedCards() throws Exception {
        openShelf();
        TestBackend.await(() -> list.getChildCount() == 2);
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) page.findViewById(R.id.pull_to_refresh_recyclerview);
        // All events share one timestamp; only the y positions matter.
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 20 down to 900 in growing steps; after release, the view must
        // report that it is refreshing.
        float[] ys = {40, 80, 400, 800, 900};
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (float y : ys) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(pull.isRefreshing());
        final ViewPager banner = pull.getHeaderLayout().getBannerViewPager();
        // cards [sign, import, 1003, 1002] behind a wrap copy of the last, ahead of one of the first
        TestBackend.await(() -> banner.getAdapter().getCount() == 6);
        // logged out, the sign card sums the 7-day check-in rule; the import card shows the rule's dayRead
        TestBackend.await(() -> Screens.find(card(banner, 1), "登录后连续7天签到可得310金币") != null);
        assertNotNull(Screens.find(card(banner, 2), "阅读本地书籍，最多可获得100金币"));
        // The import button starts ImportLocalFileActivity.
        card(banner, 2).findViewById(R.id.shelf_banner_input_btn).performClick();
        assertEquals(ImportLocalFileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Screens.find(card(banner, 3), "晚风与你"));
        card(banner, 3).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The book card passes the book id as basebook_id.
        assertEquals(1003L, details.getLongExtra("basebook_id", 0));
        card(banner, 1).findViewById(R.id.shelf_banner_sign_btn).performClick();
        // the sign card leads to the make-money tab's check-in
        TestBackend.await(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 2);
    }

    @Test
    public void longPressMenuSharesTheBookAndTheShareIsRewarded() throws Exception {
        // Signing in first sets the coin balance used as the baseline; the phone number is used
        // only by this class, because server state persists between tests.
        int coins = TestBackend.login("13800000021", "210021").getDdcoin();
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(book(1001L, "青石镇的春天", "1500000000000")));
        openShelf();
        TestBackend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        // The menu is a view in the activity layout, found by id.
        ShelfLongClickPop pop = (ShelfLongClickPop) main.findViewById(R.id.shelf_long_click_pop);
        assertTrue(pop.isShowing());
        assertEquals("青石镇的春天", ((TextView) pop.findViewById(R.id.long_click_book_name_tv)).getText().toString());
        pop.findViewById(R.id.long_click_share_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ((ViewGroup) share.findViewById(R.id.share_channel_layout)).getChildAt(0).performClick();
        assertFalse(share.isShowing());
        assertEquals("分享成功", Screens.toast());
        // The balance rises by 20 once the reward reply reaches UserInfoModel.
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() == coins + 20);
    }

    @Test
    public void deleteRemovesTheBookAndItsFilesOnlyWhenAsked() throws Exception {
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(
                book(1001L, "青石镇的春天", "1500000000000"), book(1002L, "云海剑歌", "1400000000000")));
        // Each book gets a catalog file, so the test can observe whether deletion removes it.
        for (long id : new long[] {1001L, 1002L}) {
            catalogDir(id).mkdirs();
            new File(catalogDir(id), id + ".json").createNewFile();
        }
        openShelf();
        TestBackend.await(() -> list.getChildCount() == 2);
        // Row 0 is book 1001, opened later; it is deleted with the files box ticked.
        delete(0, true);
        TestBackend.await(() -> rows().equals(Arrays.asList("云海剑歌")));
        assertEquals("已删除", Screens.toast());
        assertFalse(catalogDir(1001L).exists());
        // The second delete leaves the box unticked: the row leaves the database but the catalog
        // file stays. No wait is needed, because delete idles the looper itself.
        delete(0, false);
        assertTrue(DaoHelper.getInstance().getShelfBookList().isEmpty());
        assertTrue(new File(catalogDir(1002L), "1002.json").exists());
    }

    /**
     * Runs the whole delete flow: long press, the delete entry in the menu, a confirm popup naming
     * the book, the checkbox, OK, and then a looper idle so that the deletion's posted work runs.
     */
    private void delete(int row, boolean withFiles) {
        list.getChildAt(row).performLongClick();
        main.findViewById(R.id.long_click_del_btn).performClick();
        ShelfDelBookPop pop = (ShelfDelBookPop) main.findViewById(R.id.shelf_del_book_pop);
        assertTrue(pop.isShowing());
        // The name is read before confirming, because the rows change after the deletion.
        String name = rows().get(row);
        assertEquals("确认删除<<" + name + ">>?", ((TextView) pop.findViewById(R.id.del_title_tv)).getText().toString());
        ((CheckBox) pop.findViewById(R.id.del_book_cb)).setChecked(withFiles);
        pop.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner's page i, turned to. */
    private static View card(ViewPager banner, int i) {
        // Jumps to the page without animation, then idles so the pager can lay it out.
        banner.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int c = 0; c < banner.getChildCount(); c++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // null is returned if no child sits there.
            if (banner.getChildAt(c).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(c);
            }
        }
        return null;
    }

    /**
     * Builds a minimal chapter row; the title is derived from the id.
     */
    private static ChapterEntity chapter(long bookId, long chapterId) {
        ChapterEntity chapter = new ChapterEntity();
        chapter.setBook_id(bookId);
        chapter.setChapter_id(chapterId);
        chapter.setChapter_title("第" + chapterId + "章");
        return chapter;
    }
}
