package com.socks.okhttp.plus;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Stand-in for OkHttpPlus's request builders: url, tag, form parameters (POST), then enqueue on
 * the shared client.
 */
public class RequestBuilder {

    private final boolean post;
    private final Request.Builder builder = new Request.Builder();
    private final FormBody.Builder form = new FormBody.Builder();

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public RequestBuilder tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Call enqueue(Callback callback) {
        Call call = OkHttpProxy.getInstance().newCall(post ? builder.post(form.build()).build() : builder.build());
        call.enqueue(callback);
        return call;
    }
}
