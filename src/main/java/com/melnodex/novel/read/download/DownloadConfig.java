/*
 * Holds the two limits DownloadManager reads in init and createThreads, both 1 by default. The
 * setters accept any int, and DownloadManager raises values below 1 to 1.
 */
package com.melnodex.novel.read.download;

/**
 * 下载器配置：同时进行的下载任务数和每个任务的线程数。
 */
public class DownloadConfig {

    private int maxTaskCount = 1;
    private int maxThreadCount = 1;

    public void setMaxTaskCount(int maxTaskCount) {
        this.maxTaskCount = maxTaskCount;
    }

    public void setMaxThreadCount(int maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
    }

    public int getMaxTaskCount() {
        return maxTaskCount;
    }

    public int getMaxThreadCount() {
        return maxThreadCount;
    }
}
