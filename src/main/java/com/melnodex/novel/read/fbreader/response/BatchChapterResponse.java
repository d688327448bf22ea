package com.melnodex.novel.read.fbreader.response;

import com.melnodex.novel.read.response.BaseResponse;

/**
 * <Pre>
 * 描述: 批量获取章节内容Response类
 * <Pre>
 */
public class BatchChapterResponse extends BaseResponse {
}
