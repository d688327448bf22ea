/*
 * Reply envelope carrying one SendMoneyEntity as Data, next to the inherited status fields.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.makemoney.entity.SendMoneyEntity;

public class SendMoneyResponse extends BaseResponse {

    private SendMoneyEntity Data;


    public SendMoneyEntity getData() {
        return Data;
    }

    public void setData(SendMoneyEntity data) {
        Data = data;
    }


}
