/*
 * Robolectric tests of the make-money tab (index 2) and the My tab (index 4), run logged out or
 * after TestBackend.login with one test phone. Tests read or change that user's record on the
 * backend to know the expected coins and check-ins. They open rows through Screens and check the
 * class or url extra of the next started activity. The check-in test relies on a seven-day reward
 * table. The open-box test moves the shadow system clock forward so that a time-gated dialog
 * shows.
 */
package com.melnodex.novel.read;

import static com.melnodex.novel.read.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnodex.novel.read.activity.BrowserActivity;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.user.activity.RegisterActivity;
import com.melnodex.novel.read.localbook.activity.ImportLocalFileActivity;
import com.melnodex.novel.read.my.activity.NewsActivity;
import com.melnodex.novel.read.setting.activity.FeedbackActivity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import server.BackendServer;

/**
 * Make money (task list, invite, daily check-in) and My (header and balances,
 * web pages, rate / QQ group / feedback / news, open-box dialog), from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class MakeMoneyAndMyTest {

    /**
     * A phone that the backend knows with password 313131, used by every logged-in test.
     */
    private static final String PHONE = "13900000031";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    /** Taps a task row, then the button of the child row it opens. */
    private static void task(View page, String row, String button) throws Exception {
        // A task row expands when tapped, so its button can only be awaited after that tap.
        Screens.tap(Screens.await(page, row));
        Screens.tap(Screens.await(page, button));
    }

    @Test
    public void taskListLoggedOutOffersRegisterAndImportAndAsksLoginToInvite() throws Exception {
        View page = Screens.openTab(2);
        // Logged out, register and import open their screens at once, while invite goes to login
        // first.
        task(page, "新用户注册", "立即注册");
        Screens.next(RegisterActivity.class);
        task(page, "阅读本地小说", "立即导入");
        Screens.next(ImportLocalFileActivity.class);
        task(page, "收徒奖励", "立即收徒");
        Screens.next(LoginActivity.class);
        // reading goes to the selected tab, sharing to the shelf
        ViewPager pager = page.getRootView().findViewById(R.id.viewpager);
        // Reading switches the pager to the selected tab (1). Sharing is tried after returning to
        // tab 2 and switches to the shelf (0).
        task(page, "阅读小说", "立即阅读");
        assertEquals(1, pager.getCurrentItem());
        Screens.tap(Screens.tabs.get(2));
        task(page, "分享小说", "立即分享");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void inviteOpensTheInvitePageWithTheTokenAndTheListDropsRegister() throws Exception {
        TestBackend.login(PHONE, "313131");
        View page = Screens.openTab(2);
        // Once logged in, the invitation-code row appears and the register task is gone.
        Screens.await(page, "输入邀请码");
        assertNull(find(page, "新用户注册"));
        task(page, "收徒奖励", "立即收徒");
        Intent web = Screens.next(BrowserActivity.class);
        // The invite page's url carries the current access token as a query parameter.
        assertEquals("https://app.novel.example/ucenter/invite?v=h510&access_token="
                + TokenModel.getInstance().getAccessToken(), web.getStringExtra("url"));
    }

    @Test
    public void checkInOncePerDayMarksTodayAndTheAdClickRewards() throws Exception {
        TestBackend.login(PHONE, "313131");
        int coins = server.user(PHONE).get("ddcoin").getAsInt();
        // Earlier check-ins, or 0 when the record has none, choose today's slot in the table
        // below.
        int before = server.user(PHONE).has("checkins") ? server.user(PHONE).getAsJsonArray("checkins").size() : 0;
        // Reward for each day of the seven-day cycle, indexed by check-ins so far modulo 7. With 3
        // earlier check-ins, today offers +40 and after signing +50.
        int[] rule = {10, 20, 30, 40, 50, 60, 100};
        View page = Screens.openTab(2);
        TextView sign = page.findViewById(R.id.sign_tv);
        // the 7-day calendar offers today's amount
        TestBackend.await(() -> sign.getText().toString().equals("+" + rule[before % 7]));
        Screens.tap(page.findViewById(R.id.sign_iv));
        Screens.awaitToast("签到成功");
        // The reward is taken from the server's balance change, not the table, and the app's
        // cached balance must agree with it.
        int reward = server.user(PHONE).get("ddcoin").getAsInt() - coins;
        assertEquals(UserInfoModel.getInstance().getUserInfo().getDdcoin(), coins + reward);
        // today is claimed: the sign text offers the next day's amount
        assertEquals("+" + rule[(before + 1) % 7], sign.getText().toString());

        // the interstitial ad shows; its click pays the ad reward
        final PopupWindow[] ad = new PopupWindow[1];
        // The latest popup window is polled until the ad is showing; the one-element array carries
        // it out of the lambda.
        TestBackend.await(() -> (ad[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && ad[0].isShowing());
        ad[0].getContentView().performClick();
        // The balance rises above the check-in total once the click's reward arrives, and after
        // that it must match the server.
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() > coins + reward);
        assertEquals(server.user(PHONE).get("ddcoin").getAsInt(), UserInfoModel.getInstance().getUserInfo().getDdcoin());

        // a second check-in the same day is refused with the server's message
        Screens.tap(page.findViewById(R.id.sign_iv));
        Screens.awaitToast("今天已经签到过了");
    }

    @Test
    public void myHeaderShowsTheServersBalancesAndLoggedOutAsksLogin() throws Exception {
        View page = Screens.openTab(4);
        Screens.tap(Screens.await(page, "注册/登录"));
        Screens.tap(page.findViewById(R.id.head_icon));
        Screens.next(LoginActivity.class);

        TestBackend.login(PHONE, "313131");
        JsonObject me = server.user(PHONE);
        // The server balance is raised by 7 before the tab opens, so the header can only show the
        // new value if it fetches it.
        me.addProperty("ddcoin", me.get("ddcoin").getAsInt() + 7);
        page = Screens.openTab(4);
        Screens.await(page, "金币:" + me.get("ddcoin").getAsInt());
        Screens.await(page, "零钱:" + me.get("rmb").getAsDouble());
        Screens.await(page, "赚钱书友");
    }

    @Test
    public void myWebPagesCarryTheToken() throws Exception {
        TestBackend.login(PHONE, "313131");
        View page = Screens.openTab(4);
        // Waiting for the coin label makes sure the user info, and so the token, has loaded before
        // the rows are tapped.
        Screens.await(page, "金币:");
        String token = "access_token=" + TokenModel.getInstance().getAccessToken();
        // rows[i] opens urls[i]. The first six carry the token, and the assertion below expects
        // https for them and http for the last.
        int[] rows = {R.id.task_money, R.id.income_breakdown, R.id.cash_withdrawal, R.id.gold_tv, R.id.rmb_tv,
                R.id.an_apprentice_layout, R.id.common_problem_layout};
        String[] urls = {"ucenter/task?" + token, "ucenter/income?v=h510&" + token, "ucenter/withdraw?" + token,
                "ucenter/income?type=ddcoin&" + token, "ucenter/income?type=rmb&" + token,
                "ucenter/invite?v=h510&" + token, "user/issue"};
        for (int i = 0; i < rows.length; i++) {
            Screens.tap(page.findViewById(rows[i]));
            String url = Screens.next(BrowserActivity.class).getStringExtra("url");
            assertEquals((i < 6 ? "https" : "http") + "://app.novelreader.example/" + urls[i], url);
        }
    }

    @Test
    public void myRateQqGroupFeedbackAndNewsEntries() throws Exception {
        View page = Screens.openTab(4);
        // the news row shows once the news configuration says so
        TestBackend.await(() -> page.findViewById(R.id.news_layout).getVisibility() == View.VISIBLE);
        Screens.tap(page.findViewById(R.id.good_layout));
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rate row opens the market details page for this package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());

        // checkActivities(true) makes Robolectric throw when no activity handles an intent, so the
        // QQ group row falls back to its toast. The setting is switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tap(page.findViewById(R.id.about_join_qq_group));
        assertEquals("未安装手Q或安装的版本不支持", Screens.toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Screens.tap(page.findViewById(R.id.makemoney_feedback));
        Screens.next(FeedbackActivity.class);
        Screens.tap(page.findViewById(R.id.news_layout));
        Screens.next(NewsActivity.class);
    }

    @Test
    public void openBoxDialogShowsTheActivityPageAfterTwentyMinutes() throws Exception {
        View page = Screens.openTab(4);
        Screens.await(page, "注册/登录");
        // One second after opening, no dialog has appeared yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        // After the clock moves 20 minutes, leaving the My tab and coming back lets the time check
        // run again and open the box dialog.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        Screens.tabs.get(3).performClick();
        Screens.tabs.get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        android.webkit.WebView web = box.findViewById(R.id.dialog_webview);
        // The dialog's web view has loaded the configured activity page.
        assertEquals("http://app.bookstore.example/activity/spring", shadowOf(web).getLastLoadedUrl());
        Screens.tap(box.findViewById(R.id.dialog_close));
        assertFalse(box.isShowing());
    }
}
