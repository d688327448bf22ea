/*
 * Retrofit interface: selected fills the page and timestamp segments of SELECTED and returns a
 * Call that yields the shared response wrapper.
 */
package com.melnodex.novel.read.selected.request;

import com.melnodex.novel.read.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Selected tab: featured books and banners, a page at a time.
 */
public interface SelectedRequest {

    String SELECTED = "book/boutique/{page}/{timestamp}";

    /**
     * timestamp is the client's time for page 1 and 0 for later pages.
     */
    @GET(SELECTED)
    Call<BaseResponse> selected(@Path("page") int page, @Path("timestamp") long timestamp);
}
