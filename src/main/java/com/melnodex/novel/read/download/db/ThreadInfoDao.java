/*
 * Keeps each download range's progress in its own SQLite table, THREAD_INFO, one row per address
 * and thread id. getDb makes the helper on first use. Every public method is synchronized, because
 * the range threads of one download call updateThread at the same time. DownloadManager inserts
 * the rows once, updates finished as bytes arrive, reads them back on resume and deletes them when
 * the download ends.
 */
package com.melnodex.novel.read.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程进度的数据访问。It works from the Context, apart from the greenDAO session of
 * DaoHelper, in its own database: one row per download thread (address, byte range, bytes done),
 * so that a download broken off goes on where each thread stopped.
 */
public class ThreadInfoDao {

    private final Context mContext;
    private SQLiteOpenHelper mHelper;

    public ThreadInfoDao(Context context) {
        mContext = context;
    }

    /**
     * One download thread: it fetches bytes start..end (inclusive) of url; finished of them are saved.
     */
    public static class ThreadInfo {
        public String url;
        public int threadId;
        public long start;
        public long end;
        /**
         * Bytes of the range already written, so the next byte to fetch is start + finished;
         * fetchRange raises it as it writes.
         */
        public long finished;

        public ThreadInfo(String url, int threadId, long start, long end, long finished) {
            this.url = url;
            this.threadId = threadId;
            this.start = start;
            this.end = end;
            this.finished = finished;
        }
    }

    private SQLiteDatabase getDb() {
        if (mHelper == null) {
            // Version 1; onCreate makes the table the first time the database file is opened.
            mHelper = new SQLiteOpenHelper(mContext, "download-thread-db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE THREAD_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT,"
                            + " THREAD_ID INTEGER, START INTEGER, END INTEGER, FINISHED INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void insertThread(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("URL", info.url);
        values.put("THREAD_ID", info.threadId);
        values.put("START", info.start);
        values.put("END", info.end);
        values.put("FINISHED", info.finished);
        getDb().insert("THREAD_INFO", null, values);
    }

    public synchronized void updateThread(String url, int threadId, long finished) {
        ContentValues values = new ContentValues();
        values.put("FINISHED", finished);
        // Matches address and thread id together, so only that one range's row changes.
        getDb().update("THREAD_INFO", values, "URL = ? AND THREAD_ID = ?", new String[]{url, String.valueOf(threadId)});
    }

    public synchronized void deleteThreads(String url) {
        getDb().delete("THREAD_INFO", "URL = ?", new String[]{url});
    }

    public synchronized List<ThreadInfo> getThreads(String url) {
        List<ThreadInfo> list = new ArrayList<>();
        Cursor cursor = getDb().query("THREAD_INFO", new String[]{"THREAD_ID", "START", "END", "FINISHED"},
                "URL = ?", new String[]{url}, null, null, "THREAD_ID");
        while (cursor.moveToNext()) {
            list.add(new ThreadInfo(url, cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3)));
        }
        cursor.close();
        return list;
    }
}
