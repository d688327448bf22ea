package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.response.BaseResponse;

public class RankDetailListResponse extends BaseResponse {
}
