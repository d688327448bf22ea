/*
 * Declares the Retrofit GET calls that return SearchResultResponse: a keyword search by page, and
 * a recommended book list by page and count.
 */
package com.melnodex.novel.read.search.request;

import com.melnodex.novel.read.search.response.SearchResultResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SearchRequest {

    String SEARCH_RESULT = "search/{serchStr}/{totalPage}";

    /**
     * The search text goes into the path, so Retrofit encodes it as a path segment.
     */
    @GET(SEARCH_RESULT)
    Call<SearchResultResponse> searchRequest(@Path("serchStr") String searchStr, @Path("totalPage") int page);


    String SEARCH_RECOMMEND = "book/booklist/{currentPage}/{nums}";

    @GET(SEARCH_RECOMMEND)
    Call<SearchResultResponse> searchRecommend(@Path("currentPage") int currentPage, @Path("nums") int nums);

}
