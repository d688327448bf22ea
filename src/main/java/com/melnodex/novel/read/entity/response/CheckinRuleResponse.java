/*
 * Typed reply whose payload type is a list of integers.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.response.BaseResponse;

import java.util.List;

public class CheckinRuleResponse extends BaseResponse<List<Integer>> {
}
