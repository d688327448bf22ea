/*
 * Retrofit interface with one GET endpoint: the type and page arguments fill the {type} and {page}
 * path segments, and the returned Call sends nothing until it is executed or enqueued.
 */
package com.melnodex.novel.read.bookstore.request;

import com.melnodex.novel.read.bookstore.response.RankDetailListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Stacks tab: one ranking's books, a page at a time.
 */
public interface BookStoreRequest {

    String RANK_DETAIL = "book/rankDetail/{type}/{page}";

    /**
     * type is the ranking's key (its "more" field); pages start at 1.
     */
    @GET(RANK_DETAIL)
    Call<RankDetailListResponse> rankDetail(@Path("type") String type, @Path("page") int page);
}
