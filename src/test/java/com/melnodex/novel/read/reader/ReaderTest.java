/*
 * Exercises the FBReader-based reader end to end under Robolectric with native graphics. Books are
 * opened either from a DetailsActivity built on the test server's data, or from a GBK text file
 * imported to the shelf. Every interaction is a real touch on the view widget: settle advances the
 * main looper in 100 ms steps with short real sleeps so background work can run, and idle waits
 * for chapter loading before a tap. Assertions read the reader's own state: the current chapter
 * id, the text between the page's start and end cursors, the active popup's id, toasts, and the
 * user's coins on the server. Screens the reader starts, such as the catalog and other settings,
 * are built from the captured intent while readerController pauses and stops the reader, which is
 * restarted afterwards.
 */
package com.melnodex.novel.read.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.Screens;
import com.socks.okhttp.plus.OkHttpProxy;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.activity.ReadCatalogActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.fbreader.activity.OtherSettingActivity;
import com.melnodex.novel.read.frgt.BookMarkFrgt;
import com.melnodex.novel.read.frgt.CataLogFrgt;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.share.view.ShareDialog;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.AppNavigator;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.PageTurningOptions;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ElementArea;
import org.geometerplus.zlibrary.text.view.FBView;
import org.geometerplus.zlibrary.text.view.TextCursor;
import org.geometerplus.zlibrary.ui.android.view.curl.AnimationProvider;
import org.geometerplus.zlibrary.ui.android.view.curl.CurlAnimationProvider;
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
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import server.BackendServer;

