/*
 * Builds one Retrofit instance on the first create call and returns services backed by it from
 * then on. Each request passes through an interceptor that appends the current token. Retrofit
 * hands its callbacks to an executor that posts them to a main-thread Handler.
 */
package com.melnodex.novel.read.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnodex.novel.read.user.model.TokenModel;
import com.socks.okhttp.plus.OkHttpProxy;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services. They share OkHttpProxy's client (and so its proxy setting); the
 * signed-in user's access token rides on every call as the query parameter access_token, and
 * callbacks run on the main thread.
 */
public class ApiClient {

    public static final String BASE_URL = "http://app.bookstore.example/";

    /**
     * Guarded by the synchronized create, so concurrent first calls build it only once.
     */
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(OkHttpProxy.getInstance().newBuilder().addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The token is read per request, so one renewed by a refresh applies
                            // to the next call and to retried clones; with no token the request
                            // goes out unchanged.
                            String token = TokenModel.getInstance().getAccessToken();
                            if (!TextUtils.isEmpty(token)) {
                                request = request.newBuilder().url(request.url().newBuilder()
                                        .addQueryParameter(TokenModel.access_token, token).build()).build();
                            }
                            return chain.proceed(request);
                        }
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit.create(service);
    }
}
