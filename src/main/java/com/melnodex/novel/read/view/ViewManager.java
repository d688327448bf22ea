/*
 * Holds one process-wide instance, created lazily on the first getInstance call, that keeps the
 * context given to init.
 */
package com.melnodex.novel.read.view;

import android.content.Context;

/**
 * 视图管理：应用启动时以应用上下文初始化。
 */
public class ViewManager {

    private static ViewManager INSTANCE;

    private Context mContext;

    /**
     * Synchronized on the class, so two threads calling at the same time still share a single
     * instance.
     */
    public static synchronized ViewManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ViewManager();
        }
        return INSTANCE;
    }

    private ViewManager() {
    }

    public void init(Context context) {
        mContext = context;
    }
}
