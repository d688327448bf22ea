/*
 * Downloads files over HTTP in several byte ranges at once and resumes them after a break.
 * download registers a DownloadTask by address and queues it on a pool sized by maxTaskCount. The
 * task loads its saved ranges from ThreadInfoDao, or makes new ones in createThreads, and runs one
 * thread per unfinished range through fetchRange. It waits for every range, then clears the saved
 * rows and tells the listener. init must come first, because it sets the context, the config and
 * the pool.
 */
package com.melnodex.novel.read.download;

import android.content.Context;
import android.text.TextUtils;

import com.melnodex.novel.read.callback.DownloadListener;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.download.db.ThreadInfoDao;
import com.melnodex.novel.read.download.db.ThreadInfoDao.ThreadInfo;
import com.melnodex.novel.read.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：应用启动时以 DownloadConfig 初始化，记录正在下载的地址。
 * Each download is a task; at most maxTaskCount tasks run at once. A task splits the file into
 * maxThreadCount byte ranges, fetched by one thread each, whose progress ThreadInfoDao keeps, so a
 * download broken off goes on from there the next time.
 */
public class DownloadManager {

    private static DownloadManager INSTANCE;

    private Context mContext;
    private DownloadConfig mConfig;
    private ExecutorService mTaskExecutor;
    /**
     * The downloads in progress, by address.
     */
    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();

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
        // Tasks beyond maxTaskCount wait in the pool's queue, and a count below 1 still gives one
        // worker.
        mTaskExecutor = Executors.newFixedThreadPool(Math.max(1, config.getMaxTaskCount()));
    }

    /**
     * 该地址是否正在下载
     */
    public boolean isDownloading(String url) {
        return url != null && mTasks.containsKey(url);
    }

    /**
     * Downloads url into filePath; the listener hears the end on a download thread. Returns false,
     * and starts nothing, before init, or when the address is already downloading.
     */
    public boolean download(String url, String filePath, DownloadListener listener) {
        if (mTaskExecutor == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        DownloadTask task = new DownloadTask(url, new File(filePath), listener);
        // If the address was already in mTasks, put returns the task that was there, and the new
        // task is not started.
        if (mTasks.put(url, task) != null) {
            return false;
        }
        mTaskExecutor.execute(task);
        return true;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /**
     * total is the file length and finished is the bytes written by all ranges; the range threads
     * add to finished under the task's lock. error keeps an IOException from any range thread and
     * is volatile so that run sees it after the joins.
     */
    private class DownloadTask implements Runnable {
        private final String url;
        private final File file;
        private final DownloadListener listener;
        private ThreadInfoDao dao;
        private long total;
        private long finished;
        private volatile IOException error;

        DownloadTask(String url, File file, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                dao = DaoHelper.getInstance().getThreadInfoDao();
                if (dao == null) {
                    dao = new ThreadInfoDao(mContext);
                }
                List<ThreadInfo> threads = dao.getThreads(url);
                // The saved ranges are rebuilt when the file is gone, because their finished
                // counts would point at bytes no longer on disk.
                if (threads.isEmpty() || !file.exists()) {
                    threads = createThreads();
                }
                // getThreads sorts by THREAD_ID and the last range ends at length - 1, so its end
                // plus one is the length. For example, ranges 0..2, 3..5 and 6..9 give total 10.
                total = threads.get(threads.size() - 1).end + 1;
                List<Thread> running = new ArrayList<Thread>();
                for (final ThreadInfo info : threads) {
                    finished += info.finished;
                    // Only ranges with bytes left get a thread. Range 3..5 with finished 3 has
                    // start + finished = 6 > 5, so it is skipped.
                    if (info.start + info.finished <= info.end) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetchRange(info);
                            }
                        });
                        running.add(thread);
                        thread.start();
                    }
                }
                for (Thread thread : running) {
                    thread.join();
                }
                if (error != null) {
                    throw error;
                }
                // The rows and the mTasks entry are removed before the listener runs, so the
                // listener may start the same address again. The 200 passed on is fixed, not the
                // server's reply code.
                dao.deleteThreads(url);
                mTasks.remove(url);
                if (listener != null) {
                    listener.onDownloaded(200, file);
                }
            } catch (Exception e) {
                LogUtils.e("download", url + " failed: " + e);
                // On failure the saved rows stay in ThreadInfoDao, so the next download of this
                // address resumes from them.
                mTasks.remove(url);
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }
        }

        /**
         * Asks the file length, makes the file that long and splits it into one range per thread.
         */
        private List<ThreadInfo> createThreads() throws IOException {
            // Old rows for the address go first, because the table has no key on address and
            // thread id, and a second insert would duplicate them.
            dao.deleteThreads(url);
            HttpURLConnection conn = open(url);
            long length;
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                length = conn.getContentLength();
            } finally {
                conn.disconnect();
            }
            // getContentLength gives -1 when the length is missing or exceeds an int, and such a
            // file is refused here, as is an empty one.
            if (length <= 0) {
                throw new IOException("unknown length");
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // The file gets its full length up front, so each thread can seek to its own offset
            // and write there.
            raf.setLength(length);
            raf.close();
            int count = Math.max(1, mConfig.getMaxThreadCount());
            // The last range takes the remainder: length 10 with 3 threads gives block 3 and
            // ranges 0..2, 3..5 and 6..9. When the length is below the count, block is 0 and every
            // range but the last is 0..-1, which run never fetches.
            long block = length / count;
            List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
            for (int i = 0; i < count; i++) {
                long start = i * block;
                long end = i == count - 1 ? length - 1 : start + block - 1;
                ThreadInfo info = new ThreadInfo(url, i, start, end, 0);
                dao.insertThread(info);
                threads.add(info);
            }
            return threads;
        }

        private void fetchRange(ThreadInfo info) {
            long from = info.start + info.finished;
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                conn = open(url);
                conn.setRequestProperty("Range", "bytes=" + from + "-" + info.end);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                InputStream in = conn.getInputStream();
                // A server that ignores Range sends the whole file: its head is skipped.
                for (long skip = code == HttpURLConnection.HTTP_OK ? from : 0; skip > 0; ) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        throw new IOException("file shorter than expected");
                    }
                    skip -= n;
                }
                raf = new RandomAccessFile(file, "rw");
                raf.seek(from);
                byte[] buffer = new byte[8192];
                long left = info.end - from + 1;
                long saved = System.currentTimeMillis();
                int len;
                // Each read is capped at the bytes left, so a whole-file 200 reply stops at end
                // and never writes into the next range.
                while (left > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    raf.write(buffer, 0, len);
                    left -= len;
                    info.finished += len;
                    // The lock is the task itself, which all its range threads share, so none of
                    // their additions to finished is lost.
                    synchronized (this) {
                        finished += len;
                    }
                    // Progress reaches the database at most every 500 ms. If a read then fails,
                    // the saved count can lag the file, and a resume fetches those bytes again at
                    // the same offsets.
                    if (System.currentTimeMillis() - saved > 500) {
                        saved = System.currentTimeMillis();
                        dao.updateThread(url, info.threadId, info.finished);
                        LogUtils.d("download " + url + ": " + finished * 100 / total + "%");
                    }
                }
                // The final count is saved even when the stream ended early, so a resume starts
                // right after the last byte written.
                dao.updateThread(url, info.threadId, info.finished);
                if (left > 0) {
                    throw new IOException("connection closed early");
                }
            } catch (IOException e) {
                error = e;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
