/*
 * Drives the settings, about, upgrade, feedback, web page and news screens under Robolectric, with
 * setUp starting the test backend before each test. A test reaches a screen in one of two ways: it
 * taps through from the tab at index 4 and takes the activity Screens reports as opened, or it
 * builds the activity directly from a captured intent. Assertions check visible views, started
 * intents and services, toasts, and shadow state such as connectivity, the clipboard and
 * registered receivers. In the upgrade test, the about screen's update check must run before the
 * dialog is built from its captured intent.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnodex.novel.read.activity.AboutActivity;
import com.melnodex.novel.read.activity.BrowserActivity;
import com.melnodex.novel.read.activity.SettingActivity;
import com.melnodex.novel.read.activity.UpdateVersionActivity;
import com.melnodex.novel.read.jsbridge.module.JsToNativeModule;
import com.melnodex.novel.read.my.activity.NewsActivity;
import com.melnodex.novel.read.my.model.NewsModel;
import com.melnodex.novel.read.service.DownloadService;
import com.melnodex.novel.read.setting.activity.FeedbackActivity;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.view.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/**
 * Settings, about (version, update check, homepage, e-mail), the upgrade dialog and
 * its APK download, feedback, web page, news channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * The application under test. Tests use it for system services and for the shadow's record of
     * started services and registered receivers.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server handle this returns is not kept here; only its being started matters for
        // these screens.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts from the root view, so the same lookup works for a tab's view or for a view deep
     * inside an activity, such as the web view.
     */
    private static TitleBarView titleBar(View view) {
        return (TitleBarView) view.getRootView().findViewById(R.id.title_bar);
    }

    /**
     * The update marker is hidden on the first settings screen. It is visible on a settings screen
     * built after the check, so the check's result outlives the screens that ran it.
     */
    @Test
    public void settingsAboutChecksTheVersionAndMarksTheUpdate() throws Exception {
        View my = Screens.openTab(4);
        Screens.tap(titleBar(my).getIbtnRight());
        SettingActivity settings = Screens.open(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.update_version_iv).getVisibility());
        Screens.tap(settings, R.id.about_melnodex_xiaoshuo);
        AboutActivity about = Screens.open(AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        Screens.tap(about, R.id.about_homepage);
        // The homepage tap starts an intent carrying the homepage address as its data; the e-mail
        // tap starts an ACTION_SEND intent with the RFC 822 mail type and the recipient as the
        // first address.
        assertEquals("http://www.melnodex.example", Screens.next(null).getDataString());
        Screens.tap(about, R.id.about_email);
        Intent mail = Screens.next(null);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@melnodex.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The update check finishes asynchronously. awaitNext waits for the intent aimed at
        // UpdateVersionActivity, and the dialog is then built from that intent by hand.
        Screens.tap(about, R.id.check_update);
        Intent upgrade = Screens.awaitNext(UpdateVersionActivity.class);
        UpdateVersionActivity dialog = Robolectric.buildActivity(UpdateVersionActivity.class, upgrade).setup().get();
        assertEquals("发现新版本：1.1.0", ((TextView) dialog.findViewById(R.id.version_code)).getText().toString());
        // A new SettingActivity is built rather than reusing the first one, so its marker is set
        // from what the check recorded.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.update_version_iv).getVisibility());
    }

    @Test
    public void upgradeDownloadsTheApkThenOffersToInstallIt() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Screens.tap(about, R.id.check_update);
        Intent upgrade = Screens.awaitNext(UpdateVersionActivity.class);

        // no network: nothing is downloaded
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored afterwards; setting null makes
        // getActiveNetworkInfo report no network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UpdateVersionActivity offline = Robolectric.buildActivity(UpdateVersionActivity.class, upgrade).setup().get();
        Screens.tap(offline, R.id.submit);
        Screens.awaitToast("网络不可用，请检查网络设置");
        // While offline, tapping submit only shows a toast and starts no download service.
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        UpdateVersionActivity dialog = Robolectric.buildActivity(UpdateVersionActivity.class, upgrade).setup().get();
        // No APK exists yet, so the button carries its download label rather than the install
        // label checked later.
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.submit)).getText().toString());
        Screens.tap(dialog, R.id.submit);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records the start request, so the service is created and given start id
        // 1 here to run the download.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent install = Screens.awaitNext(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download target path under the external storage root; the install intent must point
        // at it and the file must not be empty.
        File apk = new File(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/apk/melnodex-read.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 0);

        // the APK is there: the dialog installs it at once
        UpdateVersionActivity later = Robolectric.buildActivity(UpdateVersionActivity.class, upgrade).setup().get();
        // A dialog built after the download finds the file on disk. Its button switches to the
        // install label, and tapping it starts the install intent with no new download service.
        assertEquals("安装", ((TextView) later.findViewById(R.id.submit)).getText().toString());
        Screens.tap(later, R.id.submit);
        assertEquals(apk.getAbsolutePath(), Screens.next(null).getData().getPath());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * The first submit with an empty box is refused with a toast. After text is typed, the submit
     * shows the thanks toast and finishes the screen.
     */
    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        View my = Screens.openTab(4);
        Screens.tap(my.findViewById(R.id.makemoney_feedback));
        FeedbackActivity feedback = Screens.open(FeedbackActivity.class);
        Screens.tap(feedback, R.id.feedback_submit);
        Screens.awaitToast("反馈内容不能为空");
        Screens.type(feedback, R.id.feedback_content, "希望多一些武侠小说");
        Screens.pause();
        Screens.tap(feedback, R.id.feedback_submit);
        Screens.awaitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void webPageLoadsTheAddressShowsALoadErrorAndCopies() throws Exception {
        View my = Screens.openTab(4);
        Screens.tap(my.findViewById(R.id.common_problem_layout));
        // The tap only records the BrowserActivity intent. The activity is built from it with its
        // controller kept, so it can be destroyed at the end.
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class,
                Screens.next(BrowserActivity.class)).setup();
        BrowserActivity browser = page.get();
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("http://app.novelreader.example/user/issue", shadowOf(web).getLastLoadedUrl());
        // pulling down reloads once the page has loaded, not while it loads
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertFalse(browser.findViewById(R.id.swipe_container).isEnabled());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(browser.findViewById(R.id.swipe_container).isEnabled());
        // Error code -2 goes to the four-argument onReceivedError. The screen then shows the error
        // title and the error layout, and hides the progress bar.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://app.novelreader.example/user/issue");
        assertEquals(browser.getString(R.string.online_error_fail), titleBar(web).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.online_error_layout).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());
        // 重试 brings the page back and reloads it
        Screens.tap(browser, R.id.online_error_btn_retry);
        assertEquals(View.GONE, browser.findViewById(R.id.online_error_layout).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.webview_layout).getVisibility());
        // Retry shows the web view layout again and triggers exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        ((JsToNativeModule) shadowOf(web).getJavascriptInterface(JsToNativeModule.NAME)).copy("MX3031");
        Screens.awaitToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MX3031", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // closed, the page no longer listens for share results
        page.destroy();
        // No receiver may remain for the BrowserActivity action once the activity is destroyed.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.melnodex.novel.read.activity.BrowserActivity")).isEmpty());
    }

    @Test
    public void newsShowsEachChannelsPage() throws Exception {
        // the news columns are fetched at most once a minute of uptime
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        View my = Screens.openTab(4);
        // The news channel list must be held by the model before the news screen opens and reads
        // it.
        TestBackend.await(() -> NewsModel.getInstance().getNewsEntityList() != null);
        Screens.tap(my.findViewById(R.id.news_layout));
        NewsActivity screen = Screens.open(NewsActivity.class);
        // Waits until the tab layout shows the channel title, so the pager's pages exist.
        Screens.await(screen.findViewById(R.id.news_tab_layout), "书讯");
        // The first web view found inside the pager must have loaded the first channel's page.
        WebView web = screen.findViewById(R.id.news_view_pager).findViewById(R.id.webview);
        assertEquals("http://app.bookstore.example/news/1", shadowOf(web).getLastLoadedUrl());
    }
}
