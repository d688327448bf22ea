/*
 * Routes one tapped push message entirely inside the constructor: creating the object is the
 * action, and the instance keeps no state afterward. Exactly one target is tried, and a null
 * context or entity makes the tap do nothing.
 */
package com.melnodex.novel.read.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.novel.read.activity.BrowserActivity;
import com.melnodex.novel.read.entity.PushMsgEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.LogUtils;

/**
 * Opens what a tapped push notification points at: its url in the in-app web page, else its
 * schema (scheme jump) with the app that handles it, else the main screen.
 */
public class PushMessageHandler {

    public PushMessageHandler(Context context, PushMsgEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        // An empty url falls through to the schema, so a message carrying both opens only the url.
        if (!TextUtils.isEmpty(entity.url)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", entity.url);
            // The context may not be an Activity, and starting an activity from any other context
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(entity.schema)) {
            // Without an app for the schema, startActivity throws; the tap is then only logged,
            // with no fallback to the main screen.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.schema));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("JIGUANG-Example", "no app for schema " + entity.schema);
            }
        } else {
            AppNavigator.openMainActivityClearTop(context);
        }
    }
}
