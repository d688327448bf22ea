/*
 * Reply envelope carrying one SingleSectionEntity as Data, next to the inherited status fields.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.SingleSectionEntity;

public class SingleSectionInfoResponse extends BaseResponse {

    private SingleSectionEntity Data;

    public SingleSectionEntity getData() {
        return Data;
    }

    public void setData(SingleSectionEntity data) {
        Data = data;
    }

}
