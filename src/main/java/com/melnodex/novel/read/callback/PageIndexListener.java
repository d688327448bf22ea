/*
 * Single-method callback; its argument is the index of the tab to refresh.
 */
package com.melnodex.novel.read.callback;

/**
 * The local import host: the fragment of the given tab index re-reads which files are on the shelf.
 */
public interface PageIndexListener {
    void onPageIndexChanged(int index);
}
