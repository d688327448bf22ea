/*
 * Reply envelope carrying one VersionEntity as Data; Serializable is already inherited from
 * BaseResponse, so repeating it changes nothing.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.VersionEntity;

import java.io.Serializable;

public class VersionRespone extends BaseResponse implements Serializable {

    private VersionEntity Data;

    public VersionEntity getData() {
        return Data;
    }

    public void setData(VersionEntity data) {
        Data = data;
    }
}
