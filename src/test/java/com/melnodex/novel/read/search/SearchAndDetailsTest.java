/*
 * Robolectric tests of the search screen, the book details page and its chapter catalog, run
 * against a local test backend started fresh in setUp. Each test builds an activity and acts
 * through its views with clicks, editor actions or a simulated drag. It then polls with
 * TestBackend.await until the asynchronous responses have arrived. Results are checked as started
 * intents, view texts and toasts, rows stored through DaoHelper and the server's click counters.
 * An activity that another one starts is only recorded by Robolectric, so the tests rebuild it
 * from the recorded intent to follow the flow on.
 */
package com.melnodex.novel.read.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melnodex.novel.read.AppStartTest;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.Screens;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.DetailsCatalogActivity;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.model.DetailsModel;
import com.melnodex.novel.read.search.activity.SearchActivity;
import com.melnodex.novel.read.search.entity.SearchHistoryEntity;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.view.AssociateEditText;
import com.melnodex.novel.read.view.TitleBarView;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Search and the book details with its catalog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchAndDetailsTest {

    private Application app;
    /**
     * Kept so a test can read the backend's counters, such as the click count of a book.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before anything else, since the activities built later load their data from this
        // backend.
        server = TestBackend.start();
        // the details' recommendations are drawn once per process from the featured list's books
        Field details = DetailsModel.class.getDeclaredField("INSTANCE");
        details.setAccessible(true);
        // Sets the static field to null, so a DetailsModel cached by an earlier test in the same
        // process is not reused. If the field is renamed, getDeclaredField throws and every test
        // in the class fails in setUp.
        details.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads only the children attached to the RecyclerView, which are the rows laid out on screen,
     * not every adapter item. Rows without an R.id.title view, such as a header, are skipped, so
     * the order is screen order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Reads the stored history through DaoHelper rather than the screen, so it shows what was
     * actually persisted.
     */
    private static List<String> history() {
        List<String> words = new ArrayList<>();
        for (SearchHistoryEntity entity : DaoHelper.getInstance().getSearchHistoryEntityList()) {
            words.add(entity.getKeyWord());
        }
        return words;
    }

    @Test
    public void searchShowsResultsKeepsTheWordInHistoryAndClearsIt() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Before any search, the placeholder for an empty history is shown.
        assertTrue(search.findViewById(R.id.search_history_listview_empty).isShown());
        final AssociateEditText input = (AssociateEditText) search.findViewById(R.id.book_search_et);
        final RecyclerView results = input.getAssociateRecycleView();
        input.setText("青石");
        // Simulates the keyboard's search key rather than the search icon, which the next test
        // uses.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> titles(results).contains("青石镇的春天"));
        // The word reaches the store separately from the results, so it gets its own wait.
        TestBackend.await(() -> history().contains("青石"));
        results.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first result row opens book 1001. The default 0 of getLongExtra would show a missing
        // extra.
        assertEquals(1001L, details.getLongExtra("basebook_id", 0));

        // back: from the results to the history, whose word searches again
        search.findViewById(R.id.book_search_back).performClick();
        RecyclerView historyList = (RecyclerView) search.findViewById(R.id.book_search_recycle_history);
        // Only one word has been searched, so the history list must hold exactly one row.
        TestBackend.await(() -> historyList.isShown() && historyList.getChildCount() == 1);
        assertNotNull(Screens.find(historyList, "青石"));
        historyList.getChildAt(0).performClick();
        TestBackend.await(() -> results.isShown() && titles(results).contains("青石镇的春天"));
        // Back to the history again. Clearing it empties both the list and the store, and a
        // further back with no results finishes the activity.
        search.findViewById(R.id.book_search_back).performClick();
        search.findViewById(R.id.search_clear_context_tv).performClick();
        assertTrue(search.findViewById(R.id.search_history_listview_empty).isShown());
        assertTrue(history().isEmpty());
        search.findViewById(R.id.book_search_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void nothingFoundRecommendsBooksAndAnEmptyQueryIsRefused() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final AssociateEditText input = (AssociateEditText) search.findViewById(R.id.book_search_et);
        // With no text, the search icon only shows a toast and stores nothing.
        search.findViewById(R.id.booken_search_iv).performClick();
        assertEquals("请输入搜索内容", Screens.toast());
        assertTrue(history().isEmpty());

        input.setText("海底两万里");
        search.findViewById(R.id.booken_search_iv).performClick();
        final RecyclerView results = input.getAssociateRecycleView();
        // the server finds nothing: a page of recommended books under a header naming the word
        TestBackend.await(() -> titles(results).size() >= 3);
        assertNotNull(Screens.find(results, "没有找到“海底两万里”相关的书籍"));
        // A word that finds nothing is still kept in the history.
        assertTrue(history().contains("海底两万里"));
    }
    /** Details opened from the featured list: the book, its catalog and the list's other books. */
    @Test
    public void detailsShowTheBookItsChapterCountAndRecommendations() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> main.findViewById(R.id.viewpager) != null);
        // Pager page 1 is the featured list. Its fragment's view is searched for the book title.
        final View selected = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(1).getView();
        TestBackend.await(() -> Screens.find(selected, "云海剑歌") != null);
        // The count is taken before the click, so the wait checks an increase of exactly one
        // rather than an absolute value.
        int clicks = server.counter("click|1002");
        // up climbs from the title text to the row that carries the click listener.
        up(Screens.find(selected, "云海剑歌")).performClick();
        // the click is counted
        TestBackend.await(() -> server.counter("click|1002") == clicks + 1);

        // The intent the click started is recorded, not launched, so it is used here to build the
        // details screen.
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final View page = details.getWindow().getDecorView();
        // The wait is limited to the title bar's title_tv, so it passes only once the book itself
        // has loaded.
        TestBackend.await(() -> Screens.find(page.findViewById(R.id.title_tv), "云海剑歌") != null);
        assertNotNull(Screens.find(page, "风七"));
        assertNotNull(Screens.find(page, "9分"));
        assertNotNull(Screens.find(page, "少年沈白在云海之上拾得一柄断剑"));
        assertTrue(DaoHelper.getInstance().getShelfBookList().isEmpty()); // viewing adds nothing to the shelf
        // no chapters stored: the catalog zip is fetched and unpacked, then counted
        TestBackend.await(() -> Screens.find(page, "共3章") != null);
        // The unpacked chapters are persisted under the book's id 1002.
        assertEquals(3, DaoHelper.getInstance().getChapterList(1002L).size());
        // recommended from the featured list's books
        assertNotNull(Screens.find(page, "同类热门书"));
        up(Screens.find(page, "晚风与你")).performClick();
        // The recommended book 晚风与你 opens details with id 1003.
        assertEquals(1003L, shadowOf(app).getNextStartedActivity().getLongExtra("basebook_id", 0));
    }

    @Test
    public void detailsAddTheBookToTheShelfStartReadingAndShare() throws Exception {
        // The coin balance before the share serves as the base for the +20 reward checked at the
        // end.
        final int coins = TestBackend.login("13800000022", "220022").getDdcoin();
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("basebook_id", 1003L)).setup().get();
        final View page = details.getWindow().getDecorView();
        TestBackend.await(() -> Screens.find(page.findViewById(R.id.title_tv), "晚风与你") != null);
        TextView add = (TextView) details.findViewById(R.id.add_shelf_tv);
        add.performClick();
        // After adding, the button's label changes and it stops taking clicks.
        assertEquals("已在书架", add.getText().toString());
        assertFalse(add.isClickable());
        assertEquals("已加入书架", Screens.toast());
        // The time recorded when the book was added is kept, so the test can prove that reloading
        // does not rewrite it.
        String added = DaoHelper.getInstance().getShelfBookEntity(1003L).getOpen_time();
        assertNotNull(added);
        // the details of a book on the shelf, loaded again, leave its one row as it was
        final Activity again = Robolectric.buildActivity(DetailsActivity.class, details.getIntent()).setup().get();
        // Runs work posted on the main looper before waiting for the loading layout to hide.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> !again.findViewById(R.id.loadpage_loading_layout).isShown());
        // Still one shelf row: reloading the details of a shelved book adds no duplicate.
        assertEquals(1, DaoHelper.getInstance().getShelfBookList().size());
        assertEquals(added, DaoHelper.getInstance().getShelfBookEntity(1003L).getOpen_time());

        shadowOf(Looper.getMainLooper()).idle();
        // Free reading starts FBReader for a result with request code 100. The book is passed
        // serialized as "basebook".
        details.findViewById(R.id.free_trials_tv).performClick();
        ShadowActivity.IntentForResult reader = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(FBReader.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals(100, reader.requestCode);
        assertEquals(1003L, (long) ((ShelfBookEntity) reader.intent.getSerializableExtra("basebook")).getBook_id());

        ((TitleBarView) details.findViewById(R.id.title_bar)).getIbtnRight().performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ((ViewGroup) share.findViewById(R.id.share_channel_layout)).getChildAt(0).performClick();
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() == coins + 20);
        Screens.awaitToast("分享成功");
    }

    @Test
    public void catalogListsStoredChaptersLoadsNewerOnesAndOpensOne() throws Exception {
        // Puts book 1001 on the shelf with two stored chapters, so the details count them as 共2章
        // instead of fetching a catalog.
        ShelfBookEntity book = new ShelfBookEntity();
        book.setBook_id(1001L);
        book.setBook_name("青石镇的春天");
        book.setBook_type(1);
        DaoHelper.getInstance().setShelfBookList(Arrays.asList(book));
        DaoHelper.getInstance().setChapterList(Arrays.asList(chapter(100101L, "第一章 归乡"), chapter(100102L, "第二章 旧书店")));
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("basebook_id", 1001L)).setup().get();
        TestBackend.await(() -> Screens.find(details.findViewById(R.id.title_tv), "青石镇的春天") != null);
        assertNotNull(Screens.find(details.getWindow().getDecorView(), "共2章"));
        details.findViewById(R.id.chapterlist_entry).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsCatalogActivity.class.getName(), intent.getComponent().getClassName());

        DetailsCatalogActivity catalog = Robolectric.buildActivity(DetailsCatalogActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) catalog.findViewById(R.id.recycler_view_list);
        // The catalog first lists only the two stored chapters. Their content is not downloaded,
        // so a row reads 未下载.
        TestBackend.await(() -> list.isShown() && list.getChildCount() == 2);
        assertNotNull(Screens.find(list.getChildAt(1), "第二章 旧书店"));
        assertNotNull(Screens.find(list.getChildAt(1), "未下载"));
        // pushed up at the end of the list: the chapters after the last one are fetched and kept
        pushUp(list);
        // The fetched third chapter is shown, and it is also stored, bringing book 1001 to 3
        // chapters.
        TestBackend.await(() -> list.getChildCount() == 3);
        assertEquals("已更新为最新数据", Screens.toast());
        assertEquals(3, DaoHelper.getInstance().getChapterList(1001L).size());
        // offline, it only says so
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The saved NetworkInfo is put back
        // after the check, so the following steps run online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pushUp(list);
        assertEquals("网络未连接，请连接", Screens.toast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        up(Screens.find(list, "第三章 第一位客人")).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
        // The chosen chapter's id 100103 reaches the reader inside the serialized book.
        assertEquals(100103L, ((ShelfBookEntity) reader.getSerializableExtra("basebook")).getChapterID());
    }

    /** A finger pushes the list up and lets go. */
    private static void pushUp(View list) {
        // Presses at y=400, moves to 300 and then 200, and lifts at 200 after 900 ms: a drag of
        // 200 px upward. Coordinates are relative to the list. The looper then advances one
        // second, so work posted with a delay runs before the caller asserts.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The book id is always 1001, matching the book the catalog test puts on the shelf.
     */
    private static ChapterEntity chapter(long chapterId, String title) {
        ChapterEntity chapter = new ChapterEntity();
        chapter.setBook_id(1001L);
        chapter.setChapter_id(chapterId);
        chapter.setChapter_title(title);
        return chapter;
    }

    /** The view, or its nearest parent, with a click listener. */
    private static View up(View view) {
        // The view must sit under an ancestor with a click listener. Otherwise the walk leaves the
        // view tree, and the cast or the next call throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
