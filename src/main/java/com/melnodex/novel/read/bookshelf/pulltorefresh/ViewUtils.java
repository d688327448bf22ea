/*
 * Static helpers that forward straight to the View methods of the same names, so callers have one
 * place for posting to the next frame and for setting backgrounds.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    /**
     * Runs the runnable on the view's next animation frame.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
