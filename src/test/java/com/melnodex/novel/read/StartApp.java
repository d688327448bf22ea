/*
 * Runs the whole app as one Robolectric test and saves a PNG of every screen it reaches. start
 * fires the launcher intent, then keeps launching whatever activity the previous one started until
 * none is left; it clicks the tabs of that last activity and opens the first shelf book. launch,
 * settle and save work as a unit: each screen is built, given time to load by advancing the looper
 * while sleeping, and then drawn into a numbered file. Native graphics mode is what lets
 * decor.draw produce real pixels.
 */
package com.melnodex.novel.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt;
import com.melnodex.novel.read.view.SpecialTab;
import com.melnodex.novel.read.view.SpecialTabRound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The start command (not a test; left out of the normal test run): `mvn -B test -Pstart`. Starts
 * the backend stand-in on a free port, points the app at it with the HTTP proxy setting, launches
 * the manifest's launcher activity under Robolectric, follows each activity it starts, taps the
 * main screen's five tabs and opens the first shelf book in the reader, saving a PNG of every
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The output folder, which the screens system property can override.
     */
    private final File screens = new File(System.getProperty("screens", "target/screens"));
    /**
     * Counts the saves, so file names sort in the order the screens were reached.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        BackendServer server = TestBackend.start();
        System.out.println("backend stand-in on port " + server.getPort() + "; screens in " + screens.getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each started intent is consumed as soon as it is launched. A screen that starts nothing
        // ends the chain.
        while (intent != null) {
            activity = launch(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }

        List<View> tabs = new ArrayList<>();
        collectTabs(activity.getWindow().getDecorView(), tabs);
        // Names label the screenshots by tab position.
        String[] names = {"shelf", "selected", "makemoney", "stacks", "my"};
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).performClick();
            settle(3);
            save(activity, "tab-" + names[i]);
        }

        // Goes back to the shelf tab before looking for its book list.
        tabs.get(0).performClick();
        settle(2);
        RecyclerView shelf = (RecyclerView) find(activity, BookShelfFrgt.class);
        // Clicking the row at adapter position 0 starts the reader. That row must already be laid
        // out, which the settle above allows for.
        shelf.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(3);
        Activity reader = launch(shadowOf(app).getNextStartedActivity());
        // a tap on the right of the page turns to the next one, the first page of chapter text
        View page = reader.getWindow().getDecorView();
        // At 360dp wide with xhdpi the window is 720x1280 px, so the tap lands near x 648, y 640.
        tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.5f);
        settle(3);
        save(reader, "reader-page");
    }

    private static void tap(View view, float x, float y) {
        // A down event and an up event at the same point, 50 ms apart, form a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the activity the intent names, lets it load, saves its screen. */
    private Activity launch(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, because the activity type is
        // known only at run time.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(4);
        save(activity, type.getSimpleName());
        return activity;
    }

    /** Runs the main looper for a while, as the app does while replies and ads arrive. */
    private static void settle(int seconds) throws Exception {
        // Each second is ten steps of 100 ms. The looper's clock advances, and the thread sleeps
        // the same wall time so replies from the server's threads can arrive. settle(4) is 40
        // rounds, about 4 seconds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void collectTabs(View view, List<View> tabs) {
        if (view instanceof SpecialTab || view instanceof SpecialTabRound) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    /** The shelf's book list: the first RecyclerView inside the shelf fragment's view. */
    private static View find(Activity activity, Class<?> fragment) {
        // Searches the top-level fragments and their child fragments. Within each top-level
        // fragment, its children are checked before the fragment itself.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (fragment.isInstance(child)) {
                    return firstList(child.getView());
                }
            }
            if (fragment.isInstance(f)) {
                return firstList(f.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order.
     */
    private static View firstList(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screens.mkdirs();
        // The counter is padded to two digits, so the third save named tab-shelf becomes
        // 03-tab-shelf.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen " + file);
    }
}
