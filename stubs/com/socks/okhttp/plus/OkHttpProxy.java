package com.socks.okhttp.plus;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkHttpPlus library's entry point, written on okhttp3: one shared client (the
 * default proxy selector applies, so -Dhttp.proxyHost/-Dhttp.proxyPort reach it) and the GET/POST
 * builders the models call.
 */
public class OkHttpProxy {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized void setInstance(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }
}
