/*
 * Requests coin rewards from the server and keeps the local state that paces them in shared
 * preferences: last-request times, request counts and a share time. The hascheck methods compare
 * those times with the wall clock over six-hour windows, and hascheckRequest adds a random draw
 * against the trigger rule's probability. readLocalBannerAdSendMoney and shareBook send an
 * encrypted request built from the logged-in user. On a 200 reply with data, they copy the
 * returned balances into the stored user info and may show the awarded amount. loadDatas sends the
 * same request for any type and hands the reply to a listener instead.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.request.DDRequest;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.DecodeUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.RsaUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.google.gson.Gson;

import java.security.PublicKey;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 发迪豆
 */

public class SendDDIconMode {

    public final static String READ_SEND_DDICON_FREQUENCY = "read_send_ddicon_frequency";//阅读次数
    public final static String AD_SEND_DDICON_FREQUENCY = "ad_send_ddicon_frequency";//广告次数
    public final static String READ_SEND_DDICON_TIMESTAMP = "read_send_ddicon_timestamp";//阅读发迪豆上次时间点
    public final static String AD_SEND_DDICON_TIMESTAMP = "ad_send_ddicon_timestamp";//广告发迪豆上次时间点

    public final static String SHARE_BOOK_TIMESTAMP = "share_book";//分享书籍上次时间点

    /**
     * Public and null until getInstance first runs.
     */
    public static SendDDIconMode instance;

    /**
     * Lazily creates the instance on first call, without locking.
     */
    public static SendDDIconMode getInstance() {
        if (instance == null) {
            instance = new SendDDIconMode();
        }
        return instance;
    }

    private SendDDIconMode() {

    }

    /**
     * Stores a wall-clock millisecond time; hascheckRead subtracts it from
     * System.currentTimeMillis, so a value from another clock would distort the window.
     */
    public void saveReadTimeStamp(long timeStamp) {
        MainApp.getSharePrefer().edit().putLong(READ_SEND_DDICON_TIMESTAMP, timeStamp).commit();
    }

    public long getReadTimeStamp() {
        return MainApp.getSharePrefer().getLong(READ_SEND_DDICON_TIMESTAMP, 0);
    }

    public void saveADTimeStamp(long timeStamp) {
        MainApp.getSharePrefer().edit().putLong(AD_SEND_DDICON_TIMESTAMP, timeStamp).commit();
    }

    public long getADTimeStamp() {
        return MainApp.getSharePrefer().getLong(AD_SEND_DDICON_TIMESTAMP, 0);
    }

    /**
     * Counts are read, changed and written back by callers; readLocalBannerAdSendMoney increments
     * the ad count this way after each rewarded reply.
     */
    public void saveReadRrequency(int number) {
        MainApp.getSharePrefer().edit().putInt(READ_SEND_DDICON_FREQUENCY, number).commit();
    }

    public int getReadRrequency() {
        return MainApp.getSharePrefer().getInt(READ_SEND_DDICON_FREQUENCY, 0);
    }

    public void saveADRrequency(int number) {
        MainApp.getSharePrefer().edit().putInt(AD_SEND_DDICON_FREQUENCY, number).commit();
    }

    public int getADRrequency() {
        return MainApp.getSharePrefer().getInt(AD_SEND_DDICON_FREQUENCY, 0);
    }

    /**
     * 保存分享时间
     *
     * @param timeStamp
     */
    public void saveShareTimeStamp(long timeStamp) {
        MainApp.getSharePrefer().edit().putLong(SHARE_BOOK_TIMESTAMP, timeStamp).commit();
    }

    /**
     * 获取分享时间
     *
     * @return
     */
    public long getShareTimeStamp() {
        return MainApp.getSharePrefer().getLong(SHARE_BOOK_TIMESTAMP, 0);
    }

