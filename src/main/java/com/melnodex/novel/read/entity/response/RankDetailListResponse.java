package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.RankDetailEntity;

public class RankDetailListResponse extends BaseResponse {

    /**
     * Payload of this reply; the status fields come from BaseResponse.
     */
    private RankDetailEntity Data;

    public RankDetailEntity getData() {
        return Data;
    }

    public void setData(RankDetailEntity Data) {
        this.Data = Data;
    }
}
