/*
 * Robolectric tests of the main screen's featured tab and its stacks tab (categories and
 * rankings), and of the list pages they open, run against the test backend. Each test opens
 * MainActivity through tab(), which also stores it in main so that fragment() can reach the other
 * pager pages. Views are found by text with Screens.find, and up and down locate the view that
 * actually carries the click listener. Outcomes are checked as started intents, title sequences
 * with ads shown as 广告, coin balances and toasts. Going offline is simulated by swapping the
 * active network of the shadow ConnectivityManager.
 */
package com.melnodex.novel.read.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.novel.read.AppStartTest;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.Screens;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.ClassificationDetalActivity;
import com.melnodex.novel.read.activity.DetailsActivity;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.bookstore.activity.RankDetailsListActivity;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.model.SelectedModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.view.LoadMoreRecycerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The selected tab and the stacks tab, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectedAndStacksTest {

    private Application app;
    /**
     * Set by tab(). fragment() reads it, so tab() must run first in every test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The main screen on a first launch (the selected tab); the page of tab i. */
    private View tab(int i) throws Exception {
        // Every call builds a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> main.findViewById(R.id.viewpager) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private Fragment fragment(int i) {
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    /** The texts of the rows' titles, ads as 广告, in list order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.title);
            if (title != null) {
                rows.add(title.getText().toString());
            } else if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof NativeExpressADView) {
                rows.add("广告");
            }
        }
        return rows;
    }

    /**
     * Returns the first attached row whose subtree contains the text. It returns null for a row
     * scrolled off screen.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view with a click listener in the view's tree, or null. */
    private static View down(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = down(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view, or its nearest parent, with a click listener. */
    private static View up(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void scroll(RecyclerView list, int dy) {
        list.scrollBy(0, dy);
        // Idles the main looper so scroll listeners and any load they post run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openedDetailsOf(long bookId) {
        // Takes the next recorded start, so each call must match one preceding click, in order.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(bookId, details.getLongExtra("basebook_id", 0));
    }

    private void setOnline(NetworkInfo network) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void featuredListShowsBannerBooksAndAdsPagesOnAndRefreshes() throws Exception {
        final int coins = TestBackend.login("13800000023", "230023").getDdcoin();
        final View page = tab(1);
        final LoadMoreRecycerView list = (LoadMoreRecycerView) page.findViewById(R.id.list);
        // page 1 with the banner; the ads come a second later, the first one at index 1
        TestBackend.await(() -> rows(list).equals(Arrays.asList("青石镇的春天", "广告", "云海剑歌", "晚风与你")));
        // kept for the details page's recommendations
        assertEquals(3, SelectedModel.getInstance().getBookItems().size());
        View banner = page.findViewById(R.id.convenient_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first clickable view opens book 1002.
        down(banner).performClick();
        openedDetailsOf(1002L);
        row(list, "晚风与你").performClick();
        openedDetailsOf(1003L);
        // an ad click is rewarded (1007)
        Screens.find(list, "广告").performClick();
        // Clicking an ad raises the balance by 10 coins.
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() == coins + 10);

        // scrolled to the end, page 2 is asked for (it is empty); asked again, there is no more
        scroll(list, 3000);
        TestBackend.await(() -> Screens.find(list, "加载中") != null && !list.isLoadingMore());
        // Scrolling back and forth checks the end of the list again. Page 2 was empty, so the
        // footer now reads 没有更多了.
        scroll(list, -100);
        scroll(list, 100);
        assertNotNull(Screens.find(list, "没有更多了"));
        // refreshed (what the pulled-down spinner calls; Robolectric ends no view animation, after
        // which SwipeRefreshLayout would call it), the list starts again at page 1
        ((SwipeRefreshLayout.OnRefreshListener) fragment(1)).onRefresh();
        // header, 3 books and an ad once each, footer
        TestBackend.await(() -> list.getAdapter().getItemCount() == 6);
        TestBackend.await(() -> rows(list).equals(Arrays.asList("青石镇的春天", "广告", "云海剑歌", "晚风与你")));
        scroll(list, 3000);
        TestBackend.await(() -> Screens.find(list, "加载中") != null && !list.isLoadingMore());

        // offline, loading more only says so
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(null);
        // The nudge asks for another page, which finds no connection and only shows the toast.
        scroll(list, -100);
        scroll(list, 100);
        assertEquals("网络未连接，请检查网络", Screens.toast());
        setOnline(network);
    }

    @Test
    public void categoriesOpenACategorysPagedBookListWithAds() throws Exception {
        final int coins = TestBackend.login("13800000023", "230023").getDdcoin();
        tab(1);
        // The bottom tab 书库 switches the pager to the stacks page at index 3.
        up(Screens.find(main.findViewById(R.id.bottom_tab_layout), "书库")).performClick();
        final View stacks = fragment(3).getView();
        TestBackend.await(() -> Screens.find(stacks, "言情") != null);
        assertNotNull(Screens.find(stacks, "男生"));
        up(Screens.find(stacks, "都市")).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassificationDetalActivity.class.getName(), intent.getComponent().getClassName());
        // The category 都市 is passed to its page by the key dushi.
        assertEquals("dushi", intent.getStringExtra("classification_detal_pingyin"));

        // a short screen, so that the list scrolls
        RuntimeEnvironment.setQualifiers("w360dp-h360dp-xhdpi");
        final ClassificationDetalActivity category = Robolectric.buildActivity(ClassificationDetalActivity.class, intent).setup().get();
        final LoadMoreRecycerView list = (LoadMoreRecycerView) category.findViewById(R.id.recycler_view_list);
        assertNotNull(Screens.find(category.findViewById(R.id.title_tv), "都市"));
        // One page holding two books, with the ad placed at index 1.
        TestBackend.await(() -> rows(list).equals(Arrays.asList("青石镇的春天", "广告", "城南小馆")));
        row(list, "城南小馆").performClick();
        openedDetailsOf(1004L);
        Screens.find(list, "广告").performClick();
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() == coins + 10);
        // one page only: scrolled to its end, there is no more
        scroll(list, 3000);
        assertNotNull(Screens.find(list, "没有更多了"));
    }

    @Test
    public void rankingsOpenFromTheBusShowTopBooksAndARankedBookList() throws Exception {
        tab(1);
        // RxBus 10028 to the tab host: the stacks tab with its ranking sub-tab
        RxBus.getInstance().post("com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt", new BusEvent(10028));
        final View stacks = fragment(3).getView();
        // The event selects pager page 3, and within it the stacks' inner content_pager page 1.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((ViewPager) stacks.findViewById(R.id.content_pager)).getCurrentItem());
        TestBackend.await(() -> Screens.find(stacks, "完结榜") != null);
        // Climbs from the 热销榜 label to the ranking's clickable card, which also lists the
        // ranking's top books.
        View hot = up(Screens.find(stacks, "热销榜"));
        assertNotNull(Screens.find(hot, "晚风与你"));
        // A book inside the card opens that book's details (1001), while the card's own click,
        // below, opens the full ranked list.
        down((View) Screens.find(hot, "青石镇的春天").getParent()).performClick();
        openedDetailsOf(1001L);
        hot.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RankDetailsListActivity.class.getName(), intent.getComponent().getClassName());
        // The list kind is passed as "hot".
        assertEquals("hot", intent.getStringExtra("book_list_type"));

        RuntimeEnvironment.setQualifiers("w360dp-h360dp-xhdpi");
        RankDetailsListActivity rank = Robolectric.buildActivity(RankDetailsListActivity.class, intent).setup().get();
        final LoadMoreRecycerView list = (LoadMoreRecycerView) rank.findViewById(R.id.recycler_view_list);
        TestBackend.await(() -> rows(list).equals(Arrays.asList("云海剑歌", "广告", "青石镇的春天")));
        assertEquals("1", ((TextView) row(list, "云海剑歌").findViewById(R.id.rank)).getText().toString());
        // one page only: scrolled to its end, there is no more
        scroll(list, 3000);
        assertNotNull(Screens.find(list, "没有更多了"));
        // The third-ranked row is attached only after the scroll, since row() finds on-screen rows
        // only.
        assertEquals("3", ((TextView) row(list, "晚风与你").findViewById(R.id.rank)).getText().toString());
        row(list, "晚风与你").performClick();
        openedDetailsOf(1003L);
    }

    @Test
    public void offlineFirstLoadShowsTheErrorPageAndRetryLoads() throws Exception {
        // Offline before the first load, so the featured page shows its error page with a retry
        // button.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(null);
        final View page = tab(1);
        View retry = page.findViewById(R.id.online_error_btn_retry);
        TestBackend.await(() -> retry.isShown());
        // so do the stacks tab's category and ranking pages, loaded with it, instead of loading on and on
        for (Fragment stacksPage : fragment(3).getChildFragmentManager().getFragments()) {
            // Each child page of the stacks tab has its own retry button, and each one must show.
            View pageRetry = stacksPage.getView().findViewById(R.id.online_error_btn_retry);
            TestBackend.await(() -> pageRetry.isShown());
        }
        setOnline(network);
        // With the network back, one retry loads the featured list.
        retry.performClick();
        TestBackend.await(() -> Screens.find(page, "晚风与你") != null);
    }
}
