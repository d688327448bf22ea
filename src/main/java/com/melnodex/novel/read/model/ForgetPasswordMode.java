/*
 * Resets a forgotten password. It sends the account, the verification value and the new password,
 * encoded by BookIdCodec.encodeForgetPassword, in one POST. Unlike the other user calls, this
 * request carries no encrypted user info, because the user is not signed in at this point. The
 * reply text goes unparsed to the HttpCallback.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 忘记密码
 */
public class ForgetPasswordMode extends BaseModel {
    public static ForgetPasswordMode instance = null;

    public static ForgetPasswordMode getInstance() {
        if (instance == null) {
            instance = new ForgetPasswordMode();
        }
        return instance;
    }

    private ForgetPasswordMode() {

    }

    /**
     * Left empty: the reset needs the account and the new password, so only the overload below
     * sends it.
     */
    @Override
    public void loadDatas(HttpCallback iHttpResponse) {
    }

    public void loadDatas(final HttpCallback iHttpResponse, String account, String validay, String newPassword) {
        // validay is passed to the encoder exactly as given; its meaning comes from BookIdCodec
        // and the server, not from this class.
        OkHttpProxy.post().url("http://app.bookstore.example/user/forgetPassword").setParams(BookIdCodec.encodeForgetPassword(account, validay, newPassword))
                .tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int i, String s) {
                if (null != iHttpResponse) {
                    iHttpResponse.onSuccess(i, s);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (null != iHttpResponse) {
                    iHttpResponse.onFailure(throwable);
                }
            }
        });
    }
}
