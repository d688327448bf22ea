package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.entity.BookDetailEntity;
import com.melnodex.novel.read.response.BaseResponse;

/**
 * Payload of this reply is the book (getData); the status fields come from BaseResponse.
 */
public class BookDetailResponse extends BaseResponse<BookDetailEntity> {

}
