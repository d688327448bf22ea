/*
 * Static helpers reached through MainApp's context and shared preferences. They cover call
 * debouncing, the system screen-off timeout, analytics events, numeric id generation, share links,
 * a persisted device UUID, the current process name and emulator detection. isCalledRecently and
 * generateId keep state in static fields, so their results depend on earlier calls from anywhere
 * in the process.
 */
package com.melnodex.novel.read.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SystemUtils {
    private static long lastCallTime;
    private static int lastIdSuffix;// 上次生成的后缀

    /**
     * Returns true when the previous accepted call was less than millisRange ms ago, and in that
     * case does not restamp. For example, with range 500 and a stamp at 1000 ms, a call at 1300
     * returns true, and a call at 1600 returns false and restamps. An elapsed time of 0 also
     * counts as not recent.
     */
    public static boolean isCalledRecently(long millisRange) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCallTime;// 毫秒数
        if (0 < elapsed && elapsed < millisRange) {
            return true;
        }
        lastCallTime = now;
        return false;
    }

    /**
     * A negative argument means the saved "read_light_time" preference is used, with a default of
     * 1. Codes 1, 3 and 5 set 5, 15 and 30 minutes in ms; 7 restores MainApp's system value; any
     * other code changes nothing. Writing this system setting requires the write-settings
     * permission.
     */
    public static void setScreenOffTimeout(int lighttime) {
        if (lighttime < 0) {
            lighttime = MainApp.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                    .getInt("read_light_time", 1);
        }
        switch (lighttime) {
        case 1:// 5分钟
            Settings.System.putInt(MainApp.getContext().getContentResolver(), "screen_off_timeout", 5 * 1000 * 60);
            break;
        case 3:
            Settings.System.putInt(MainApp.getContext().getContentResolver(), "screen_off_timeout", 15 * 1000 * 60);
            break;
        case 5:
            Settings.System.putInt(MainApp.getContext().getContentResolver(), "screen_off_timeout", 30 * 1000 * 60);
            break;
        case 7:
            int defaultLightTime = MainApp.getSystemScreenOffTime();
            Settings.System.putInt(MainApp.getContext().getContentResolver(), "screen_off_timeout", defaultLightTime);
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing when there is no application context or the event id is empty.
     */
    public static void sendEvent(String id) {
        if (MainApp.getContext() == null || TextUtils.isEmpty(id)) {
            return;
        }
        MobclickAgent.onEvent(MainApp.getContext(), id);
    }

    // 取纳秒时间的后9位生成id，与上次相同则重新取
    public static Long generateId() {
        // Keeps the last 9 digits of nanoTime; for example, 123456789012345 gives 789012345. The
        // loop rereads the clock until that suffix differs from the previous one. Nine digits
        // always fit in an int, so parseInt cannot overflow.
        String idstr = String.valueOf(System.nanoTime());
        Long id = null;
        if (idstr.length() > 8) {
            int len = idstr.length();
            idstr = idstr.substring(len - 9, len);
            while (idstr.equals(String.valueOf(lastIdSuffix))) {
                idstr = String.valueOf(System.nanoTime());
                idstr = idstr.substring(len - 9, len);
            }
            lastIdSuffix = Integer.parseInt(idstr);
        } else {
            idstr = null;
        }

        // The random fallback is only used when nanoTime has fewer than 9 digits.
        if (TextUtils.isEmpty(idstr)) {
            id = Long.valueOf(generateRandomNumber());
        } else {
            id = Long.valueOf(idstr);
        }
        return id;
    }

    /**
     * 生成 [1000000, 1000000000]的随机数
     * 
     * @return
     */
    public static int generateRandomNumber() {
        // The seed mixes the current time with up to 1,000,000 extra, so calls within the same
        // millisecond are unlikely to get the same seed.
        Random rand = new Random(System.currentTimeMillis() + Math.round(Math.random() * 1000000));
        // nextInt gives 0..999999999, the modulo folds it into 0..999000000, and the offset shifts
        // it up; for example, 999500000 becomes 499999, then 1499999.
        return (rand.nextInt(1000000000) % 999000001) + 1000000;
    }

    /**
     * Returns null for a null or empty aid; otherwise the aid is inserted into the detail-page URL
     * unescaped.
     */
    public static String getShareUrl(String aid) {
        if (aid == null || "".equals(aid)) {
            return null;
        } else {
            String shareUrl = "http://m.reader.example/detail/" + aid + ".html";
            LogUtils.print("ahq", "getShareContentUrl:" + shareUrl);
            return shareUrl;
        }
    }

    /**
     * 获取设备唯一识别码
     * 
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceUuid() {
        // The UUID is cached under "uuid" in shared preferences, so only the first successful call
        // reads the device identifiers.
        String uuid = null;
        String id = null;
        String androidId = null;
        SharedPreferences sp = MainApp.getSharePrefer();
        uuid = sp.getString("uuid", "");
        if (uuid.equals("")) {
            androidId = android.provider.Settings.Secure.getString(MainApp.getContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // A failure to read the telephony device id, such as a missing permission, is treated
            // as having no id.
            try {
                TelephonyManager tm = (TelephonyManager) MainApp.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }

            } catch (Exception e) {
                id = null;
            }

            if (androidId == null) {
                androidId = "";
            }
            if (id == null) {
                id = "";
            }
            // When both sources are empty, null is returned and nothing is cached, so the next
            // call tries again.
            if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(id)) {
                return null;
            } else {
                // Each int hashCode is sign-extended into one 64-bit half. An empty string hashes
                // to 0, so if only one source exists, the other half is all zeros.
                UUID deviceUuid = new UUID(androidId.hashCode(), id.hashCode());
                uuid = deviceUuid.toString();
                // commit writes synchronously, so the value is on disk before the method returns.
                sp.edit().putString("uuid", uuid).commit();
            }
        }
        LogUtils.print("ahq", "uuid:" + uuid);
        LogUtils.print("ahq", "uuid:" + uuid.length());
        return uuid;
    }

    /**
     * 根据Pid，获取当前进程的名字，一般就是当前app的包名
     */
    public static String getCurrentProcessName() {
        // Returns "" without a context, but returns null when no running process matches this pid.
        if (null == MainApp.getContext()) {
            return "";
        }
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) MainApp.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : mRunningProcess) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 判断是否是模拟器
     * 
     * @return
     */
    public static int isEmulator() {
        // Returns 1 for an emulator and 0 otherwise. An all-zero device id or the model names
        // "sdk" or "google_sdk" count as an emulator. A missing telephony service or any exception
        // gives 0.
        try {
            TelephonyManager tm = (TelephonyManager) MainApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            if (tm != null) {
                imei = tm.getDeviceId();
                if (imei != null && imei.equals("000000000000000")) {
                    return 1;
                }
                return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk")) ? 1 : 0;
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }
}
