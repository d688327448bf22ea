/*
 * Retrofit interface for the shelf tab's GET endpoints. Each method returns an unexecuted Call
 * whose body is converted to the named response type, and the paths, kept as constants, are
 * resolved against the Retrofit base URL.
 */
package com.melnodex.novel.read.bookshelf.request;

import com.melnodex.novel.read.entity.response.IndexRecomResponse;
import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.response.BaseBookResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Shelf tab: the default shelf, the header's recommendations and the daily check-in.
 */
public interface BookShelfRequest {

    String BOOKSHELF = "book/bookshelf";

    String INDEX_RECOM = "book/indexrecom";

    //签到
    String CHECKIN = "checkin/checkin";

    @GET(BOOKSHELF)
    Call<BaseBookResponse> bookshelf();

    @GET(INDEX_RECOM)
    Call<IndexRecomResponse> indeRecom();

    /**
     * Code 301 means already checked in today.
     */
    @GET(CHECKIN)
    Call<SendMoneyResponse> checkin();
}
