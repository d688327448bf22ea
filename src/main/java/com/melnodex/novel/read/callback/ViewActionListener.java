/*
 * Both callbacks receive the tapped View, so one listener can serve both buttons.
 */
package com.melnodex.novel.read.callback;

import android.view.View;

/**
 * Listener of the title bar buttons: onViewShown for the left button, onViewClicked for the right
 * text button.
 */
public interface ViewActionListener {

    void onViewClicked(View view);

    void onViewShown(View view);
}
