package com.melnodex.novel.read.entity.response;

public class EditPassWordResponse extends BaseResponse {

    /**
     * Untyped payload; callers must cast it to whatever they expect.
     */
    private Object Data;

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

}
