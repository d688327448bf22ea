/*
 * Reply envelope carrying a single BatchChapterEntity as Data, next to the inherited status
 * fields.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.BatchChapterEntity;

public class BatchChapterResponse extends BaseResponse {

    private BatchChapterEntity Data;

    public BatchChapterEntity getData() {
        return Data;
    }

    public void setData(BatchChapterEntity data) {
        Data = data;
    }
}
