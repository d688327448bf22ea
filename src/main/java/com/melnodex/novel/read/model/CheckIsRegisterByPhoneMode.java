/*
 * Asks the server whether a phone number is already registered, through a lazily created
 * singleton. The phone is appended to the query string as given. The request runs asynchronously,
 * tagged with the application context. The raw text reply or the failure is handed to an optional
 * HttpCallback.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

public class CheckIsRegisterByPhoneMode extends BaseModel {
    public static CheckIsRegisterByPhoneMode instance;

    /**
     * Builds the instance on first use and returns the same object on every later call.
     */
    public static CheckIsRegisterByPhoneMode getInstance() {
        if (instance == null) {
            instance = new CheckIsRegisterByPhoneMode();
        }
        return instance;
    }

    private CheckIsRegisterByPhoneMode() {
    }


    /**
     * Empty because the check needs a phone number, so callers use the two-argument overload.
     */
    @Override
    public void loadDatas(HttpCallback iHttpResponse) {

    }

    public void loadDatas(final HttpCallback iHttpResponse, String phone) {
        OkHttpProxy.get().
                url("http://app.books.example/user/checkIsRegisterByPhone?phone="+phone)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String response) {
                        // A null callback is allowed; the result is then silently dropped.
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }
}
