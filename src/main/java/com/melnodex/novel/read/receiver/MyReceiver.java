/*
 * Handles JPush broadcast intents by action: every intent and its extras are logged, and opened
 * notifications are the one action whose extras drive further work, being parsed into a
 * PushMsgEntity and handed to PushMessageHandler. Registration, received-notification, rich-push
 * and connection actions are only logged. Any exception while handling is caught in onReceive and
 * dropped.
 */
package com.melnodex.novel.read.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melnodex.novel.read.jpush.PushMessageHandler;
import com.melnodex.novel.read.entity.PushMsgEntity;
import com.melnodex.novel.read.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null extras bundle makes bundleToString throw before the first log, and the catch
            // below ends handling silently.
            Bundle bundle = intent.getExtras();
            LogUtils.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            // Comparing with the constant on the left means a null action falls through to the
            // final else branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the id key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                handleNotificationOpened(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.e("JIGUANG-Example", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){

        }

    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys are matched by name because Bundle values must be read with the right typed getter:
        // the notification id as int, the connection flag as boolean, the extra as JSON,
        // everything else as string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds no line, only a verbose log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.v("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Example: an extra of {"type":1,"url":"x"} appends two lines, both tagged
                    // with the bundle key, showing type - 1 and url - x.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged and skipped, and the remaining keys still print.
                    LogUtils.w("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                // getString yields null for a value that is not a string, so such entries print
                // value:null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleMessage(Context context, Bundle bundle){
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
    }

    // 解析通知附带的 extra 并交给推送处理
    private void handleNotificationOpened(Context context, Bundle bundle){
        // A missing extra gives null, and the JSONObject constructor then throws into the catch
        // below.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject pushExtra = new JSONObject(extras);

            PushMsgEntity entity = new PushMsgEntity();
            // The opt getters fill defaults instead of throwing: 0 for a missing type, an empty
            // string for missing text fields.
            int type = pushExtra.optInt("type");
            String schema = pushExtra.optString("schema");
            String url = pushExtra.optString("url");
            String extra = pushExtra.optString("extra");
            entity.type = type;
            entity.schema = schema;
            entity.url = url;
            entity.extra = extra;

            LogUtils.d("JIGUANG-Example", "type:" + type + " schema:" + schema);
            // The instance is not stored; the call is made only for what its constructor does.
            new PushMessageHandler(context, entity);

        }catch (Exception e){
            // Catches any Exception, so a failure while building or handing off the entity ends
            // here with this same log.
            LogUtils.e("JIGUANG-Example", "Unexpected: extras is not a valid json");
            return;
        }
    }


}
