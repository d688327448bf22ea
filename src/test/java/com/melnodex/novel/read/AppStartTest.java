/*
 * Robolectric tests of start-up. The splash activity hands over to the main activity, the five
 * tabs switch the view pager, each page fills with backend data, pages recover after a failed
 * first load, and a refused permission leads to the app's system settings. Offline, the HTTP proxy
 * port points at a closed socket; later it points back at the backend's port. Pages fill in after
 * network answers, so checks wait through TestBackend.await or by idling the main looper.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melnodex.novel.read.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.socks.okhttp.plus.OkHttpProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity passes the splash (the ad stand-in has no ad) to the main
 * screen, whose five tabs each show their own page with the server's data; and the splash's
 * refused-permission path.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric's application, used for the package manager, the package name and the record of
     * started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherPassesSplashToMainScreenWhoseTabsShowTheirPages() throws Exception {
        // The package's launch intent is handed to the splash just as a launcher start would
        // deliver it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling runs the splash's posted work, after which it has started the main activity and
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final List<View> tabs = new ArrayList<>();
        // Tab views exist only after layout, so collection repeats until five are found; clearing
        // the list first keeps one pass from being counted twice.
        TestBackend.await(() -> {
            tabs.clear();
            Screens.collect(main.getWindow().getDecorView(), tabs);
            return tabs.size() == 5;
        });
        // names[i] and shown[i] both belong to tab i, so one index checks the tab's label and its
        // page.
        String[] names = {"书架", "精选", "赚钱", "书库", "我的"};
        // each tab's page, with what it shows from the server: shelf books, the selected list,
        // the check-in rule's last day, the categories, the reward rule's QQ group
        final String[] shown = {"青石镇的春天", "青石镇的春天", "+100", "都市", "200300400"};
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < 5; i++) {
            assertNotNull(names[i], find(tabs.get(i), names[i]));
            tabs.get(i).performClick();
            // The page is the view of the fragment that the pager's adapter gives for position i.
            final View page = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter)
                    pager.getAdapter()).getItem(i)).getView();
            // The lambda needs a final copy of the loop index.
            final int tab = i;
            TestBackend.await(() -> find(page, shown[tab]) != null);
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void firstStartWithoutNetworkShowsTabsWhosePagesRetryOnceOnline() throws Exception {
        BackendServer server = TestBackend.start();
        // Clearing the cached rule singleton forces the app to fetch it again, so the offline test
        // can see that it is missing.
        TriggerRuleModel.instance = null;
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        OkHttpProxy.getInstance().connectionPool().evictAll();
        View shelf = Screens.openTab(0);
        ViewPager pager = (ViewPager) shelf.getRootView().findViewById(R.id.viewpager);
        Screens.await(shelf, "重试");
        Screens.tabs.get(1).performClick();
        Screens.await(page(pager, 1), "重试");
        Screens.tabs.get(4).performClick();
        // Opening tab 4 offline leaves the trigger rule unfetched, which the assertion confirms.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TriggerRuleModel.getInstance().getTriggerRule());

        // the network is back: retry loads the shelf, and the next tab fetches the reward rule
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Screens.tabs.get(0).performClick();
        Screens.tap(shelf.findViewById(R.id.online_error_btn_retry));
        Screens.await(shelf, "青石镇的春天");
        Screens.tabs.get(4).performClick();
        Screens.await(page(pager, 4), "200300400");
        // the check-in rule missed at the start is fetched too: the calendar shows its last day
        Screens.tabs.get(2).performClick();
        Screens.await(page(pager, 2), "+100");
    }

    private static View page(ViewPager pager, int tab) {
        // Fragment.getView is null until the fragment has created its view, so this is called only
        // after the tab has been opened.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void refusedPermissionToastsOpensAppSettingsAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // The result is passed straight in, as if the system dialog had returned a denial.
        splash.onRequestPermissionsResult(1024, new String[] {"android.permission.READ_PHONE_STATE"},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this package through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
        // No further activity starts after the settings screen, so the main screen is never
        // reached.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
