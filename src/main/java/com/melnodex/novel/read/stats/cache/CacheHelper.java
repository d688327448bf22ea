/*
 * Each method maps one data change or UI request to a fixed tag and code and posts it through a
 * main-thread Handler. Callers on any thread therefore reach the RxBus subscriber for that tag on
 * a later main-loop turn. Several methods send the same pair as another; for example,
 * loadRecommend and refreshTaskState both end in MAKE_MONEY with 10001. notifyPageClosed alone
 * uses a broadcast, and release drops the notices still queued.
 */
package com.melnodex.novel.read.stats.cache;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;

/**
 * 缓存刷新：通知各页面重新读取已变化的数据。Each notice is an RxBus event posted on the main thread
 * to the page that shows the data (the older screens sent the same codes as broadcasts).
 */
public class CacheHelper {

    /**
     * Tags are the receiving pages' full class names and must match the string each page
     * subscribes with.
     */
    private static final String SHELF = "com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt";
    private static final String TAB_HOST = "com.melnodex.novel.read.frgt.CurrentSlideMenuFrgt";
    private static final String MAKE_MONEY = "com.melnodex.novel.read.makemoney.frgt.MakeMoneyFrgt";
    private static final String MY = "com.melnodex.novel.read.my.frgt.MyFrgt";

    /**
     * Bound to the main looper, so each run() executes on the UI thread in posting order, even
     * when the call comes from a worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * False while the make-money tab is selected.
     */
    private static boolean showBoy = true;

    /**
     * Posting defers delivery. A main-thread caller that changes data and then calls this sees the
     * event arrive only after its own current work finishes.
     */
    private static void post(final String tag, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(tag, new BusEvent(code));
            }
        });
    }

    /**
     * 书架数据已变化：书架页在主线程上从数据库重新读取（事件 10022）。
     */
    public static void refreshCache() {
        post(SHELF, 10022);
    }

    /**
     * User info (coins, login) changed: the My tab redraws it.
     */
    public static void clearUserCache() {
        post(MY, 10001);
    }

    /**
     * Task state changed: the make-money tab rebuilds its task list.
     */
    public static void clearTaskCache() {
        post(MAKE_MONEY, 10001);
    }

    /**
     * Check-in state changed: the shelf header redraws its sign-in card.
     */
    public static void clearCheckinCache() {
        post(SHELF, 10024);
    }

    /**
     * Login state changed: the tab host hides the red-packet button once logged in.
     */
    public static void clearLoginCache() {
        post(TAB_HOST, 10004);
    }

    /**
     * After a coin reward: the My tab redraws the balance.
     */
    public static void clearCache() {
        // Sends the same MY 10001 pair as clearUserCache.
        clearUserCache();
    }

    /**
     * After a coin reward: the make-money tab rebuilds its rows.
     */
    public static void refresh() {
        clearTaskCache();
    }

    /**
     * Sends the same MY 10001 pair as clearUserCache.
     */
    public static void notifyUserInfoUpdated() {
        clearUserCache();
    }

    /**
     * Sends the same MAKE_MONEY 10001 pair as clearTaskCache.
     */
    public static void onUserInfoRefreshed() {
        clearTaskCache();
    }

    /**
     * Make-money row "read novels": the tab host opens the selected tab.
     */
    public static void recordReadBook() {
        post(TAB_HOST, 10011);
    }

    /**
     * Make-money row "share novels": the tab host opens the shelf, where books are shared.
     */
    public static void recordShare() {
        post(TAB_HOST, 10026);
    }

    /**
     * The apprentice page was opened from the make-money tab: its tab badge is recomputed.
     */
    public static void recordApprenticeInvite() {
        post(TAB_HOST, 10013);
    }

    /**
     * The apprentice page was opened from the My tab: its tab badge is recomputed.
     */
    public static void onApprenticeTaskDone() {
        post(TAB_HOST, 10018);
    }

    public static void refreshTaskState() {
        clearTaskCache();
    }

    /**
     * Shelf sign-in card: the tab host opens the make-money tab, whose header holds the check-in.
     */
    public static void signIn() {
        post(TAB_HOST, 10012);
    }

    /**
     * Red-packet button of a logged-in user: the tab host moves to the make-money page.
     */
    public static void handleRedButtonClick() {
        post(TAB_HOST, 10029);
    }

    public static void setShowBoy(boolean show) {
        showBoy = show;
    }

    /**
     * The register screen closed after login: the phone-login screen (and with it the login
     * screen) closes too.
     */
    public static void notifyPageClosed() {
        Intent intent = new Intent("com.melnodex.novel.read.activity.LoginPhoneActivity");
        // setPackage limits the broadcast to this app's own receivers; the receiving screen reads
        // the code from the int extra what.
        intent.setPackage(MainApp.getContext().getPackageName());
        intent.putExtra("what", 10002);
        MainApp.getContext().sendBroadcast(intent);
    }

    /**
     * After registering, each page that shows the user or the tasks reloads (the older screen's
     * broadcasts, in the same order).
     */
    public static void loadRecommend() {
        post(MAKE_MONEY, 10001);
    }

    public static void loadBanner() {
        post(MY, 10001);
    }

    /**
     * Sends the same TAB_HOST 10004 pair as clearLoginCache.
     */
    public static void loadTopics() {
        post(TAB_HOST, 10004);
    }

    /**
     * Sends the same TAB_HOST 10013 pair as recordApprenticeInvite.
     */
    public static void loadBoyBooks() {
        post(TAB_HOST, 10013);
    }

    /**
     * Sends the same SHELF 10024 pair as clearCheckinCache.
     */
    public static void loadGirlBooks() {
        post(SHELF, 10024);
    }

    /**
     * Drops the notices not yet delivered.
     */
    public static void release() {
        // Passing null removes every pending runnable on this shared handler. Notices from all
        // callers are dropped, not just the caller's own; events already delivered are unaffected.
        handler.removeCallbacksAndMessages(null);
    }
}
