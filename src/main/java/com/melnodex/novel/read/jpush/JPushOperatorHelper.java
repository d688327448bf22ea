/*
 * A lazily made singleton whose four handlers write the received JPushMessage to the debug log
 * under one tag. The Context argument is not used, and nothing else is done with a result.
 */
package com.melnodex.novel.read.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.melnodex.novel.read.utils.LogUtils;

/**
 * Receives the results of the JPush tag, alias, tag-check and mobile-number operations
 * (MTJPushMessageReceiver). The app starts none of these operations, so the results are only logged.
 */
public class JPushOperatorHelper {

    /**
     * Shared by all four log lines, so the results can be filtered by this one tag.
     */
    private static final String TAG = "JIGUANG-Example";
    private static JPushOperatorHelper instance;

    /**
     * Synchronized, so callers on different threads get the same instance.
     */
    public static synchronized JPushOperatorHelper getInstance() {
        if (instance == null) {
            instance = new JPushOperatorHelper();
        }
        return instance;
    }

    private JPushOperatorHelper() {
    }

    public void handleTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "[JPushOperatorHelper] tag result: " + jPushMessage);
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "[JPushOperatorHelper] check tag result: " + jPushMessage);
    }

    public void handleAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "[JPushOperatorHelper] alias result: " + jPushMessage);
    }

    public void handleMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d(TAG, "[JPushOperatorHelper] mobile number result: " + jPushMessage);
    }
}
