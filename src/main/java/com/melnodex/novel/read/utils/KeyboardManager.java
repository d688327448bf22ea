/*
 * Lazily created singleton that shows or hides the soft keyboard for a view. Showing is posted
 * with a delay of AppConstants.keyboardDelayMs (300 ms by default), while hiding runs at once. The
 * InputMethodManager field is refetched from the given context on each call.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    private static KeyboardManager instance;
    
    private InputMethodManager inputMethodManager;
    
    private KeyboardManager() {
    }
    
    /**
     * The instance is created on the first call and is not synchronized.
     */
    public static KeyboardManager getInstance() {
        if (null == instance) {
            instance = new KeyboardManager();
        }
        return instance;
    }
    
    
    /**
     * Null context or view is ignored. new Handler() binds to the calling thread's Looper, so this
     * must be called from a thread that has one, such as the main thread.
     */
    public void showSoftInput(final Context context, final View view) {
        if (null == context || null == view) {
            return;
        }
        
        // The delay gives the view time to be attached and focused before the keyboard is
        // requested; the context and view are held until the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            }
        }, AppConstants.keyboardDelayMs);
    }
    
    public void hideSoftInput(Context context, View view) {
        if (null == context || null == view) {
            return;
        }
        
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED; the view's
        // window token identifies which window to hide it from.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
