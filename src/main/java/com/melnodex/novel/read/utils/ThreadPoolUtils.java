/*
 * Lazily creates shared executors on first use, a fixed pool and a cached pool, and keeps them in
 * static fields for the process lifetime.
 */
package com.melnodex.novel.read.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolUtils {

    private static ExecutorService fixedThreadPool; //固定线程数量
    private static ExecutorService cachedThreadPool; //缓存操作 开始不限制数量，有任务执行 没有执行完后 会缓存
    private static ExecutorService singleThreadPool;
    private static ScheduledExecutorService scheduledThreadPool; //定时器操作线程


    //固定 线程个数
    public static void executeFixed(Runnable command) {
        if (fixedThreadPool == null) {
            // At most 10 tasks run at once; further ones wait in the pool's queue.
            fixedThreadPool = Executors.newFixedThreadPool(10);
        }
        fixedThreadPool.execute(command);
    }

    //无限制的 线程
    public static void executeCached(Runnable command) {
        if (cachedThreadPool == null) {
            // Threads are created as needed and idle ones are reused, ending after 60 seconds
            // unused.
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        cachedThreadPool.execute(command);
    }


}
