/*
 * Sits between Retrofit and each caller: onResponse either passes the reply on or, for a 401 body,
 * starts a token refresh and re-enqueues a clone of the same call with this same callback.
 * Subclasses implement onSuccess and may override onFailure(String).
 */
package com.melnodex.novel.read.net.callback;

import android.text.TextUtils;

import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.response.BaseResponse;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.utils.UserDataCleaner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands over the parsed envelope of any HTTP 2xx reply, whatever its
 * business Code; other statuses and transport errors arrive as a message. A 401 reply (expired
 * access token) first has the token refreshed once through TokenModel.loadDatas and the call
 * repeated; a refused refresh clears the user, and the 401 reply is handed over.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Set before the retry and never reset; since the retry reuses this callback, a second 401 is
     * handed over instead of refreshing again, which stops a loop.
     */
    private boolean refreshed;

    public abstract void onSuccess(T t);

    public void onFailure(String msg) {
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        // The refresh call itself is excluded, or its own 401 would start another refresh.
        if (response.isSuccessful() && !refreshed && response.body() instanceof BaseResponse
                && ((BaseResponse) response.body()).getCode() == 401
                && !TextUtils.isEmpty(TokenModel.getInstance().getRefreshToken())
                && !call.request().url().encodedPath().endsWith(UserRequest.REFRESH_TOKEN)) {
            refreshed = true;
            final String expired = TokenModel.getInstance().getAccessToken();
            TokenModel.getInstance().loadDatas(new DataListener() {
                @Override
                public void onSuccess(int code, String text) {
                    // another call's refresh may have renewed the pair first
                    if (code == 200 || !expired.equals(TokenModel.getInstance().getAccessToken())) {
                        call.clone().enqueue(ApiCallback.this);
                        return;
                    }
                    UserDataCleaner.clearUserData();
                    // The caller gets the original reply, so it still sees Code 401.
                    ApiCallback.this.onSuccess(response.body());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    ApiCallback.this.onSuccess(response.body());
                }
            });
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // A 500 status, for example, arrives as "HTTP 500".
            onFailure("HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t.getMessage());
    }
}
