/*
 * Keeps the time of the last chapter-update check in shared preferences and says whether four
 * hours have passed since then. saveTimeStamp stores the time, and hascheckUpdate reads it back
 * through getTimeStamp.
 */
package com.melnodex.novel.read.fbreader.model;

import com.melnodex.novel.read.app.MainApp;

public class UpdateChapterBatchModel {
    public static String UPDATE_CHAPTER_BATCH_TIMESTAMP = "update_chapter_batch_timestamp";//上次检测章节更新的时间

    public static UpdateChapterBatchModel instance = null;

    public static UpdateChapterBatchModel getInstance() {
        if (instance == null) {
            instance = new UpdateChapterBatchModel();
        }
        return instance;
    }




    private UpdateChapterBatchModel() {
    }


    /**
     * 保存上次检测章节更新的时间
     */
    public void saveTimeStamp(long time) {
        // commit writes the preference synchronously before returning.
        MainApp.getSharePrefer().edit().putLong(UPDATE_CHAPTER_BATCH_TIMESTAMP, time).commit();
    }

    public long getTimeStamp() {
        // Defaults to 0 when nothing has been saved, so the first hascheckUpdate call is always
        // true.
        return MainApp.getSharePrefer().getLong(UPDATE_CHAPTER_BATCH_TIMESTAMP, 0);
    }


    /**
     * 是否需要检测更新  4 小时检测一次
     */
    public boolean hascheckUpdate() {
        Long showTimeStamp = getTimeStamp();
        // 1000 * 60 * 60 * 4 = 14,400,000 ms, which fits in an int. A gap of exactly four hours
        // already counts as due.
        if (System.currentTimeMillis() - showTimeStamp >= 1000 * 60 * 60 * 4) {
            return true;
        } else {
            return false;
        }
    }


}
