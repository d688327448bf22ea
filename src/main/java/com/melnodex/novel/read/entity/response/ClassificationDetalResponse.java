/*
 * Reply envelope carrying one ClassificationDetailsEntity as Data, plus the error, code, message
 * and timestamp from BaseResponse.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.bookstore.entity.ClassificationDetailsEntity;

public class ClassificationDetalResponse extends BaseResponse {

    private ClassificationDetailsEntity Data;

    public ClassificationDetailsEntity getData() {
        return Data;
    }

    public void setData(ClassificationDetailsEntity data) {
        Data = data;
    }

}