/**
 * The reader: books opened as the user opens them, from the details screen on the
 * server's data or from the shelf on a local text file, read by tapping the page, with the menu,
 * the popups and the screens the reader starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {

    /**
     * The account login signs in, and the key server.user is looked up by to read the coin
     * balance.
     */
    private static final String PHONE = "13900000015";

    private Application app;
    /**
     * Handle returned by TestBackend.start, used to read user records such as the coin count.
     */
    private BackendServer server;
    /**
     * Set by open. catalog, back and the settings test use it to stop and restart the reader
     * around another screen.
     */
    private ActivityController<FBReader> readerController;
    private FBReader reader;
    /**
     * The catalog screen last built by catalog; back checks that it has finished.
     */
    private ReadCatalogActivity catalog;
    /**
     * The reader's app object, set by open. It gives access to the text view, the book model and
     * the active popup.
     */
    private FBReaderApp fbreader;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the token and user info after every test, so a login never carries over into the next
     * test.
     */
    @After
    public void logOut() {
        TokenModel.getInstance().setEmpAccessToken();
        UserInfoModel.getInstance().setUserInfo(null);
    }

    @Test
    public void onlineBookFromDetailsTurnsAcrossChaptersDownloadingEach() throws Exception {
        openFromDetails(1001L);
        // The book opens on its first chapter with a cover page shown first.
        assertEquals(100101L, chapter());
        assertTrue(fbreader.BookTextView.getIsCover());
        // A tap at 10% of the width turns back; from the cover there is nothing earlier, so only a
        // toast appears.
        tap(0.1f);
        assertEquals("已是第一章", toast()); // nothing before the cover
        tap(0.9f); // the chapter fits on one page: the cover is followed by its whole text
        // The downloaded chapter file is compared with the page with all whitespace stripped,
        // since layout changes line breaks and indentation.
        String text = new String(Files.readAllBytes(chapterFile(1001, 100101).toPath()), "UTF-8");
        assertEquals(text.replaceAll("\\s", ""), page().replaceAll("\\s", ""));
        tap(0.9f);
        assertEquals(100102L, chapter());
        assertTrue(page(), page().startsWith("书店里弥漫着纸张和樟木"));
        // Turning into the second chapter downloaded it to its chapter file.
        assertTrue(chapterFile(1001, 100102).exists());
        tap(0.1f);
        assertEquals(100101L, chapter());
        assertTrue(page(), page().startsWith("大巴在青石镇口停下的时候"));
    }

    @Test
    public void aChapterThatCannotBeDownloadedIsReportedAtOnce() throws Exception {
        Activity details = details(1001L);
        // Port 0 gets a free local port that is closed when the block ends. Pointing
        // http.proxyPort at it makes later requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) { // the server out of reach from here on
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Drops pooled connections, so no request can reuse one already open to the server.
        OkHttpProxy.getInstance().connectionPool().evictAll();
        // Removing the chapter file means the reader must download it, and that download now
        // fails.
        chapterFile(1001, 100101).delete(); // as an earlier test may have kept it
        details.findViewById(R.id.free_trials_tv).performClick();
        reader = Robolectric.buildActivity(FBReader.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.awaitToast("章节加载失败，请检查网络");
        // After the failure the loading view is hidden rather than left showing.
        assertFalse(reader.isLoadingShown());
    }

    @Test
    public void withoutPageAnimationTheBookOpensOnChapterOneWithoutCover() throws Exception {
        // Stores the none animation before the reader opens, so the reader starts with it and
        // skips the cover.
        new PageTurningOptions().Animation.setValue(ZLViewEnums.Animation.none); // 无, as the option popup stores it
        openFromDetails(1001L);
        assertFalse(fbreader.BookTextView.getIsCover());
        String text = new String(Files.readAllBytes(chapterFile(1001, 100101).toPath()), "UTF-8");
        assertEquals(text.replaceAll("\\s", ""), page().replaceAll("\\s", ""));
        tap(0.9f); // chapter 1 fits on one page: the next tap opens chapter 2
        assertEquals(100102L, chapter());
    }

    @Test
    public void vipChapterStaysBehindItsCheck() throws Exception {
        openFromDetails(1004L);
        tap(0.9f);
        tap(0.9f);
        // Two forward taps pass the cover and the first chapter.
        assertEquals(100402L, chapter());
        String last = page();
        // The next chapter is VIP: the turn is refused, nextChapterState is Vip, and the same page
        // stays shown.
        tap(0.9f);
        assertEquals(FBReader.ChapterState.Vip, reader.nextChapterState);
        assertEquals(100402L, chapter());
        assertEquals(last, page());
        // The menu's next-chapter button is refused too, with a toast, and the chapter does not
        // change.
        menu(R.id.btn_progress_right);
        assertEquals("本章为VIP章节", toast());
        assertEquals(100402L, chapter());

        // the batch download quotes its price; unpaid, the server leaves it out of the zip
        login();
        menu(R.id.read_title_btn_batch_download);
        click(R.id.batch_download_all);
        // The quote, 2 chapters for 20 coins, appears only once the request returns, so waiting on
        // its text waits for the server.
        TestBackend.await(() -> "共2章，需20书币".equals(text(R.id.batch_download_quote)));
        click(R.id.batch_download_confirm);
        TestBackend.await(() -> "下载完成".equals(toast()));
        // The download completes, yet the unpaid chapter has no file and the page still will not
        // turn into it.
        assertFalse(chapterFile(1004, 100403).exists());
        tap(0.9f);
        assertEquals(100402L, chapter());
    }

    @Test
    public void menuTurnsChaptersSwitchesToNightSharesAndCloses() throws Exception {
        Activity details = details(1001L);
        details.findViewById(R.id.add_shelf_tv).performClick();
        // Runs the main looper so the work posted by the add-to-shelf click is done before reading
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        read(details);
        tap(0.9f);
        // From the first chapter, the menu's previous-chapter button only shows a toast.
        menu(R.id.btn_progress_left);
        assertEquals("本章已是第一章", toast());
        // The menu is still open after the first button, so click taps the next button directly
        // instead of reopening it with menu.
        click(R.id.btn_progress_right); // the menu stays open
        idle();
        assertEquals(100102L, chapter());
        assertTrue(page(), page().startsWith("书店里弥漫着纸张和樟木"));

        menu(R.id.toggle_day_night);
        // The tap closes the menu. Night mode is stored as background index 3, and a drawn frame
        // has colour 0xFF121212 at x=2 halfway down.
        tap(0.5f);
        assertEquals(3, MainApp.getSharePrefer().getInt("bg_index", 0));
        assertEquals(0xFF121212, frame().getPixel(2, reader.getViewWidget().getHeight() / 2));

        login();
        // Coin balance before sharing, read from the server's record of the user.
        int coins = server.user(PHONE).get("ddcoin").getAsInt();
        menu(R.id.read_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        ((ViewGroup) share.findViewById(R.id.share_channel_layout)).getChildAt(0).performClick();
        assertFalse(share.isShowing());
        Screens.awaitToast("分享成功");
        TestBackend.await(() -> server.user(PHONE).get("ddcoin").getAsInt() == coins + 20);

        // the book is on the shelf (added on the details screen): back just closes
        menu(R.id.read_title_left_arrow);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void leavingOffersTheShelfForABookNotOnIt() throws Exception {
        read(details(1003L));
        // The book is not on the shelf, so back shows the add-to-shelf popup instead of finishing.
        assertFalse(DaoHelper.getInstance().isBookInDB(1003L));
        menu(R.id.read_title_left_arrow);
        assertEquals("ReadAddShelfPop", fbreader.getActivePopup().getId());
        assertFalse(reader.isFinishing());
        reader.findViewById(R.id.add_shelf_confirm).performClick();
        assertEquals("已加入书架", toast());
        // Confirming adds the book, leaving one shelf book, and closes the reader.
        assertEquals(1, DaoHelper.getInstance().getShelfBookList().size());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void selectionCopiesAndBookmarksAndTheCatalogOpensChaptersAndBookmarks() throws Exception {
        openFromDetails(1001L);
        tap(0.9f);
        select();
        // The selection must cover more than five characters, so the copy and bookmark checks have
        // real text.
        String selected = fbreader.BookTextView.getSelectedText();
        assertTrue(selected, selected.length() > 5);
        // the selection is filled with its colour, with no outline in a colour left from earlier drawing
        ElementArea first = fbreader.BookTextView.getZLTextElementAreaVector()
                .getFirstAfter(fbreader.BookTextView.getSelectionStartPosition());
        Bitmap screen = frame();
        // The pixel 4 right and 2 down inside the first selected element must equal the pixel at
        // its corner, so the corner carries the same fill.
        assertEquals(screen.getPixel(first.XStart + 4, first.YStart + 2), screen.getPixel(first.XStart, first.YStart));
        selectionButton(R.id.selection_panel_copy);
        assertEquals("已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(selected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying clears the selection, so select runs again before the bookmark button.
        assertTrue(fbreader.BookTextView.isSelectionEmpty());
        select();
        selectionButton(R.id.selection_panel_bookmark);
        assertEquals("已添加书签", toast());

        // Tab 0 lists chapters; three rows mean the list has loaded.
        RecyclerView chapters = catalog(0);
        TestBackend.await(() -> chapters.getAdapter().getItemCount() == 3);
        // Tapping the third row finishes the catalog; the reader, resumed by back, shows that
        // chapter.
        chapters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.catalog_layout).performClick();
        back();
        assertEquals(100103L, chapter());
        assertTrue(page(), page().startsWith("第二天一早，门口的风铃响了"));
        tap(0.9f);
        // At the end of the last chapter of an unfinished book the turn is refused with a toast.
        assertEquals("已是最后一章,后续有更新,请期待...", toast()); // an unfinished book
        assertEquals(100103L, chapter());

        // Tab 1 lists bookmarks. The one added earlier opens the first chapter at a page starting
        // with the selected text.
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
        // Without login, batch download only toasts and starts LoginActivity.
        assertEquals("请登录，再批量下载", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        login();
        int coins = server.user(PHONE).get("ddcoin").getAsInt();
        // Moving the start time back 60000 ms makes a minute of reading pass by the next turn,
        // after which the server credits 10 coins.
        reader.readStartTime -= 60000; // a minute on the cover and the chapter's one page
        tap(0.9f);
        TestBackend.await(() -> server.user(PHONE).get("ddcoin").getAsInt() == coins + 10);
        assertEquals("恭喜获得10金币", ShadowToast.getTextOfLatestToast());

        menu(R.id.read_title_btn_batch_download);
        assertEquals("ReadTopBatchDownLoadPopup", fbreader.getActivePopup().getId());
        click(R.id.batch_download_all);
        // The book is free: 3 chapters quoted at 0 coins.
        TestBackend.await(() -> "共3章，需0书币".equals(text(R.id.batch_download_quote)));
        click(R.id.batch_download_confirm);
        TestBackend.await(() -> "下载完成".equals(toast()));
        assertTrue(chapterFile(1002, 100203).exists());

        tap(0.9f);
        tap(0.9f);
        assertEquals(100203L, chapter());
        assertTrue(page(), page().startsWith("三年后的问剑台上"));
        tap(0.9f);
        // Turning past the last chapter of a finished book opens the end panel; its bookstore
        // button closes the reader.
        assertEquals("ReadOverPopup", fbreader.getActivePopup().getId());
        reader.findViewById(R.id.going_bookstore).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void localBookFromTheShelfPagesWithoutLosingTextAndRewardsReading() throws Exception {
        // Three chapters of 34 paragraphs each, long enough for more than 15 pages.
        String text = book(3, 34);
        openLocal(text);
        assertTrue(fbreader.BookTextView.getIsCover());
        menu(R.id.listen_to_book);
        // Listening aloud is refused while the cover is shown.
        assertEquals("当前界面不支持人声朗读", toast());

        login();
        int coins = server.user(PHONE).get("ddcoin").getAsInt();
        reader.readStartTime -= 60000; // a minute of reading by the fifteenth page
        StringBuilder read = new StringBuilder();
        TextCursor end = null;
        int pages = 0;
        // Turns forward with 600 ms per turn until the end cursor reaches the end of the text.
        // Each new page must start exactly where the previous one ended, so no text is skipped or
        // repeated between pages.
        while (!fbreader.BookTextView.getEndCursor().isEndOfText()) {
            tap(0.9f, 600);
            if (end != null) {
                assertTrue(fbreader.BookTextView.getStartCursor().samePositionAs(end));
            }
            end = new TextCursor(fbreader.BookTextView.getEndCursor());
            read.append(page());
            pages++;
        }
        assertTrue("pages " + pages, pages > 15);
        // The pages joined together equal the whole file with whitespace removed.
        assertEquals(text.replaceAll("\\s", ""), read.toString().replaceAll("\\s", ""));
        TestBackend.await(() -> server.user(PHONE).get("ddcoin").getAsInt() == coins + 10);
        // One more tap past the end opens the end panel.
        tap(0.9f);
        assertEquals("ReadOverPopup", fbreader.getActivePopup().getId());
    }

    @Test
    public void fontSizeRepaginatesAndTheAnimationChangesHowPagesTurn() throws Exception {
        openLocal(book(1, 30));
        tap(0.9f);
        // Length of one page before the font grows; a bigger font fits fewer characters on a page.
        int before = page().length();
        menu(R.id.book_reading_option);
        assertEquals("control_font_option", fbreader.getActivePopup().getId());
        int size = Integer.parseInt(text(R.id.tv_size));
        click(R.id.btn_font_big);
        assertTrue(Integer.parseInt(text(R.id.tv_size)) > size);
        assertTrue(page().length() < before);

        click(R.id.page_simulation);
        // page_simulation switches the widget to the curl animation provider.
        assertTrue(reader.getViewWidget().getAnimationProvider() instanceof CurlAnimationProvider);
        tap(0.5f); // closes the popup
        // Where the current page ends, which is where the next page must start after the curl.
        TextCursor end = new TextCursor(fbreader.BookTextView.getEndCursor());
        View w = reader.getViewWidget();
        frame();
        // A drag from the lower right corner leftward, pressing at 90% by 90% and moving to 50% by
        // 80%.
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * 0.9f, w.getHeight() * 0.9f);
        touch(w, MotionEvent.ACTION_MOVE, w.getWidth() * 0.5f, w.getHeight() * 0.8f);
        // the page curls under the finger, and on through frames when it is let go
        assertEquals(AnimationProvider.Mode.ManualScrolling, reader.getViewWidget().getAnimationProvider().getMode());
        // Release at 20% of the width; the animation keeps running until settle lets it finish.
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * 0.2f, w.getHeight() * 0.8f);
        assertTrue(reader.getViewWidget().getAnimationProvider().inProgress());
        settle(1500);
        assertTrue(fbreader.BookTextView.getStartCursor().samePositionAs(end));

        menu(R.id.book_reading_option);
        // With no animation, a down and up at the right edge turns the page immediately.
        click(R.id.page_none);
        tap(0.5f);
        end = new TextCursor(fbreader.BookTextView.getEndCursor());
        frame();
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * 0.9f, w.getHeight() / 2f);
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * 0.9f, w.getHeight() / 2f);
        assertTrue(fbreader.BookTextView.getStartCursor().samePositionAs(end)); // turned at once
    }

    @Test
    public void localCatalogJumpsToAHeadingAndListenReadsThePagesAloud() throws Exception {
        // Three chapters of 12 paragraphs; the catalog shows one row per heading, three in all.
        openLocal(book(3, 12));
        tap(0.9f);
        RecyclerView chapters = catalog(0);
        TestBackend.await(() -> chapters.getAdapter().getItemCount() == 3);
        chapters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.catalog_layout).performClick();
        back();
        assertTrue(page(), page().startsWith("第3章 山雨欲来"));

        menu(R.id.listen_to_book);
        assertEquals("SpeakPopup", fbreader.getActivePopup().getId());
        // The shadow of the TextToSpeech instance the speak popup created.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        String first = page();
        TextCursor end = new TextCursor(fbreader.BookTextView.getEndCursor());
        // Nothing is spoken until initialisation succeeds; then the current page is spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's speech engine is up
        assertEquals(first, speech.getLastSpokenText());
        // read out, the page turns and the next one is read
        settle(1000);
        assertTrue(speech.getSpokenTextList().size() > 1);
        // The second text spoken starts with the first 20 characters after the end of the first
        // page.
        assertTrue(speech.getSpokenTextList().get(1).startsWith(fbreader.BookTextView.getText(end, null, 20, new int[3])));
        click(R.id.speak_exit);
        // The exit button stops the speech engine.
        assertTrue(speech.isStopped());
    }

    @Test
    public void otherSettingsAreStoredAndAppliedByTheReader() throws Exception {
        openLocal(book(1, 30));
        tap(0.9f);
        // The reader runs full screen by default.
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        menu(R.id.book_other_setting);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The reader is paused and stopped while the settings screen runs over it.
        readerController.pause().stop();
        ActivityController<OtherSettingActivity> settings = Robolectric.buildActivity(OtherSettingActivity.class, intent).setup();
        Activity screen = settings.get();
        // Chooses horizontal orientation, toggles volume-key turning and the status bar, and sets
        // the screen-off time to fifteen minutes.
        screen.findViewById(R.id.book_screen_direction_layout).performClick();
        screen.findViewById(R.id.screen_direction_horizontal).performClick();
        screen.findViewById(R.id.volume_layout_id).performClick();
        screen.findViewById(R.id.show_status_bar_layout).performClick();
        screen.findViewById(R.id.book_screen_close_layout).performClick();
        screen.findViewById(R.id.sys_time_fifteen).performClick();
        settle(500);
        // The fifteen-minute choice is stored as read_light_time 3 and written to the system
        // screen_off_timeout as 900000 ms.
        assertEquals(3, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("read_light_time", 1));
        assertEquals(15 * 60 * 1000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout"));

        // a new screen shows the stored choices
        Activity again = Robolectric.buildActivity(OtherSettingActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.bookpop_setting_screen_direction_horizontal),
                ((TextView) again.findViewById(R.id.book_screen_direction_details)).getText().toString());
        assertEquals(app.getString(R.string.bookpop_setting_sys_time_fifteen),
                ((TextView) again.findViewById(R.id.book_screen_close_details)).getText().toString());

        settings.pause().stop().destroy();
        // On restart the reader applies the stored choices: landscape orientation, no full-screen
        // flag, and volume down turning a page.
        readerController.restart().start().resume();
        settle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextCursor end = new TextCursor(fbreader.BookTextView.getEndCursor());
        frame();
        // onKeyDown returns true, so the reader consumes the key rather than passing it on.
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        settle(1500);
        assertTrue(fbreader.BookTextView.getStartCursor().samePositionAs(end));
    }

    // ---- helpers ----

    /** Signs in this class's user, with the reward rule the main screen loads at the start. */
    private void login() throws Exception {
        // The reward rules must be loaded before reading time can be rewarded, so login waits
        // until they are present.
        TestBackend.login(PHONE, "151515");
        TriggerRuleModel.getInstance().loadDatas();
        TestBackend.await(() -> TriggerRuleModel.getInstance().getTriggerRule() != null);
    }

    private void openFromDetails(long bookId) throws Exception {
        read(details(bookId));
    }

    /** A text file of chapters, GBK-encoded as many are. */
    private String book(int chapters, int paragraphs) throws Exception {
        // Each chapter has one heading line, all with the same title after the number, followed by
        // paragraphs that start with two ideographic spaces and mix Chinese and English; encoding
        // happens later in openLocal.
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= chapters; c++) {
            text.append("第").append(c).append("章 山雨欲来\n");
            for (int p = 1; p <= paragraphs; p++) {
                text.append("　　第").append(c).append("章第").append(p)
                        .append("段：少年站在山巅，望着远方翻涌的云海，风从身后吹来。“我会回来的。”He said so.\n");
            }
        }
        return text.toString();
    }

    /** Imports the file to the shelf as the local import does, and opens it as the shelf does. */
    private void openLocal(String text) throws Exception {
        // The same file name is used on every call, so each call overwrites the previous book.
        File file = new File(app.getExternalFilesDir(null), "山雨.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("GBK"));
        out.close();
        FileInfo info = new FileInfo();
        info.path = file.getPath();
        info.fileSize = String.valueOf(file.length());
        info.Selected = true;
        // The import runs asynchronously, so the code waits for the path to reach the database and
        // then finds the shelf entity by path; if several match, the last one is kept.
        DaoHelper.getInstance().importFile2Shelf(Collections.singletonList(info), file.getParent(), new Handler());
        TestBackend.await(() -> DaoHelper.getInstance().isBookInDB(file.getPath()));
        ShelfBookEntity book = null;
        for (ShelfBookEntity b : DaoHelper.getInstance().getShelfBookList()) {
            if (file.getPath().equals(b.getBook_path())) {
                book = b;
            }
        }
        // AppNavigator starts the reader from an activity, so a plain one is built for it and the
        // intent it starts is captured.
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openShelfBookReader(shelf, book);
        open(shadowOf(app).getNextStartedActivity());
    }

    /** The details screen as AppNavigator.openBookDetails opens it, with the book and its catalog loaded. */
    private Activity details(final long bookId) throws Exception {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("basebook_id", bookId);
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits for both the chapter list in the database and the profile text, so the
        // start-reading button has its data.
        TestBackend.await(() -> DaoHelper.getInstance().getChapterList(bookId).size() > 0
                && ((TextView) details.findViewById(R.id.book_profiles)).length() > 0);
        return details;
    }

    /** Its start-reading button. */
    private void read(Activity details) throws Exception {
        details.findViewById(R.id.free_trials_tv).performClick();
        open(shadowOf(app).getNextStartedActivity());
    }

    private void open(Intent intent) throws Exception {
        // Fails at once if the intent does not target FBReader.
        assertEquals(FBReader.class.getName(), intent.getComponent().getClassName());
        readerController = Robolectric.buildActivity(FBReader.class, intent).setup();
        reader = readerController.get();
        fbreader = reader.getReaderApp();
        // Waits until the model is loaded, the widget is laid out and loading is hidden, then
        // settles 500 ms for the first page.
        TestBackend.await(() -> fbreader.Model != null && reader.getViewWidget().getWidth() > 0 && !reader.isLoadingShown());
        settle(500);
    }

    /** A tap at the given share of the page's width, halfway down; then the turn and loads run. */
    private void tap(float x) throws Exception {
        tap(x, 1500);
    }

    private void tap(float x, int ms) throws Exception {
        View w = reader.getViewWidget();
        // Waits for loading first, so the tap is not lost while a chapter loads; down and up land
        // at the same point halfway down.
        idle();
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * x, w.getHeight() / 2f);
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * x, w.getHeight() / 2f);
        settle(ms);
    }

    /** Waits until no chapter is loading: only then does the page turn at a chapter's edge. */
    private void idle() throws Exception {
        // nextChapterLoadState must equal 3, and neither neighbouring chapter may be Loading.
        TestBackend.await(() -> !BookModel.isReading && reader.nextChapterLoadState == 3 && !reader.isLoadingShown()
                && reader.nextChapterState != FBReader.ChapterState.Loading
                && reader.previousChapterState != FBReader.ChapterState.Loading);
    }

    /** Draws the screen once, as the device does before the user can touch it. */
    private Bitmap frame() {
        View decor = reader.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so pixel coordinates equal screen coordinates.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    /** Opens the menu with a tap in the page's middle and taps one of its buttons. */
    private void menu(int button) throws Exception {
        tap(0.5f);
        // Fails here if the middle tap did not open the menu popup.
        assertEquals("ShowMenuPopup", fbreader.getActivePopup().getId());
        click(button);
    }

    /** A long press on the page's text, dragged a little further down. */
    private void select() throws Exception {
        View w = reader.getViewWidget();
        idle();
        frame();
        // Presses at 30% width and 15% height, and holding for 1000 ms makes it a long press; it
        // then drags to 60% by 20% and releases.
        touch(w, MotionEvent.ACTION_DOWN, w.getWidth() * 0.3f, w.getHeight() * 0.15f);
        settle(1000);
        touch(w, MotionEvent.ACTION_MOVE, w.getWidth() * 0.6f, w.getHeight() * 0.2f);
        touch(w, MotionEvent.ACTION_UP, w.getWidth() * 0.6f, w.getHeight() * 0.2f);
        settle(300);
        assertEquals("ReadSelectionPopup", fbreader.getActivePopup().getId());
    }

    private void selectionButton(int id) throws Exception {
        // The selection panel is a PopupWindow, so its buttons are found in the latest popup's
        // content view, not in the activity.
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
        // The reader is paused and stopped, as it would be while the catalog covers it.
        readerController.pause().stop();
        catalog = Robolectric.buildActivity(ReadCatalogActivity.class, intent).setup().get();
        ((ViewPager) catalog.findViewById(R.id.content_pager)).setCurrentItem(tab);
        settle(300);
        // Tab 0 maps to CataLogFrgt and any other tab to BookMarkFrgt. The list is taken from the
        // first matching fragment, and an AssertionError is thrown when none exists.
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
        // Restarts the reader, then idle waits for the chosen chapter to finish loading.
        readerController.restart().start().resume();
        settle(500);
        idle();
    }

    /** A click on a view of the reader's screen; the menu ignores clicks within 500 ms (real time). */
    private void click(int id) throws Exception {
        // The wait uses real time because the menu's 500 ms guard uses real time, not the looper's
        // clock.
        Thread.sleep(500);
        reader.findViewById(id).performClick();
        settle(1500);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void settle(int ms) throws Exception {
        // Runs ms/100 steps, each advancing the looper 100 ms with a 20 ms real sleep for
        // background threads. For example, settle(1500) runs 15 steps, 1.5 s of looper time in
        // about 300 ms of real time; any value under 100 does nothing.
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private long chapter() {
        // The chapter id from the model's current read record.
        return fbreader.Model.getBookRead2FB().getChapterId();
    }

    /** The text on the page shown. */
    private String page() {
        FBView view = fbreader.BookTextView;
        // Integer.MAX_VALUE leaves the text uncut between the two cursors; the int[3] receives
        // extra output from getText.
        return view.getText(view.getStartCursor(), view.getEndCursor(), Integer.MAX_VALUE, new int[3]);
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private static File chapterFile(long bookId, long chapterId) {
        // Where the reader keeps a downloaded chapter: one text file per chapter id under the book
        // id's folder.
        return new File(com.melnodex.novel.read.utils.AppConstants.StorageConfig.externalStorageRoot
                + "/melnodexRead/file/" + bookId + "/" + chapterId + ".txt");
    }

    /**
     * Returns null when no toast has been shown. A toast whose text is null has a custom view, and
     * its text is read from R.id.toast_msg.
     */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }
}
