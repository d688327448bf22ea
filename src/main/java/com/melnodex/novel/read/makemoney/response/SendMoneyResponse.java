/*
 * Response type for the reward request; it adds nothing to BaseResponse, which supplies the
 * getCode and getData that callers read.
 */
package com.melnodex.novel.read.makemoney.response;

import com.melnodex.novel.read.response.BaseResponse;

public class SendMoneyResponse extends BaseResponse {
}
