/*
 * Singleton that uploads an avatar and caches the user profile plus an encrypted user-info string
 * in the app's shared preferences. upDataHeaderImage posts a multipart form through the
 * OkHttpProxy client and relays the status code and text body, or the error, to the listener.
 * setUserInfo stores the entity as JSON; getUserInfo parses it back, returning a blank entity when
 * nothing is stored or parsing throws a syntax error. getIsMaster is derived from that parsed
 * profile, and loadDatas does nothing here.
 */
package com.melnodex.novel.read.user.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.StringRandomUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserInfoModel extends BaseModel {
    /**
     * Null until getInstance first runs.
     */
    public static UserInfoModel instance;

    public static UserInfoModel getInstance() {
        if (instance == null) {
            instance = new UserInfoModel();
        }
        return instance;
    }

    private UserInfoModel() {

    }

    public void upDataHeaderImage(final DataListener iHttpResponse, String path) {
        // This local shadows the static field and holds the proxy's shared OkHttpClient, not this
        // model.
        OkHttpClient instance = OkHttpProxy.getInstance();

        // The path must name a readable file; the request body streams it when the call executes.
        File file = new File(path);

        // 创建RequestBody
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "HeadPortrait.jpg", fileBody)
                .build();

        LogUtils.log("上传头像URL:----https://api.service.example/ucenter/uploadavatar");

        Request request = new Request.Builder()
                .url("https://api.service.example/ucenter/uploadavatar")
                .post(requestBody)
                .build();

        Call call = instance.newCall(request);

        // OkTextParser delivers the response body as a String, which is passed through unchanged.
        call.enqueue(new OkCallback<String>(new OkTextParser()) {

            @Override
            public void onSuccess(int code, String response) {
                if (iHttpResponse != null) {
                    iHttpResponse.onSuccess(code, response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (iHttpResponse != null) {
                    iHttpResponse.onFailure(e);
                }
            }
        });
    }

    @Override
    public void loadDatas(DataListener iHttpResponse) {

    }

    public boolean getIsMaster() {
        // Reads and parses preferences twice; the user counts as master only when getMaster is
        // above zero, so 0 or a negative value means not master.
        return getUserInfo() != null && getUserInfo().getMaster() > 0;
    }

    public static final String ENCRYPTION_USER_INFO = "encryption_user_info";

    public void setEncryptionUserInfo(String value) {
        // commit writes synchronously, so the value is on disk before this returns.
        MainApp.getSharePrefer().edit().putString(ENCRYPTION_USER_INFO, value).commit();
    }

    public String getEncryptionUserInfo() {
        // The stored value is URL-encoded on every read; when nothing was stored, the default null
        // is handed to urlEncode.
        return StringRandomUtils.urlEncode(MainApp.getSharePrefer().getString(ENCRYPTION_USER_INFO, null));
    }

    public static final String USER_INFO = "user_info";

    public void setUserInfo(UserInfoEntity user) {
        Gson gson = new Gson();
        String str = gson.toJson(user);
        // A null user would be stored as the JSON text null.
        MainApp.getSharePrefer().edit().putString(USER_INFO, str).commit();
    }

    public UserInfoEntity getUserInfo() {
        // This blank entity is what callers get when the key is empty or the JSON fails to parse.
        UserInfoEntity user = new UserInfoEntity();

        String str = MainApp.getSharePrefer().getString(USER_INFO, "");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            try {
                // Only JsonSyntaxException is caught; other exceptions from parsing propagate.
                user = gson.fromJson(str, UserInfoEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return user;
    }
}
