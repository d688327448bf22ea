package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.ClassificationDetalEntity;

public class ClassificationDetalResponse extends BaseResponse {

    /**
     * Payload of this reply; the status fields come from BaseResponse.
     */
    private ClassificationDetalEntity Data;

    public ClassificationDetalEntity getData() {
        return Data;
    }

    public void setData(ClassificationDetalEntity data) {
        Data = data;
    }

}
