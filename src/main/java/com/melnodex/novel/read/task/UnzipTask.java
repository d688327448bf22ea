/*
 * Extracts a zip on a new background thread each time execute is called. unzip streams entries
 * from a ZipInputStream into files under destDir. execute then deletes the zip if asked and sends
 * UNZIP_DONE. Any IOException ends the work early and is only printed, so the zip is kept and no
 * message is sent.
 */
package com.melnodex.novel.read.task;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into a folder on a background thread, optionally deleting the zip, then sends
 * what == 300 to the handler (when there is one).
 */
public class UnzipTask {

    public static final int UNZIP_DONE = 300;

    private final String zipPath;
    private final String destDir;
    private final boolean deleteZip;
    private final Handler handler;

    public UnzipTask(String zipPath, String destDir, boolean deleteZip, Handler handler) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.deleteZip = deleteZip;
        this.handler = handler;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unzip();
                    if (deleteZip) {
                        // Runs only after every entry was written; the delete's boolean result is
                        // not checked.
                        new File(zipPath).delete();
                    }
                    if (handler != null) {
                        // The message arrives on the thread of the handler's own looper, not on
                        // this worker thread.
                        handler.sendEmptyMessage(UNZIP_DONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void unzip() throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            // getNextEntry returns null after the last entry. Each call positions the stream at
            // that entry's data, which the inner loop reads until -1.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created first because a file entry can come without its
                // directory entry. An existing file at the path is overwritten.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
