/*
 * Checks application start-up, the handling of a tapped push notification and the shutdown
 * receiver under Robolectric. Each test first calls TestBackend.start, so the shared server is
 * running and process-wide singletons are reset. The start-up test reads the folders and version
 * fields that MainApp sets, then runs a real download through the proxied server and waits on the
 * main looper for its listener. The push test broadcasts the notification-opened action with a
 * JSON extra and reads the next started activity after idling the main looper. The shutdown test
 * confirms the manifest registration, then counts bus deliveries after the receiver has run.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.melnodex.novel.read.activity.BrowserActivity;
import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.download.DownloadManager;
import com.melnodex.novel.read.receiver.ShutdownBroadcastReceiver;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Start-up (folders, version, downloader), a tapped push notification opens what it names,
 * the shutdown broadcast drops the notices not yet delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAndReceiversTest {

    /**
     * Taken in setUp: the Robolectric runner gives each test its own application instance.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before anything here touches the network or a singleton, since it points the
        // HTTP proxy at the server and clears the token, database, bus and click-guard state.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startUpMakesTheFoldersReadsTheVersionAndReadiesTheDownloader() throws Exception {
        assertTrue(app instanceof MainApp);
        assertTrue(new File(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/image/").isDirectory());
        assertEquals("1.0", MainApp.VERSION_NAME);
        assertEquals(1, MainApp.VERSION_CODE);
        // A one-slot array lets the anonymous listener write the result: 0 means no callback yet,
        // -1 means failure, and any other value is the code passed to onDownloaded.
        final int[] code = new int[1];
        File apk = new File(app.getCacheDir(), "start.apk");
        // download only reports whether the request was accepted; the listener is called later,
        // which is why the test polls with await.
        assertTrue(DownloadManager.getInstance().download("http://app.bookstore.example/app/melnodex-read.apk",
                apk.getPath(), new DownloadListener() {
                    @Override
                    public void onDownloaded(int c, File file) {
                        code[0] = c;
                    }

                    @Override
                    public void onDownloadFailed(Throwable throwable) {
                        code[0] = -1;
                    }
                }));
        // Polls until either callback has written a non-zero value, failing after 10 s.
        TestBackend.await(() -> code[0] != 0);
        assertEquals(200, code[0]);
        assertTrue(apk.length() > 0);
    }

    /**
     * Builds the broadcast the push library sends on a tap, limited to this package so that only
     * the app's own receiver gets it; the extra carries the JSON payload.
     */
    private static Intent opened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage("com.melnodex.novel.read")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void pushNotificationOpensItsPageItsSchemaOrTheMainScreen() {
        // Type 1 carries a url, which the receiver opens in BrowserActivity.
        app.sendBroadcast(opened("{\"type\":1,\"url\":\"http://app.bookstore.example/news/1\"}"));
        // Broadcast receivers run on the main looper, so the broadcast is handled only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://app.bookstore.example/news/1", Screens.next(BrowserActivity.class).getStringExtra("url"));

        // Type 2 carries a schema, which is started as an intent whose data is that URI, so
        // Screens.next is asked with no class.
        app.sendBroadcast(opened("{\"type\":2,\"schema\":\"melnodex://book/1001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("melnodex://book/1001", Screens.next(null).getDataString());

        // Any other type, here 3, falls back to the main screen.
        app.sendBroadcast(opened("{\"type\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
        Screens.next(MainActivity.class);

        // extras that are not JSON open nothing
        app.sendBroadcast(opened("not json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shutdownDropsTheNoticesNotYetDelivered() {
        // Proves that ShutdownBroadcastReceiver is declared for ACTION_SHUTDOWN in the manifest,
        // not merely callable.
        boolean registered = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_SHUTDOWN), 0)) {
            registered |= ShutdownBroadcastReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(registered);
        final int[] delivered = new int[1];
        String shelf = "com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt";
        // Subscribing under the shelf fragment's class name receives what is sent to that page.
        RxBus.getInstance().register(shelf, BusEvent.class).subscribe(event -> delivered[0]++);
        // refreshCache runs before the shutdown, so the receiver has undelivered work to drop; the
        // count must stay 0 even after the looper idles.
        CacheHelper.refreshCache();
        new ShutdownBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, delivered[0]);
        // Removes the subscription so it does not outlive this test.
        RxBus.getInstance().unregister(shelf, null);
    }
}
