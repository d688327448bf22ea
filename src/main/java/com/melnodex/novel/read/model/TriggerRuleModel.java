/*
 * Keeps one rule object at three levels: a field, a preferences string read back after a restart,
 * and the network fetch that refreshes both. A preferences timestamp throttles the fetches. A
 * fresh rule clears the cached user, task and check-in data.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.entity.TriggerRuleEntity;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.response.TriggerRuleResponse;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.google.gson.Gson;

/**
 * 发迪豆规则: fetched from gold/triggerRule2 (RSA-encrypted, see SendDDIconMode.getTriggerRuleStr),
 * kept in memory and in preferences; also keeps the server time of the last check-in reply.
 */
public class TriggerRuleModel {

    public static final String TRIGGER_RULE = "trigger_rule";
    public static final String TRIGGER_RULE_TIMESTAMP = "trigger_rule_timestamp";
    public static final String SERVER_TIME = "server_time";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static TriggerRuleModel instance;

    /**
     * Null until setTriggerRule runs or getTriggerRule reads the stored string.
     */
    private TriggerRuleEntity triggerRule;

    public static TriggerRuleModel getInstance() {
        if (instance == null) {
            instance = new TriggerRuleModel();
        }
        return instance;
    }

    private TriggerRuleModel() {
    }

    /**
     * Fetches the rule once the 4 h window has passed; saveTimeStampUpdate(0) forces the next one.
     * A stored rule redraws the pages that show its amounts (my, make-money, the shelf's cards).
     */
    public void loadDatas() {
        // 14400000 ms is 4 hours, so a fetch stored 3 hours ago makes this call return at once.
        if (System.currentTimeMillis() - getTimeStampUpdate() < 14400000L) {
            return;
        }
        ApiClient.create(DDRequest.class).triggerRule().enqueue(new ApiCallback<TriggerRuleResponse>() {
            @Override
            public void onSuccess(TriggerRuleResponse response) {
                // A failed reply leaves the timestamp as it was, so the next call tries again.
                if (response == null || response.getCode() != 200 || response.getData() == null) {
                    return;
                }
                String json = SendDDIconMode.getTriggerRuleStr(response.getData().toString());
                // An empty decrypted string keeps the old rule and timestamp, so that case is
                // retried too.
                if (!TextUtils.isEmpty(json)) {
                    setTriggerRule(json);
                    saveTimeStampUpdate(System.currentTimeMillis());
                    CacheHelper.clearUserCache();
                    CacheHelper.clearTaskCache();
                    CacheHelper.clearCheckinCache();
                }
            }
        });
    }

    private void setTriggerRule(String json) {
        triggerRule = new Gson().fromJson(json, TriggerRuleEntity.class);
        // commit writes synchronously, so the string is stored before the timestamp is saved.
        MainApp.getSharePrefer().edit().putString(TRIGGER_RULE, json).commit();
    }

    /**
     * The last rule fetched, or null when none was ever fetched.
     */
    public TriggerRuleEntity getTriggerRule() {
        if (triggerRule == null) {
            // After a restart the field is empty; the stored JSON is parsed once and then served
            // from the field.
            String json = MainApp.getSharePrefer().getString(TRIGGER_RULE, null);
            if (json != null) {
                triggerRule = new Gson().fromJson(json, TriggerRuleEntity.class);
            }
        }
        return triggerRule;
    }

    /**
     * Seconds of reading per page for a reading reward; 0 without a rule.
     */
    public float getTriggerRuleNum() {
        // Calling getTriggerRule twice parses at most once, since the first call fills the field.
        return getTriggerRule() == null ? 0 : getTriggerRule().getTriggerRuleNum();
    }

    public void saveTimeStampUpdate(long timeStamp) {
        MainApp.getSharePrefer().edit().putLong(TRIGGER_RULE_TIMESTAMP, timeStamp).commit();
    }

    public long getTimeStampUpdate() {
        return MainApp.getSharePrefer().getLong(TRIGGER_RULE_TIMESTAMP, 0);
    }

    public void saveServerTime(long serverTime) {
        MainApp.getSharePrefer().edit().putLong(SERVER_TIME, serverTime).commit();
    }

    public long geteServerTime() {
        // Before any server time is saved, the device's current time is returned instead.
        return MainApp.getSharePrefer().getLong(SERVER_TIME, System.currentTimeMillis());
    }
}
