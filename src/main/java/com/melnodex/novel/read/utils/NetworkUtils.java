/*
 * Classifies the active connection into the four NETWORK_ codes and can show a toast when offline.
 * Every public method ends in getNetworkType(Context). The two-argument form adds the tip,
 * getNetworkState and checkNetwork are aliases of it, and isConnected checks the app context for
 * any code other than NETWORK_NONE.
 */
package com.melnodex.novel.read.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.novel.read.app.MainApp;

/**
 * 网络状态：0 无网络，1 WIFI，2 移动网络，3 其他网络。
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network, or a network not yet connected all
        // count as NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other connected type, such as ethernet, is NETWORK_OTHER.
        return NETWORK_OTHER;
    }

    /**
     * @param showTips 无网络时是否提示
     */
    public static int getNetworkType(Context context, boolean showTips) {
        int type = getNetworkType(context);
        if (type == NETWORK_NONE && showTips) {
            // The tip shows only for NETWORK_NONE; the type is returned either way.
            ToastUtils.showShortToastText("网络不可用，请检查网络设置");
        }
        return type;
    }

    public static int getNetworkState(Context context, boolean showTips) {
        return getNetworkType(context, showTips);
    }

    public static int checkNetwork(Context context, boolean showTips) {
        return getNetworkType(context, showTips);
    }

    public static boolean isConnected() {
        return getNetworkType(MainApp.getContext()) != NETWORK_NONE;
    }
}
