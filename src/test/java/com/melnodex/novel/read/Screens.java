/*
 * Helpers the tests use to drive the app like a user under Robolectric: find a view by its text,
 * tap it, type into a field, and follow the activities the app starts. Waiting is done by
 * TestBackend.await polling a condition. After each tap the main looper is idled, so work posted
 * by the click runs before the next check. Screen changes never happen by themselves: next takes
 * the next started intent from the application's shadow, and open builds that activity. Tests must
 * therefore consume intents in the same order the app starts them.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.novel.read.activity.MainActivity;
import com.melnodex.novel.read.view.SpecialTab;
import com.melnodex.novel.read.view.SpecialTabRound;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.List;

/** What the job tests do as a user: open the main screen on a tab, find a text, tap, follow a screen. */
public final class Screens {

    /** The main screen's tabs, as the last openTab found them. */
    static final List<View> tabs = new ArrayList<>();

    private Screens() {
    }

    /** Starts the main screen, waits for its tabs and selects the tab; returns that tab's page. */
    public static View openTab(int tab) throws Exception {
        // Every call builds a fresh MainActivity. Each polling round clears the list and collects
        // the tabs again, so the list never holds duplicates, and exactly five tabs means the tab
        // bar is complete.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> {
            tabs.clear();
            collect(main.getWindow().getDecorView(), tabs);
            return tabs.size() == 5;
        });
        // Clicking the tab and then idling the looper lets the pager switch to that page before
        // the page's view is read.
        tabs.get(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static void collect(View view, List<View> tabs) {
        // Collection stops at a tab view and does not descend into its children.
        if (view instanceof SpecialTab || view instanceof SpecialTabRound) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    /** A shown text view whose text holds the given text, or null. */
    public static TextView find(View view, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside a hidden or gone
        // container is never matched.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching uses contains: a label reading 金币:120 is found by the text 金币:. The first match
        // in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the view shows the text, and returns the text view. */
    public static TextView await(final View view, final String text) throws Exception {
        try {
            TestBackend.await(() -> find(view, text) != null);
        } catch (AssertionError e) {
            // The failure message lists every shown text, each one prefixed with a bar, so it is
            // clear what was on screen instead.
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(view, new StringBuilder()));
        }
        return find(view, text);
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // isShown also checks ancestors, so only texts actually on screen are listed.
        if (view instanceof TextView && view.isShown()) {
            out.append('|').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The text of a toast, a plain one or the app's own toast view. */
    static String text(Toast toast) {
        // The app's own toasts carry a custom view with a toast_msg text. For a toast without that
        // view this returns null.
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_msg);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the latest toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Falls back to the plain toast text when there is no toast, or when the latest toast has
        // no toast_msg view.
        return toast == null || text(toast) == null ? ShadowToast.getTextOfLatestToast() : text(toast);
    }

    /** Waits for a plain toast with the text, or one of the app's toast views whose text starts with it. */
    public static void awaitToast(String text) throws Exception {
        try {
            TestBackend.await(() -> {
                // Plain toasts match exactly through ShadowToast. Custom toast views match by
                // prefix, so a longer message that starts with the text also passes.
                // String.valueOf turns a null text into the word "null" instead of throwing.
                if (ShadowToast.showedToast(text)) {
                    return true;
                }
                for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    if (String.valueOf(text(toast)).startsWith(text)) {
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; latest: " + toast());
        }
    }

    /** Waits as a user would before a step that closes a screen: the app ignores a screen exit within half a second (wall clock) of the last. */
    static void pause() throws InterruptedException {
        Thread.sleep(600);
    }

    /** Taps the view, or the nearest clickable one around it, and lets the main looper run. */
    static void tap(View view) {
        // Walks up to the nearest clickable ancestor, so tapping a text inside a clickable row
        // clicks the row. If nothing up the chain is clickable, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id in the activity. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Types into the text field with the id. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next screen started, which must be of the class (null: another app's screen). */
    public static Intent next(Class<? extends Activity> cls) {
        // Takes the intent off the queue, so each started screen can be read only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // A null class skips the component check, for intents aimed at other apps.
        if (cls != null) {
            assertEquals(cls.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Waits for a screen to start (after a reply), which must be of the class. */
    static Intent awaitNext(Class<? extends Activity> cls) throws Exception {
        // peek leaves the intent queued, so the next call below still reads it.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(cls);
    }

    /** Starts the next screen, which must be of the class, as the system would. */
    static <T extends Activity> T open(Class<T> cls) {
        // Builds the activity from the started intent itself, so its extras reach the new screen.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }
}
