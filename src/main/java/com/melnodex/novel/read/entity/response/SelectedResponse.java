/*
 * Reply envelope carrying one SelectedEntity as Data, next to the inherited status fields.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.selected.entity.SelectedEntity;

public class SelectedResponse extends BaseResponse {

    private SelectedEntity Data;

    public SelectedEntity getData() {
        return Data;
    }

    public void setData(SelectedEntity data) {
        Data = data;
    }


}
