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

import java.util.ArrayList;
import java.util.List;

public class CheckinTaskModel extends BaseModel {
    public static CheckinTaskModel instance;

    public static final String JINBI_RULES = "jinbi_rules";
    public static final String JINBI_STATES = "jinbi_states";
    private List<String> jinBiStates = new ArrayList<>();
    private List<Integer> jinBiRules = new ArrayList<>();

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
                            if (response!=null && response.getCode() == 200) {
                                if (response.getData() != null) {
                                    setCheckinStateResponse(response.getData());
                                }
                            }else if (response != null) {
                                setCheckinStateResponse(response.getData());
                            }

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
        if (stateResponse == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(stateResponse);
        MainApp.getSharePrefer().edit().putString(JINBI_STATES, json).commit();
    }

    public List<String> getJinBiStates() {
        String json = MainApp.getSharePrefer().getString(JINBI_STATES, "");
        ArrayList<String> checkInStateEntity = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                checkInStateEntity = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return checkInStateEntity;
    }


    public void setCheckinRuleResponse(List<Integer> response) {
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(response);
        MainApp.getSharePrefer().edit().putString(JINBI_RULES, json).commit();
    }

    public List<Integer> getJinBiRules() {
        String json = MainApp.getSharePrefer().getString(JINBI_RULES, "");
        ArrayList<Integer> checkinRulesEntity = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                checkinRulesEntity = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return checkinRulesEntity;
    }
}
