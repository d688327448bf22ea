package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.ChapterEntity;

import java.util.List;

public class UpdateChapterResponse extends BaseResponse {

    /**
     * Payload is a list of chapters; the status fields come from BaseResponse.
     */
    private List<ChapterEntity> Data;

    public List<ChapterEntity> getData() {
        return Data;
    }

    public void setData(List<ChapterEntity> data) {
        Data = data;
    }
}
