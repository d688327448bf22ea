package com.melnodex.novel.read.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.ReadCatalogActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.frgt.BookMarkFrgt;
import com.melnodex.novel.read.frgt.CataLogFrgt;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.af;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.BackendServer;

/**
 * The reader (J28-J42): books opened as the user opens them, from the details screen on the
 * server's data or from the shelf on a local text file, read by tapping the page, with the menu,
 * the popups and the screens the reader starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {

    private static final String PHONE = "13900000015";

    private Application app;
    private BackendServer server;
    private ActivityController<FBReader> readerController;
    private FBReader reader;
    private ReadCatalogActivity catalog;
    private FBReaderApp fbreader;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void logOut() {
        TokenModel.getInstance().setEmpAccessToken();
        UserInfoModel.getInstance().setUserInfo(null);
    }

    /** Signs in this class's user, with the reward rule the main screen loads at the start. */
    private void login() throws Exception {
        TestBackend.login(PHONE, "151515");
        TriggerRuleModel.getInstance().loadDatas();
        TestBackend.await(() -> TriggerRuleModel.getInstance().getTriggerRule() != null);
    }

    @Test
    public void onlineBookFromDetailsTurnsAcrossChaptersDownloadingEach() throws Exception {
        openFromDetails(1001L);
        assertEquals(100101L, chapter());
        assertTrue(fbreader.BookTextView.getIsCover());
        tap(0.9f);
        assertTrue(page(), page().startsWith("大巴在青石镇口停下的时候"));
        assertTrue(chapterFile(1001, 100101).exists());
        tap(0.9f);
        assertEquals(100102L, chapter());
        assertTrue(page(), page().startsWith("书店里弥漫着纸张和樟木"));
        assertTrue(chapterFile(1001, 100102).exists());
        tap(0.1f);
        assertEquals(100101L, chapter());
        assertTrue(page(), page().startsWith("大巴在青石镇口停下的时候"));
    }

    @Test
    public void vipChapterStaysBehindItsCheck() throws Exception {
        openFromDetails(1004L);
        tap(0.9f);
        tap(0.9f);
        assertEquals(100402L, chapter());
        String last = page();
        tap(0.9f);
        assertEquals(FBReader.ChapterState.Vip, reader.nextChapterState);
        assertEquals(100402L, chapter());
        assertEquals(last, page());
        menu(R.id.btn_progress_right);
        assertEquals("本章为VIP章节", toast());
        assertEquals(100402L, chapter());

        // the batch download quotes its price; unpaid, the server leaves it out of the zip
        login();
        menu(R.id.read_title_btn_batch_download);
        click(R.id.batch_download_all);
        TestBackend.await(() -> "共2章，需20书币".equals(text(R.id.batch_download_quote)));
        click(R.id.batch_download_confirm);
        TestBackend.await(() -> "下载完成".equals(toast()));
        assertFalse(chapterFile(1004, 100403).exists());
        tap(0.9f);
        assertEquals(100402L, chapter());
    }

    @Test
    public void menuTurnsChaptersSwitchesToNightSharesAndCloses() throws Exception {
        openFromDetails(1001L);
        tap(0.9f);
        menu(R.id.btn_progress_left);
        assertEquals("本章已是第一章", toast());
        click(R.id.btn_progress_right); // the menu stays open
        idle();
        assertEquals(100102L, chapter());
        assertTrue(page(), page().startsWith("书店里弥漫着纸张和樟木"));

        menu(R.id.toggle_day_night);
        tap(0.5f);
        assertEquals(3, MainApp.getSharePrefer().getInt("bg_index", 0));
        assertEquals(0xFF121212, frame().getPixel(2, reader.getViewWidget().getHeight() / 2));

        menu(R.id.read_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        ((ViewGroup) share.findViewById(R.id.share_channel_layout)).getChildAt(0).performClick();
        Intent result = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(FBReader.class.getName(), result.getAction());
        assertEquals(0, result.getIntExtra("what", -1));

        // the book is on the shelf (the details screen keeps it there): back just closes
        menu(R.id.read_title_left_arrow);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void leavingOffersTheShelfForABookNotOnIt() throws Exception {
        Activity details = details(1003L);
        DaoHelper.getInstance().delShelfBookEntity(DaoHelper.getInstance().getShelfBookEntity(1003L));
        read(details);
        menu(R.id.read_title_left_arrow);
        assertEquals("ReadAddShelfPop", fbreader.getActivePopup().getId());
        assertFalse(reader.isFinishing());
        reader.findViewById(R.id.add_shelf_confirm).performClick();
        assertEquals("已加入书架", toast());
        assertTrue(DaoHelper.getInstance().isBookInDB(1003L));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void selectionCopiesAndBookmarksAndTheCatalogOpensChaptersAndBookmarks() throws Exception {
        openFromDetails(1001L);
        tap(0.9f);
        select();
        String selected = fbreader.BookTextView.getSelectedText();
        assertTrue(selected, selected.length() > 5);
        selectionButton(R.id.selection_panel_copy);
        assertEquals("已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(selected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(fbreader.BookTextView.isSelectionEmpty());
        select();
        selectionButton(R.id.selection_panel_bookmark);
        assertEquals("已添加书签", toast());

        RecyclerView chapters = catalog(0);
        TestBackend.await(() -> chapters.getAdapter().getItemCount() == 3);
        chapters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.catalog_layout).performClick();
        back();
        assertEquals(100103L, chapter());
        assertTrue(page(), page().startsWith("第二天一早，门口的风铃响了"));
        tap(0.9f);
        assertEquals("已是最后一章,后续有更新,请期待...", toast()); // an unfinished book
        assertEquals(100103L, chapter());

        RecyclerView bookmarks = catalog(1);
        TestBackend.await(() -> bookmarks.getAdapter().getItemCount() == 1);
        bookmarks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_item_layout).performClick();
        back();
        assertEquals(100101L, chapter());
        assertTrue(page(), page().startsWith(selected));
    }

    @Test
    public void batchDownloadAfterLoginReadingRewardAndTheFinishedBooksEndPanel() throws Exception {
        openFromDetails(1002L);
        menu(R.id.read_title_btn_batch_download);
        assertEquals("请登录，再批量下载", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        login();
        int coins = server.user(PHONE).get("ddcoin").getAsInt();
        reader.readStartTime -= 60000; // a minute on the cover and the chapter's one page
        tap(0.9f);
        TestBackend.await(() -> server.user(PHONE).get("ddcoin").getAsInt() == coins + 10);
        assertEquals("恭喜获得10金币", ShadowToast.getTextOfLatestToast());

        menu(R.id.read_title_btn_batch_download);
        assertEquals("ReadTopBatchDownLoadPopup", fbreader.getActivePopup().getId());
        click(R.id.batch_download_all);
        TestBackend.await(() -> "共3章，需0书币".equals(text(R.id.batch_download_quote)));
        click(R.id.batch_download_confirm);
        TestBackend.await(() -> "下载完成".equals(toast()));
        assertTrue(chapterFile(1002, 100203).exists());

        tap(0.9f);
        tap(0.9f);
        assertEquals(100203L, chapter());
        assertTrue(page(), page().startsWith("三年后的问剑台上"));
        tap(0.9f);
        assertEquals("ReadOverPopup", fbreader.getActivePopup().getId());
        reader.findViewById(R.id.going_bookstore).performClick();
        assertTrue(reader.isFinishing());
    }

    // ---- helpers ----

    private void openFromDetails(long bookId) throws Exception {
        read(details(bookId));
    }

    /** The details screen as AppNavigator.openBookDetails opens it, with the book and its catalog loaded. */
    private Activity details(final long bookId) throws Exception {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("basebook_id", bookId);
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TestBackend.await(() -> DaoHelper.getInstance().getChapterList(bookId).size() > 0
                && DaoHelper.getInstance().isBookInDB(bookId));
        return details;
    }

    /** Its start-reading button. */
    private void read(Activity details) throws Exception {
        details.findViewById(R.id.free_trials_tv).performClick();
        open(shadowOf(app).getNextStartedActivity());
    }

    private void open(Intent intent) throws Exception {
        assertEquals(FBReader.class.getName(), intent.getComponent().getClassName());
        readerController = Robolectric.buildActivity(FBReader.class, intent).setup();
        reader = readerController.get();
        fbreader = reader.getReaderApp();
        TestBackend.await(() -> fbreader.Model != null && reader.getViewWidget().getWidth() > 0 && !reader.isLoadingShown());
        settle(500);
    }

    /** A tap at the given share of the page's width, halfway down; then the turn and loads run. */
    private void tap(float x) throws Exception {
        View w = reader.getViewWidget();
        idle();
        frame();
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * x, w.getHeight() / 2f);
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * x, w.getHeight() / 2f);
        settle(1500);
    }

    /** Waits until no chapter is loading: only then does the page turn at a chapter's edge. */
    private void idle() throws Exception {
        TestBackend.await(() -> !BookModel.isReading && reader.nextChapterLoadState == 3 && !reader.isLoadingShown()
                && reader.nextChapterState != FBReader.ChapterState.Loading
                && reader.previousChapterState != FBReader.ChapterState.Loading);
    }

    /** Draws the screen once, as the device does before the user can touch it. */
    private Bitmap frame() {
        View decor = reader.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    /** Opens the menu with a tap in the page's middle and taps one of its buttons. */
    private void menu(int button) throws Exception {
        tap(0.5f);
        assertEquals("ShowMenuPopup", fbreader.getActivePopup().getId());
        click(button);
    }

    /** A long press on the page's text, dragged a little further down. */
    private void select() throws Exception {
        View w = reader.getViewWidget();
        idle();
        frame();
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * 0.3f, w.getHeight() * 0.15f);
        settle(1000);
        touch(w, MotionEvent.ACTION_MOVE, w.getWidth() * 0.6f, w.getHeight() * 0.2f);
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * 0.6f, w.getHeight() * 0.2f);
        settle(300);
        assertEquals("ReadSelectionPopup", fbreader.getActivePopup().getId());
    }

    private void selectionButton(int id) throws Exception {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle(300);
    }

    /**
     * The menu's catalog button: the reader goes to the background while the catalog screen
     * (the intent AppNavigator.openCatalog builds) shows the given tab's list.
     */
    private RecyclerView catalog(int tab) throws Exception {
        menu(R.id.book_directory);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadCatalogActivity.class.getName(), intent.getComponent().getClassName());
        readerController.pause().stop();
        catalog = Robolectric.buildActivity(ReadCatalogActivity.class, intent).setup().get();
        ((ViewPager) catalog.findViewById(R.id.content_pager)).setCurrentItem(tab);
        settle(300);
        Class<?> type = tab == 0 ? CataLogFrgt.class : BookMarkFrgt.class;
        for (Fragment f : catalog.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view_list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The catalog closes after a tap on one of its rows, and the reader comes back. */
    private void back() throws Exception {
        assertTrue(catalog.isFinishing());
        settle(500);
        readerController.restart().start().resume();
        settle(500);
        idle();
    }

    /** A click on a view of the reader's screen; the menu ignores clicks within 500 ms (real time). */
    private void click(int id) throws Exception {
        Thread.sleep(500);
        reader.findViewById(id).performClick();
        settle(1500);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void settle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private long chapter() {
        return fbreader.Model.getBookRead2FB().getChapterId();
    }

    /** The text on the page shown. */
    private String page() {
        af view = fbreader.BookTextView;
        return view.getText(view.getStartCursor(), view.getEndCursor(), Integer.MAX_VALUE, new int[3]);
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private static File chapterFile(long bookId, long chapterId) {
        return new File(com.melnodex.novel.read.utils.AppConstants.StorageConfig.externalStorageRoot
                + "/melnodexRead/file/" + bookId + "/" + chapterId + ".txt");
    }

    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }
}
