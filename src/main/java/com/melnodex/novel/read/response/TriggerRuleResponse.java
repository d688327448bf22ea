/*
 * Reply type that adds nothing to BaseResponse; its payload stays untyped.
 */
package com.melnodex.novel.read.response;

public class TriggerRuleResponse extends BaseResponse {
}
