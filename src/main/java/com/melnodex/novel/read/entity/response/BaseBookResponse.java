/*
 * Reply envelope whose payload is a list of shelf books, stored in Data alongside the status
 * fields inherited from BaseResponse.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.ShelfBookEntity;

import java.util.List;

public class BaseBookResponse extends BaseResponse  {

    private List<ShelfBookEntity> Data;


    public List<ShelfBookEntity> getData() {
        return Data;
    }

    public void setData(List<ShelfBookEntity> data) {
        Data = data;
    }

}
