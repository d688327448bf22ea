package com.melnodex.novel.read.download.db;

import android.content.Context;

/**
 * 下载线程进度的数据访问。It works from the Context, apart from the greenDAO session of
 * DaoHelper; DaoHelper only creates it (the downloader's progress records come with it later).
 */
public class ThreadInfoDao {

    private final Context mContext;

    public ThreadInfoDao(Context context) {
        mContext = context;
    }
}
