/*
 * Keeps the signed-in user's data in shared preferences, as Gson JSON under one key and an already
 * encrypted string under another. It answers the login and master questions from that stored copy.
 * The encrypted string is URL-encoded on read and is sent as the param query value when a header
 * image is uploaded as a multipart POST, whose reply or failure goes to an optional DataListener.
 * Every getter re-reads preferences, so its result follows the last setter call.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.utils.StringRandomUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 用户model
 */
public class UserInfoModel extends BaseModel {

    public static final String USER_INFO = "user_info";
    public static final String ENCRYPTION_USER_INFO = "encryption_user_info";
    public static UserInfoModel instance;

    public static UserInfoModel getInstance() {
        if (instance == null) {
            instance = new UserInfoModel();
        }
        return instance;
    }

    private UserInfoModel() {

    }


    public void upDataHeaderImage(final DataListener callback,String hearderImagePath) {
        // Uses the shared OkHttpClient directly rather than the OkHttpProxy builders, so this
        // request carries no tag and its multipart body is built by hand.
        OkHttpClient mOkHttpClient = OkHttpProxy.getInstance();

        File file = new File(hearderImagePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        // The file goes into a single form part named avatar, with the file name HeadPortrait.jpg
        // and the media type image/png set above.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "HeadPortrait.jpg", fileBody)
                .build();
        LogUtils.d("上传头像URL:----http://app.reader-service.example/ucenter/uploadavatar");
        // The encrypted user info, URL-encoded by getEncryptionUserInfo, is appended as the param
        // query value of the upload request.
        Request request = new Request.Builder()
                .url("http://app.reader-service.example/ucenter/uploadavatar?param=" + getInstance().getEncryptionUserInfo())
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(i,s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }
                    }
                });
    }


    /**
     * 获得是否登录
     */
    public boolean getIsLogin() {
        // getUserInfo returns an empty entity when nothing is stored, so the result rests on the
        // token being non-empty. Each getUserInfo call re-reads and re-parses the stored JSON, and
        // this line may do that twice.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /**
     * 获取用户信息中的master标记是否大于0
     */
    public boolean getIsMaster() {
        // Any master value above 0 counts as true, and 0 or a negative value gives false.
        return getUserInfo() != null && getUserInfo().getMaster() > 0 ;
    }

    /**
     * 已经加密的用户信息
     */
    public void setEncryptionUserInfo(String ecryptionUserInfo) {
        // The string is stored exactly as given. URL encoding happens only on read, in
        // getEncryptionUserInfo.
        MainApp.getSharePrefer().edit().putString(ENCRYPTION_USER_INFO, ecryptionUserInfo).commit();
    }
    public String getEncryptionUserInfo() {
        // The read uses a null default when nothing was saved, and that value is passed straight
        // to urlEncode.
        return StringRandomUtils.urlEncode (MainApp.getSharePrefer().getString(ENCRYPTION_USER_INFO, null));
    }


    /**
     * 存userEnity
     */
    public void setUserInfo(UserInfoEntity userEnity) {
        if(userEnity == null){
            return ;
        }
        // A null entity is ignored and leaves the old cache in place. Otherwise the whole entity
        // replaces the stored JSON.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(userEnity);
        MainApp.getSharePrefer().edit().putString(USER_INFO, jsonStr).commit();

    }

    /**
     * 获得用户信息
     */
    public UserInfoEntity getUserInfo() {
        // Starts from a new empty entity, which is returned when no JSON is stored or when parsing
        // fails with a printed error.
        UserInfoEntity userInfo = new UserInfoEntity();
        String userInfoCacheData = MainApp.getSharePrefer().getString(USER_INFO, "");
        if (!TextUtils.isEmpty(userInfoCacheData)) {
            Gson gson = new Gson();
            try {
                userInfo = gson.fromJson(userInfoCacheData, UserInfoEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    @Override
    public void loadDatas(DataListener callback) {

    }
}
