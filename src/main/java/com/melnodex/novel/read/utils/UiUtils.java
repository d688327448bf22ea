/*
 * Wraps the application context and main-thread handler held by MainApp, and toggles full-screen
 * window and decor-view flags. The show and hide pair sets or clears FLAG_FULLSCREEN, while the
 * enable and disable pair works with FLAG_FORCE_NOT_FULLSCREEN. Each of the four skips the
 * decor-view step on the U705T model and below API 14. runOnUiThread runs a task inline when
 * already on the main thread and otherwise posts it to the main handler.
 */
package com.melnodex.novel.read.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melnodex.novel.read.app.MainApp;

public class UiUtils {

    /**
     * 获得上下文
     */
    public static Context getAppContext() {
        return MainApp.getContext();
    }

    /**
     * 通过布局id来获得View的实例
     *
     * @param layoutId
     */

    public static View inflateLayout(int layoutId) {
        if (getAppContext() == null) {
            return null;
        }
        // With a null parent, the root's layout_ attributes are ignored; the overload below keeps
        // them.
        View view = LayoutInflater.from(getAppContext()).inflate(layoutId, null);
        return view;
    }

    public static View inflateLayout(int layoutId, ViewGroup viewgroup) {
        if (getAppContext() == null) {
            return null;
        }
        // The view gets layout params from viewgroup, but attachToRoot is false, so the caller
        // must add it.
        View view = LayoutInflater.from(getAppContext()).inflate(layoutId, viewgroup, false);
        return view;
    }

    /**
     * 退出全屏，显示系统状态栏
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public static void showSystemUi(Window window) {
        LogUtils.log("ahq", "showSystemUI Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        LogUtils.log("ahq", "showSystemUI Build.MANUFACTURER.SDK_INT:" + Build.MANUFACTURER);

        // The window flag is cleared before the device check, so even the U705T leaves full
        // screen; only the decor flags are skipped there.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (isU705Device()) {
            return;
        }
        // Android4.0以下（即api14以下）没有这些属性，所以在设置之前首先判断下版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            View decorView = window.getDecorView();

            // Starts from the current flags and clears only the three full-screen bits, keeping
            // any others.
            int uiOptions = decorView.getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions &= ~(View.SYSTEM_UI_FLAG_FULLSCREEN);

                uiOptions &= ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                uiOptions &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @SuppressLint("NewApi")
    public static void hideSystemUi(Window window) {
        LogUtils.log("ahq", "hideSystemUI Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        LogUtils.log("ahq", "hideSystemUI Build.MANUFACTURER:" + Build.MANUFACTURER);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isU705Device()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // All decor flags are replaced by these three, so other bits are dropped. Between
                // API 14 and 15 the flags are reset to 0.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                decorView.setSystemUiVisibility(0);
            }
        }
    }

    @SuppressLint("NewApi")
    public static void enableLayoutFullscreen(Window window) {
        // FLAG_FORCE_NOT_FULLSCREEN forces the status bar to show over FLAG_FULLSCREEN, while the
        // decor flags let content lay out beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (isU705Device()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                decorView.setSystemUiVisibility(0);
            }
        }
    }


    public static void disableLayoutFullscreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (isU705Device()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Android4.0以下（即api14以下）没有这些属性，所以在设置之前首先判断下版本号

            View decorView = window.getDecorView();

            int uiOptions = decorView.getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Existing flags are kept and the stable, layout-fullscreen and fullscreen bits
                // are ORed in, so the status bar can hide again once the force flag is gone.
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static boolean isU705Device() {
        // Exact, case-sensitive comparison against Build.MODEL.
        if (Build.MODEL.equals("U705T")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取主线程Id
     */
    public static long getMainThreadId() {
        return MainApp.getMainThreadId();
    }

    /**
     * 获取主线程的handler
     */
    public static Handler getMainThreadHandler() {
        return MainApp.getMainHandler();
    }

    /**
     * 判断当前线程是否是主线程
     *
     * @return true 当前线程是主线程
     */
    public static boolean isMainThread() {
        // Process.myTid() is a Linux thread id, so MainApp's stored value must come from the same
        // call made on the main thread.
        return Process.myTid() == getMainThreadId();
    }

    /**
     * 安全的执行任务
     *
     * @param task 保证task是在主线程里面执行的
     */
    public static void runOnUiThread(Runnable task) {
        if (isMainThread()) {
            // On the main thread the task runs synchronously. From any other thread it is queued,
            // and this returns before it runs.
            task.run();
        } else {
            // 如果当前线程非主线程,借助于handler让其在主线程执行
            postToMainThread(task);
        }
    }

    /**
     * @param task 将task放在主线程的任务队列
     */
    public static boolean postToMainThread(Runnable task) {
        // Handler.post returns false when the main looper is exiting and the task was not queued.
        return getMainThreadHandler().post(task);
    }
}
