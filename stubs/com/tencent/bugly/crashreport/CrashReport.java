// Stand-in for the bugly SDK's CrashReport. There is no crash report service here: crashes are left
// to the default handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "init (no crash report service)");
    }
}
