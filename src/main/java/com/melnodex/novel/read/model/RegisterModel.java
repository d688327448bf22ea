/*
 * Sends a registration request as an asynchronous form POST and passes the server's text reply, or
 * the failure, to an optional HttpCallback. A single instance is created lazily on the first
 * getInstance call, and the private constructor keeps callers from making others.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 注册
 */
public class RegisterModel extends BaseModel {

    public static RegisterModel instance;

    public static RegisterModel getInstance() {
        if (instance == null) {
            instance = new RegisterModel();
        }
        return instance;
    }

    private RegisterModel() {

    }

    /**
     * BookIdCodec.registerParams turns the four arguments into form parameters, and nothing is
     * checked here, so empty or null values reach that call as given. The request is queued, so
     * the method returns before any reply arrives. A null callback still sends the request but
     * drops the result.
     */
    public void loadDatas(final HttpCallback callback, String account, String password, String code, String channel) {
        OkHttpProxy.post()
                .url("http://app.reader-service.example/user/register/")
                .setParams(BookIdCodec.registerParams(account, password, code, channel))
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(i, s);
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

    @Override
    public void loadDatas(HttpCallback callback) {

    }
}
