/*
 * Reply envelope whose Data is a plain String, alongside the inherited status fields.
 */
package com.melnodex.novel.read.entity.response;

public class TriggerRuleResponse  extends BaseResponse{

    private String Data;


    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

}
