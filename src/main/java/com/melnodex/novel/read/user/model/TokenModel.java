/*
 * Keeps the access and refresh tokens in a lazily created singleton and mirrors every token write
 * into preferences. The getters prefer the in-memory item and fall back to the stored values while
 * no item has been set, so tokens still resolve in a fresh process. loadDatas sends the encrypted
 * refresh token to the refresh endpoint; when the reply has code 200 and data, it stores the new
 * item through setItem before notifying the listener. Login state is simply whether the access
 * token is non-empty.
 */
package com.melnodex.novel.read.user.model;

import android.text.TextUtils;

import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.PrefsUtils;
import com.google.gson.Gson;

import retrofit2.Call;

public class TokenModel {

    /**
     * Null until the first getInstance call creates the object.
     */
    public static TokenModel instance = null;

    /**
     * Null until setItem runs; while null, both token getters read preferences instead.
     */
    private TokenResponse.Item item;

    public static TokenModel getInstance() {
        if (instance == null) {
            instance = new TokenModel();
        }
        return instance;
    }

    private TokenModel() {

    }

    public TokenResponse.Item getItem() {
        return item;
    }

    /**
     * The item must not be null, because both of its token fields are read to persist them under
     * the two keys below.
     */
    public void setItem(TokenResponse.Item item) {
        this.item = item;
        PrefsUtils.put(access_token, item.access_token);
        PrefsUtils.put(refresh_token, item.refresh_token);

    }

    public static final String access_token = "access_token";
    public static final String refresh_token = "refresh_token";

    /**
     * With no item, an empty preference yields "", so getIsLogin reports false; once an item
     * exists, its field wins even if it differs from the stored value.
     */
    public String getAccessToken() {
        return item == null ? PrefsUtils.get(access_token, "") : item.access_token;
    }

    public String getRefreshToken() {
        return item == null ? PrefsUtils.get(refresh_token, "") : item.refresh_token;
    }


    /**
     * Clears both copies so a later restart cannot resurrect the old token from preferences.
     */
    public void setEmpAccessToken() {
        if (item != null) {
            item.access_token = "";
        }
        PrefsUtils.put(access_token, "");
    }


    public void setEmpRefreshToken() {
        if (item != null) {
            item.refresh_token = "";
        }
        PrefsUtils.put(refresh_token, "");
    }


    public boolean getIsLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    //刷新token
    public void loadDatas(final DataListener iHttpResponse) {
        UserRequest request = ApiClient.create(UserRequest.class);
        //更新AccessToken
        Call<TokenResponse> call = request.refreshToken(CryptoUtils.toPartMap(CryptoUtils.encrypt(getRefreshToken())));

        call.enqueue(new ApiCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse model) {
                // A null body returns without calling the listener at all.
                if(model == null){
                    return;
                }
                // Only a 200 code with data replaces the tokens; any other code still reaches the
                // listener below.
                if (200 == model.getCode()
                        && model.getData() != null) {
                    LogUtils.log("ahq", "刷新token结果：" + model.getData().toString());
                    try{
                        // Round-trips the data through JSON so it becomes a TokenResponse.Item
                        // whatever type getData declares; on any exception, the stored tokens stay
                        // unchanged.
                        Gson gson = new Gson();
                        String json = gson.toJson(model.getData());
                        Gson gosnBean = new Gson();
                        TokenResponse.Item item = gosnBean.fromJson(json, TokenResponse.Item.class);

                        TokenModel.getInstance().setItem(item);
                    }catch (Exception e){

                    }

                }
                if (iHttpResponse != null) {
                    // The listener gets the server code, for example 401, along with an empty
                    // message.
                    iHttpResponse.onSuccess(model.getCode(), "");
                }
            }

            @Override
            public void onFailure(String msg) {
                if (iHttpResponse != null) {
                    // The failure message is dropped; the listener receives null.
                    iHttpResponse.onFailure(null);
                }
            }
        });
    }
}
