package com.melnodex.novel.read.download;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载管理：应用启动时以 DownloadConfig 初始化，记录正在下载的地址。
 */
public class DownloadManager {

    private static DownloadManager INSTANCE;

    private Context mContext;
    private DownloadConfig mConfig;
    /**
     * Addresses of the downloads in progress.
     */
    private final Set<String> mDownloadingUrls = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized DownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager();
        }
        return INSTANCE;
    }

    private DownloadManager() {
    }

    public void init(Context context, DownloadConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
    }

    /**
     * 该地址是否正在下载
     */
    public boolean isDownloading(String url) {
        return url != null && mDownloadingUrls.contains(url);
    }
}
