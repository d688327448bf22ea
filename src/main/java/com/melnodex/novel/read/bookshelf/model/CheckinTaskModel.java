/*
 * Fetches check-in data over HTTP and stores it in the app's shared preferences. A lazy singleton
 * sends three GET requests tagged with the app context. loadDatas hands the raw check-in reply to
 * a listener. The rule and state loads instead parse their JSON with Gson, pass the server
 * timestamp to TriggerRuleModel, save the list as JSON under JINBI_RULES or JINBI_STATES, and
 * clear the check-in and task caches. The getters read those lists back: what the latest stored
 * load saved, or an empty list before any.
 */
package com.melnodex.novel.read.bookshelf.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.entity.response.CheckinRuleResponse;
import com.melnodex.novel.read.entity.response.CheckinStateResponse;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckinTaskModel extends BaseModel {
    /**
     * Created on the first getInstance call; the public field stays null until then.
     */
    public static CheckinTaskModel instance;

    /**
     * Preference keys under which the rule and state lists are stored as JSON.
     */
    public static final String JINBI_RULES = "jinbi_rules";
    public static final String JINBI_STATES = "jinbi_states";

    private CheckinTaskModel() {

    }

    public static CheckinTaskModel getInstance() {
        if (instance == null) {
            instance = new CheckinTaskModel();
        }
        return instance;
    }

    @Override
    public void loadDatas(final DataListener iHttpResponse) {

        // The query carries the user's encrypted info. Success and failure are passed on unparsed,
        // and with a null listener both are dropped.
        OkHttpProxy.get()
                .url("http://app.books.example/checkin/checkin?param=" +
                        UserInfoModel.getInstance().getEncryptionUserInfo())
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    public void loadCheckInRuleDatas() {
        OkHttpProxy.get()
                .url("http://app.books.example/checkin/checkInrule")
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        LogUtils.debug("签到规则返回数据：" + s);
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            // Stays null when parsing or the timestamp call throws, which makes
                            // the check below skip storing.
                            CheckinRuleResponse response = null;
                            try {
                                response = gson.fromJson(s, CheckinRuleResponse.class);
                                TriggerRuleModel.getInstance().saveServerTime(response.getTimestamp());
                            } catch (Exception e) {
                                LogUtils.debug("ahq", "数据解析异常－－－－－－－－－－");
                                e.printStackTrace();
                            }
                            if (response!=null && response.getCode() == 200) {
                                if (response.getData() != null) {
                                    setCheckinRuleResponse(response.getData());
                                    // Caches are cleared only after new rules are saved. A failed
                                    // request does nothing, so the stored rules and caches stay as
                                    // they were.
                                    CacheHelper.clearCheckinCache();
                                    CacheHelper.clearTaskCache();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }


    public void loadCheckInStateDatas() {
        OkHttpProxy.get()
                .url("http://app.books.example/checkin/checkInstate?param=" + UserInfoModel.getInstance().getEncryptionUserInfo())
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        LogUtils.debug("签到状态返回数据：" + s);
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            CheckinStateResponse response = null;
                            try {
                                response = gson.fromJson(s, CheckinStateResponse.class);
                                TriggerRuleModel.getInstance().saveServerTime(response.getTimestamp());
                            } catch (Exception e) {
                                LogUtils.debug("ahq", "数据解析异常－－－－－－－－－－");
                                e.printStackTrace();
                            }
                            // A 200 reply with null data changes nothing stored. Any other parsed
                            // reply still passes its data on, and saveList ignores it when null.
                            if (response!=null && response.getCode() == 200) {
                                if (response.getData() != null) {
                                    setCheckinStateResponse(response.getData());
                                }
                            }else if (response != null) {
                                setCheckinStateResponse(response.getData());
                            }

                            // Runs for every non-empty reply, even one that could not be parsed.
                            CacheHelper.clearCheckinCache();
                            CacheHelper.clearTaskCache();
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }


    public void setCheckinStateResponse(List<String> stateResponse) {
        saveList(JINBI_STATES, stateResponse);
    }

    public List<String> getJinBiStates() {
        // The anonymous TypeToken keeps the element type that erasure would lose, so Gson builds a
        // list of strings.
        return readList(JINBI_STATES, new TypeToken<ArrayList<String>>() {
        }.getType());
    }


    public void setCheckinRuleResponse(List<Integer> response) {
        saveList(JINBI_RULES, response);
    }

    public List<Integer> getJinBiRules() {
        // With the Integer element type, a stored [1,2] reads back as Integers 1 and 2 rather than
        // Gson's default doubles.
        return readList(JINBI_RULES, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    /** Stores a list under the key as JSON; a null list leaves the stored one. */
    private static void saveList(String key, List<?> list) {
        if (list == null) {
            return;
        }
        // commit() writes synchronously on the calling thread before returning.
        MainApp.getSharePrefer().edit().putString(key, new Gson().toJson(list)).commit();
    }

    /** The list stored under the key, empty when there is none or it can't be read. */
    private static <T> List<T> readList(String key, Type type) {
        String json = MainApp.getSharePrefer().getString(key, "");
        List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // A malformed stored string leaves the empty list in place.
                list = new Gson().fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
