/*
 * Asks the server to send an identifying code by POSTing form parameters built from a back URL, a
 * mobile number and an int code. It forwards the text reply or the failure to an optional
 * HttpCallback. It is a lazily created singleton like the other models.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 发送验证码
 */
public class SendIdentifyingCodeModel extends BaseModel {
    public static SendIdentifyingCodeModel instance;
    public static SendIdentifyingCodeModel getInstance() {
        if (instance == null) {
            instance = new SendIdentifyingCodeModel();
        }
        return instance;
    }

    private SendIdentifyingCodeModel() {

    }

    /**
     * No argument is validated here: all three go to BookIdCodec.identifyingCodeParams as given.
     * The request is queued asynchronously, so the method returns before any reply and a null
     * callback simply discards it.
     */
    public void loadDatas(final HttpCallback callback, String back_url,String mobile, int code) {
        OkHttpProxy.post()
                .url("http://app.reader-service.example/user/sendIdentifyingCode/")
                .setParams(BookIdCodec.identifyingCodeParams(back_url,mobile,code))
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
