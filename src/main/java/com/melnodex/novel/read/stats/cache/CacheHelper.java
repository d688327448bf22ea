package com.melnodex.novel.read.stats.cache;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;

/**
 * 缓存刷新：通知各页面重新读取已变化的数据。
 */
public class CacheHelper {

    /**
     * 书架数据已变化：书架页在主线程上从数据库重新读取（事件 10022）。
     */
    public static void refreshCache() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post("com.melnodex.novel.read.bookshelf.frgt.BookShelfFrgt", new BusEvent(10022));
            }
        });
    }
}
