package com.melnodex.novel.read.search.response;

import com.melnodex.novel.read.response.BaseResponse;

/**
 * 搜索结果返回.
 */

public class SearchResultResponse extends BaseResponse {
}
