package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.BookDetailEntity;

public class BookDetailResponse extends BaseResponse {

    /**
     * Payload of this reply; the status fields come from BaseResponse.
     */
    private BookDetailEntity Data;


    public BookDetailEntity getData() {
        return Data;
    }

    public void setData(BookDetailEntity data) {
        Data = data;
    }

}
