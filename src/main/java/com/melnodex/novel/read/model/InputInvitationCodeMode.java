/*
 * Submits an invitation code for the signed-in user. A POST puts the encrypted user info from
 * UserInfoModel in the query string, and BookIdCodec.encodeInvitationCode encodes the code into
 * the body. The reply text goes unparsed to the HttpCallback, so the caller decides whether the
 * code was accepted.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 输入邀请码
 */
public class InputInvitationCodeMode extends BaseModel {
    public static InputInvitationCodeMode instance = null;

    public static InputInvitationCodeMode getInstance() {
        if (instance == null) {
            instance = new InputInvitationCodeMode();
        }
        return instance;
    }

    private InputInvitationCodeMode() {

    }

    /**
     * Left empty: a code has to be supplied, so requests come only from the overload that takes
     * invitationCode.
     */
    @Override
    public void loadDatas(HttpCallback iHttpResponse) {
    }

    public void loadDatas(final HttpCallback iHttpResponse, String invitationCode) {
        // The code is not checked for emptiness before the request is sent.
        OkHttpProxy.post().url("http://app.bookstore.example/user/inputInvitationCode?param=" +
                UserInfoModel.getInstance().getEncryptionUserInfo()).setParams(BookIdCodec.encodeInvitationCode(invitationCode))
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
