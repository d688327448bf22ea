package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.UpdateChapterBatchEntity;

import java.util.List;

public class UpdateChapterBatchResponse extends BaseResponse {

    /**
     * Payload is a list of entities; the status fields come from BaseResponse.
     */
    private List<UpdateChapterBatchEntity> Data;

    public List<UpdateChapterBatchEntity> getData() {
        return Data;
    }

    public void setData(List<UpdateChapterBatchEntity> data) {
        Data = data;
    }
}
