package com.melnodex.novel.read.net.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands over the parsed envelope of any HTTP 2xx reply, whatever its
 * business Code; other statuses and transport errors arrive as a message.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T t);

    public void onFailure(String msg) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure("HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t.getMessage());
    }
}
