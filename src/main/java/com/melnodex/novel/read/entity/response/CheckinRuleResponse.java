package com.melnodex.novel.read.entity.response;

import java.util.List;

public class CheckinRuleResponse extends BaseResponse {

    /**
     * Payload is a list of integers; the status fields come from BaseResponse.
     */
    private List<Integer> Data;

    public List<Integer> getData() {
        return Data;
    }

    public void setData(List<Integer> data) {
        Data = data;
    }
}
