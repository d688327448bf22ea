/*
 * On the broadcast it receives, releases the stats cache through CacheHelper, doing nothing when
 * no context is given.
 */
package com.melnodex.novel.read.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.novel.read.stats.cache.CacheHelper;

public class ShutdownBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        CacheHelper.release();
    }
}
