/*
 * Reply envelope carrying one SearchResultEntity as Data, next to the inherited status fields.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.SearchResultEntity;

public class SearchResultResponse extends BaseResponse  {

    private SearchResultEntity Data;


    public SearchResultEntity getData() {
        return Data;
    }

    public void setData(SearchResultEntity data) {
        Data = data;
    }

}
