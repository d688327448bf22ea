/*
 * Sets up the app process when it starts: only in the main process (the one whose name equals the
 * package name) does onCreate create storage folders, start the speech, share, push and
 * crash-report SDKs, and configure the download manager and the JS bridge. Along the way it stores
 * the main thread's Handler, Looper, Thread and thread id, the system screen-off timeout and the
 * version info in static fields, which the static getters expose to the rest of the app. Those
 * getters return null or 0 until onCreate has run in the main process; only the Context is also
 * set in other processes.
 */
package com.melnodex.novel.read.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.jsbridge.JsBridgeConfig;
import com.melnodex.novel.read.download.DownloadConfig;
import com.melnodex.novel.read.download.DownloadManager;
import com.melnodex.novel.read.jsbridge.module.JsToNativeModule;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppVersionUtils;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.view.ViewManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.geometerplus.android.fbreader.FBReaderApplication;

public class MainApp extends FBReaderApplication {
  /**
   * 上下文
   */
  private static Context              mContext;
  /**
   * 主线程Handler
   */
  private static Handler              mMainThreadHandler;
  /**
   * 主线程Looper
   */
  private static Looper               mMainThreadLooper;
  /**
   * 主线程
   */
  private static Thread               mMainThead;
  /**
   * 主线程Id
   */
  private static int                  mMainTheadId;
  /**
   * 系统设置的息屏时间
   */
  private static int                  mSystemScreenOffTime;
  public static  int                  VERSION_CODE;
  public static  String               VERSION_NAME;
  public static  boolean              isDebug;

  /**
   * Share platform keys are registered in the constructor, so they are in place before onCreate
   * runs.
   */
  public MainApp() {
    PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com/sina2/callback");
    PlatformConfig.setWeixin("", "");
    PlatformConfig.setQQZone("", "");
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex must be installed right after the base context is attached, before any class from a
    // secondary dex file is loaded on devices without native multidex support.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Stored before the process check, so getContext works in every process of the app, not only
    // the main one.
    mContext = getApplicationContext();
    String currentProcessName = SystemUtils.getCurrentProcessName();
    // A null or empty process name, or any process other than the main one, skips all remaining
    // setup.
    if (!TextUtils.isEmpty(currentProcessName) && getPackageName().equals(currentProcessName)) {
      //Android 7.0 访问文件权限
      if (Build.VERSION.SDK_INT >= 24) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure(); // 这一句可以省略
      }
      // Any exception while creating folders is ignored, so startup carries on without them.
      try {
        FileUtils.ensureDirectory(AppConstants.StorageConfig.externalStorageRoot + "");
        FileUtils.ensureDirectory(Environment.getExternalStorageDirectory()
                                             .getAbsolutePath() + SystemUtils.getCurrentProcessName() + "/");
        FileUtils.ensureDirectory(AppConstants.StorageConfig.externalStorageRoot + "");
        FileUtils.ensureDirectory(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/image/");
        FileUtils.ensureDirectory(AppConstants.StorageConfig.externalStorageRoot + "");
      }
      catch (Exception e) {
      }
        /*
        语音识别功能配置
         */
      SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
      UMShareAPI.get(this);
      JPushInterface.setDebugMode(false);
      JPushInterface.init(this);
      mContext = getApplicationContext();
      // A Handler built with no arguments binds to the current thread's Looper; onCreate runs on
      // the main thread, so getMainHandler posts to the UI thread.
      mMainThreadHandler = new Handler();
      mMainThreadLooper = getMainLooper();
      mMainThead = Thread.currentThread();
      // The Linux thread id from Process.myTid, which is a different number from Thread.getId;
      // compare it with Process.myTid.
      mMainTheadId = android.os.Process.myTid();
      ViewManager.getInstance()
                 .init(getContext());
      // Read once at startup; later changes to the system setting are not seen by
      // getSystemScreenOffTime.
      mSystemScreenOffTime = getScreenOffTimeFromSystem();
      VERSION_CODE = AppVersionUtils.getVersionCode();
      VERSION_NAME = AppVersionUtils.getVersionName();
      initDownloader();
      initJsBridge();
      CrashReport.initCrashReport(this.getContext(), "", false);
    }
  }

