// Stand-in for the JPush SDK's JPushInterface, the push service entry. There is no push service
// here: init only records that it ran.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.i("JPushInterface", "init (no push service), debug " + debugMode);
    }
}
