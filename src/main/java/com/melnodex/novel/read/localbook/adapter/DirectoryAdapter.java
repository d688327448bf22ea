/*
 * Begins with no list, so it shows zero rows until setFileInfos supplies one; every row is drawn
 * by FileListAdapter.
 */
package com.melnodex.novel.read.localbook.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * The rows of one folder in the folder browser (DirectoryBrowserFragment hands the list over later).
 */
public class DirectoryAdapter extends FileListAdapter {

    public DirectoryAdapter(Context context, Handler handler) {
        super(null, context, handler);
    }
}
