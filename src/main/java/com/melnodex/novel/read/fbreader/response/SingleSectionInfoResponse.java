package com.melnodex.novel.read.fbreader.response;

import com.melnodex.novel.read.response.BaseResponse;

/**
 * <Pre>
 * 描述: 获取单章内容的Response类
 * <Pre>
 */

public class SingleSectionInfoResponse extends BaseResponse {
}
