/*
 * Wraps overridePendingTransition so every screen uses the same animations. enter supplies only
 * the incoming animation and exit only the outgoing one, with 0 meaning none for the other side.
 */
package com.melnodex.novel.read.transition;

import android.app.Activity;

import com.melnodex.novel.read.R;

/**
 * The screens' enter and exit transitions: a screen slides in from the right and slides out to
 * the right.
 */
public class LayoutSwitcher {

    public static void enter(Activity activity) {
        activity.overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * Finishes the activity first when finish is true.
     */
    public static void exit(Activity activity, boolean finish) {
        if (finish) {
            activity.finish();
        }
        activity.overridePendingTransition(0, R.anim.push_right_out);
    }
}
