/*
 * Retrofit endpoint that GETs the news channel configuration relative to the client's base URL.
 */
package com.melnodex.novel.read.my.request;

import com.melnodex.novel.read.my.response.NewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NewsRequest {

    //资讯频道配置
    String NEWS_CHANNEL = "config/newsColumn";

    @GET(NEWS_CHANNEL)
    Call<NewsResponse> newsChannel();
}