  /**
   * Keeps count of started activities: each start adds one and each stop subtracts one, so 0 means
   * no activity of the app is visible.
   */
  private void registerActivityLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStopped(Activity activity) {
        LogUtils.log("MainApp--->>>>", activity + "onActivityStopped");
        count--;
        if (count == 0) {

        }
      }

      @Override
      public void onActivityStarted(Activity activity) {
        LogUtils.log("onActivityStarted--->>>>start");
        if (count == 0) {

        }
        count++;
        LogUtils.log("onActivityStarted--->>>>end");
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.log("jdoe", activity + "onActivitySaveInstanceState");
      }

      @Override
      public void onActivityResumed(Activity activity) {
        LogUtils.log("jdoe", activity + "onActivityResumed");
      }

      @Override
      public void onActivityPaused(Activity activity) {
        LogUtils.log("jdoe", activity + "onActivityPaused");
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        LogUtils.log("jdoe", activity + "onActivityDestroyed");
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.log("jdoe", activity + "onActivityCreated");
      }
    });

  }

  /**
   * Number of activities started but not yet stopped; changed only by the lifecycle callbacks
   * above.
   */
  int count = 0;

  private void initDownloader() {
    DownloadConfig config = new DownloadConfig();
    // One task with one thread, so downloads run one after another.
    config.setMaxTaskCount(1);
    config.setMaxThreadCount(1);
    DownloadManager.getInstance()
                   .init(getApplicationContext(), config);
  }

  private void initJsBridge() {
    // Bridge calls use the protocol name "JSBridge" and reach JsToNativeModule as the default
    // module.
    JsBridgeConfig.getSetting()
                  .setProtocol("JSBridge")
                  .registerDefaultModule(JsToNativeModule.class)
                  .debugMode(false);
  }

  // 获取 上下文
  public static Context getContext() {
    return mContext;
  }

  /**
   * 获取系统屏幕息屏时间
   *
   * @return 单位毫秒
   */
  public static int getSystemScreenOffTime() {
    return mSystemScreenOffTime;
  }

  /**
   * 从系统设置中获取系统息屏时间
   */
  private int getScreenOffTimeFromSystem() {
    // Fallback of 1000 * 60 * 5 = 300000 ms (five minutes), returned when the setting is missing.
    int screenOutTime = 1000 * 60 * 5;
    try {
      screenOutTime = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    }
    catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return screenOutTime;
  }

  public static SharedPreferences getSharePrefer() {
    return PreferenceManager.getDefaultSharedPreferences(getContext());
  }

  /**
   * 获取主线程Handler
   */
  public static Handler getMainHandler() {
    return mMainThreadHandler;
  }

  /**
   * 获取主线程Looper
   *
   * @return looper
   */
  public static Looper getMainThreadLooper() {
    return mMainThreadLooper;
  }

  /**
   * 获取主线程
   */
  public static Thread getMainThread() {
    return mMainThead;
  }

  /**
   * 获取主线程id
   */
  public static int getMainThreadId() {
    return mMainTheadId;
  }

  /**
   * True only when the front task's top activity class name starts with this package; e.g. top
   * activity com.melnodex.novel.read.MainActivity gives true, while an activity from another
   * package, or no task info, gives false.
   */
  public static boolean isAppRunning() {
    final String packageName = getContext().getPackageName();
    final String topActivityClassName = getTopActivityName(getContext());
    return !(packageName == null || topActivityClassName == null) && topActivityClassName.startsWith(packageName);
  }

  public static String getTopActivityName(Context context) {
    String topActivityClassName = null;

    final ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
    // Asks for at most one task, the front one; a null or empty list leaves the result null.
    List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
    if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
      ComponentName topActivity = runningTaskInfos.get(0).topActivity;
      topActivityClassName = topActivity.getClassName();
    }
    return topActivityClassName;
  }
}
