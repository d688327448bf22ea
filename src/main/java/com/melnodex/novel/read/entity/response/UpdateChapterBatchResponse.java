/*
 * Typed reply whose payload is a list of UpdateChapterBatchEntity, with no members of its own.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.response.BaseResponse;

import com.melnodex.novel.read.entity.UpdateChapterBatchEntity;

import java.util.List;

public class UpdateChapterBatchResponse extends BaseResponse<List<UpdateChapterBatchEntity>> {
}
