/*
 * Declares no members of its own, so it carries only what BaseResponse provides.
 */
package com.melnodex.novel.read.bookstore.response;

import com.melnodex.novel.read.response.BaseResponse;

public class RankDetailListResponse extends BaseResponse {
}
