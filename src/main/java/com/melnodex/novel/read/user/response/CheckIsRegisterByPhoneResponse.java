/*
 * Adds nothing to BaseResponse; it exists only as a separate named subtype.
 */
package com.melnodex.novel.read.user.response;

import com.melnodex.novel.read.response.BaseResponse;

public class CheckIsRegisterByPhoneResponse extends BaseResponse {
}
