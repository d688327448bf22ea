package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.util.List;

public class IndexRecomResponse extends BaseResponse {

    /**
     * Payload of this reply; the status fields come from BaseResponse.
     */
    private List<BaseBookEntity> Data;

    public List<BaseBookEntity> getData() {
        return Data;
    }

    public void setData(List<BaseBookEntity> data) {
        Data = data;
    }

}