    /**
     * Decodes the text with DecodeUtils, then decrypts it with the RSA public key loaded from the
     * assets on every call. It returns null when decryption yields nothing or any step throws, and
     * it prints the stack trace in the latter case.
     */
    public static String getTriggerRuleStr(String triggerStr) {
        String result = null;
        try {
            PublicKey publicKey = RsaUtils.loadPublicKey(MainApp.getContext().getResources().getAssets().open("rsa_public_key.pem"));
            byte[] data = RsaUtils.decryptWithPublicKey(DecodeUtils.decode(triggerStr), publicKey);
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A never-saved time of 0 makes this true at once. A time saved at hour 0 makes it true again
     * from hour 6, when the difference reaches 21,600,000 ms.
     */
    public boolean hascheckRead() {
        long lastRead = getReadTimeStamp();
        long currentTime = System.currentTimeMillis();
        // 6 小时
        return (currentTime - lastRead >= 21600000L);
    }

    /**
     * Same six-hour window, applied to the ad time; the Long boxing does not change the
     * arithmetic.
     */
    public boolean hascheckAD() {
        Long lastAd = getADTimeStamp();
        Long currentTime = System.currentTimeMillis();
        return (currentTime - lastAd >= 21600000L);
    }

    /**
     * Returns false for six hours after shareBook's 501 branch saves the current time.
     */
    public boolean hascheckShare() {
        Long lastShare = getShareTimeStamp();
        Long currentTime = System.currentTimeMillis();
        return (currentTime - lastShare >= 21600000L);
    }

    /**
     * randNumber runs from 0 to 99 and passes when it is at most the probability. A probability of
     * 30 accepts 0 through 30, which is 31 draws in 100, and 99 or more always passes. With no
     * trigger rule loaded, it returns false.
     */
    public boolean hascheckRequest() {
        int randNumber = (int) (Math.random() * 100);
        LogUtils.i("ahq", "随机数为：" + randNumber);
        if (TriggerRuleModel.getInstance().getTriggerRule() != null) {
            LogUtils.i("ahq", "规则数据：" + TriggerRuleModel.getInstance().getTriggerRule().getSendDDiconProbability());
        }
        if (TriggerRuleModel.getInstance().getTriggerRule() != null && randNumber
                <= TriggerRuleModel.getInstance().getTriggerRule().getSendDDiconProbability()) {
            return true;
        }
        return false;
    }

    /**
     * Returns early unless the user is logged in with cached user info and the six-hour ad window
     * is open; this method does not record the ad time itself.
     */
    public void readLocalBannerAdSendMoney() {
        if (!TokenModel.getInstance().getIsLogin() || UserInfoModel.getInstance().getUserInfo() == null) {
            return;
        }
        if (!SendDDIconMode.getInstance().hascheckAD()) {
            return;
        }
        // 1015：广告发迪豆
        Map<String, RequestBody> param = CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(),
                1015, 0L, 0L));

        ApiClient.create(DDRequest.class).sendDDIcon(param)
                .enqueue(new ApiCallback<SendMoneyResponse>() {
                    @Override
                    public void onSuccess(SendMoneyResponse data) {
                        // Only a 200 code with data counts; other replies and failures are dropped
                        // without any effect.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            UserInfoEntity userRecord = UserInfoModel.getInstance().getUserInfo();
                            try {
                                Gson gson = new Gson();
                                // The payload is serialized back to JSON and parsed as a
                                // SendMoneyEntity to obtain typed balance fields.
                                String history = gson.toJson(data.getData());
                                SendMoneyEntity sendMoneyEntity = gson.fromJson(history, SendMoneyEntity.class);
                                if (userRecord != null) {
                                    userRecord.setRmb(sendMoneyEntity.getRmb());
                                    userRecord.setDdcoin(sendMoneyEntity.getDdcoin());
                                }
                                // Called even when the cached user is null; the balances are only
                                // copied when the user exists.
                                UserInfoModel.getInstance().setUserInfo(userRecord);
                                // The awarded amount is shown only when the trigger rule is loaded
                                // and its tips flag equals 1.
                                if (TriggerRuleModel.getInstance().getTriggerRule() != null
                                        && TriggerRuleModel.getInstance().getTriggerRule().getShowSendDDcoinTips() == 1) {
                                    ToastUtils.show(sendMoneyEntity.getSendDDcoin() + "");
                                }
                                // Any exception in the steps above skips this count update and the
                                // cache refresh, since they come after those steps in the same
                                // try.
                                SendDDIconMode.getInstance().saveADRrequency(
                                        SendDDIconMode.getInstance().getADRrequency() + 1);
                                CacheHelper.clearCache();
                                CacheHelper.refresh();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Sends the request without consulting hascheckShare; only a 501 reply writes the share time
     * that hascheckShare reads.
     */
    public void shareBook() {
        if (!TokenModel.getInstance().getIsLogin() || UserInfoModel.getInstance().getUserInfo() == null) {
            return;
        }
        SystemUtils.sendEvent(SendDDIconMode.SHARE_BOOK_TIMESTAMP);
        // 1017：分享发迪豆
        Map<String, RequestBody> param = CryptoUtils.encrypt(CryptoUtils.buildParams(UserInfoModel.getInstance().getUserInfo(),
                1017, 0L, 0L));
        ApiClient.create(DDRequest.class).sendDDIcon(param)
                .enqueue(new ApiCallback<SendMoneyResponse>() {
                    @Override
                    public void onSuccess(SendMoneyResponse data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            UserInfoEntity userRecord = UserInfoModel.getInstance().getUserInfo();
                            try {
                                Gson gson = new Gson();
                                String history = gson.toJson(data.getData());
                                SendMoneyEntity sendMoneyEntity = gson.fromJson(history, SendMoneyEntity.class);
                                // Here setUserInfo runs only when the cached user exists, unlike
                                // the ad path, which stores it unconditionally.
                                if (userRecord != null) {
                                    userRecord.setRmb(sendMoneyEntity.getRmb());
                                    userRecord.setDdcoin(sendMoneyEntity.getDdcoin());
                                    UserInfoModel.getInstance().setUserInfo(userRecord);
                                }

                                // The awarded amount is always shown, with no trigger-rule flag as
                                // in the ad path.
                                ToastUtils.show(sendMoneyEntity.getSendDDcoin() + "");
                            } catch (Exception e) {
                            }
                        } else if (data != null && data.getCode() == 501) {
                            // Storing the current time on a 501 code makes hascheckShare false for
                            // the next six hours.
                            SendDDIconMode.getInstance().saveShareTimeStamp(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });

    }

    /**
     * The reward request in the form the older screens call: the reply goes to the listener as its
     * JSON text.
     */
    public void loadDatas(final DataListener listener, UserInfoEntity user, int type, long bookId, long chapterId) {
        // The listener always receives code 200 with the whole response serialized by Gson,
        // whatever code the server returned; a null response becomes the text null.
        ApiClient.create(DDRequest.class).sendDDIcon(CryptoUtils.encrypt(CryptoUtils.buildParams(user, type, bookId, chapterId)))
                .enqueue(new ApiCallback<SendMoneyResponse>() {
                    @Override
                    public void onSuccess(SendMoneyResponse data) {
                        listener.onSuccess(200, new Gson().toJson(data));
                    }

                    @Override
                    public void onFailure(String message) {
                        // The failure message is wrapped in an Exception, so the listener gets no
                        // status code on this path.
                        listener.onFailure(new Exception(message));
                    }
                });
    }
}
