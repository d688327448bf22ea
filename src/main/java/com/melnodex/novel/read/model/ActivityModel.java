/*
 * Holds the activity configuration item. loadDatas fetches the item from the server at most once
 * per four-hour window, measured from a stored wall-clock timestamp. setItem keeps the item both
 * in memory and as JSON in preferences, so getItem can fall back to the stored copy when the field
 * is empty. A separate blind-box timestamp, compared on the boot-relative clock, gates a
 * twenty-minute check.
 */
package com.melnodex.novel.read.model;

import android.os.SystemClock;

import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.response.ActivityResponse;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.PrefsUtils;
import com.google.gson.Gson;

/**
 * 活动配置
 */
public class ActivityModel {

    /**
     * Preference key for the wall-clock time that hascheckUpdate measures its four-hour window
     * from; it defaults to 0 when never saved.
     */
    public static final String ACTIVITY_TIMESTAMP = "activity_timestamp";

    /**
     * Preference key for the blind-box time; hascheckOpenBoxUpdate compares it against
     * SystemClock.elapsedRealtime, so it must be saved from that clock too.
     */
    public static final String ACTIVITY_ALTERBOX = "activity_alterbox";

    /**
     * Preference key holding the JSON form of the item, written by setItem and parsed back by
     * getItem.
     */
    public static final String ACTIVITY_URL = "activity_url";

    public static ActivityModel instance;

    private ActivityResponse.Item item;

    /**
     * Lazily creates the single instance on first call, with no locking; the public field stays
     * null until then.
     */
    public static ActivityModel getInstance() {
        if (instance == null) {
            instance = new ActivityModel();
        }
        return instance;
    }

    private ActivityModel() {

    }

    /**
     * Skips the request while the four-hour window is still open. This method never writes the
     * timestamp, so the window only moves when saveTimeStampUpdate is called.
     */
    public void loadDatas() {
        if ((!hascheckUpdate())) {
            return;
        }
        ApiClient.create(DDRequest.class).activity()
                .enqueue(new ApiCallback<ActivityResponse>() {
                    @Override
                    public void onSuccess(ActivityResponse response) {
                        if (response != null && response.getCode() == 200) {
                            try {
                                Gson gson = new Gson();
                                // The payload is serialized back to JSON and parsed as an Item,
                                // which turns whatever object getData returned into the typed
                                // class.
                                String history = gson.toJson(response.getData());
                                ActivityResponse.Item item = gson.fromJson(history, ActivityResponse.Item.class);
                                // Going through setItem also persists the item; if parsing throws,
                                // the exception is swallowed and the previous item stays in place.
                                getInstance().setItem(item);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.i("ahq", "获取活动结果：" + message);
                    }
                });
    }

    /**
     * 更新时间点
     *
     * @param timeStamp
     */
    public void saveTimeStampUpdate(long timeStamp) {
        PrefsUtils.putLong(ACTIVITY_TIMESTAMP, timeStamp);
    }

    /**
     * 获取时间点
     */
    public long getTimeStampUpdate() {
        return PrefsUtils.getLong(ACTIVITY_TIMESTAMP, 0L);
    }

    /**
     * 更新参加活动盲盒
     *
     * @param timeStamp
     */
    public void saveOpenBoxTimeStampUpdate(long timeStamp) {
        PrefsUtils.putLong(ACTIVITY_ALTERBOX, timeStamp);
    }

    /**
     * 获取活动盲盒
     */
    public long getOpenBoxTimeStampUpdate() {
        return PrefsUtils.getLong(ACTIVITY_ALTERBOX, 0L);
    }

    /**
     * When the field is empty, the stored JSON is parsed instead. The parsed result is not kept in
     * the field, so each such call parses again.
     */
    public ActivityResponse.Item getItem() {
        if (item == null) {
            String json = (PrefsUtils.getString(ACTIVITY_URL, ""));
            Gson gson = new Gson();
            return gson.fromJson(json, ActivityResponse.Item.class);
        }
        return item;
    }

    public void setItem(ActivityResponse.Item item) {
        this.item = item;
        Gson gson = new Gson();
        String json = gson.toJson(item);
        PrefsUtils.putString(ACTIVITY_URL, json);
    }

    /**
     * A never-saved time of 0 passes at once. If saved at 10:00 and checked at 13:59, the
     * difference is 14,340,000 ms, short of 14,400,000, so the check stays false until 14:00.
     */
    public boolean hascheckUpdate() {
        Long lastUpdate = getTimeStampUpdate();
        Long currentTime = System.currentTimeMillis();
        // 4 小时
        return (currentTime - lastUpdate >= 14400000L);
    }

    /**
     * elapsedRealtime counts from boot, so a stored value larger than now means the device
     * restarted since it was saved, and the check passes. Otherwise 1,200,000 ms must pass: a
     * value saved at 600,000 passes from 1,800,000 on.
     */
    public boolean hascheckOpenBoxUpdate() {
        long lastUpdate = getOpenBoxTimeStampUpdate();
        long currentTime = SystemClock.elapsedRealtime();
        // 20 分钟
        return (currentTime < lastUpdate || currentTime - lastUpdate >= 1200000L);
    }
}
