package com.melnodex.novel.read.entity.response;

import java.util.List;

public class CheckinStateResponse  extends BaseResponse{

    /**
     * Payload is a list of strings; the status fields come from BaseResponse.
     */
    private List<String> Data;


    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> data) {
        Data = data;
    }


}
