package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.fbreader.entity.ChapterEntity;
import com.melnodex.novel.read.response.BaseResponse;

import java.util.List;

/**
 * Payload is a list of chapters (getData); the status fields come from BaseResponse.
 */
public class UpdateChapterResponse extends BaseResponse<List<ChapterEntity>> {
}
