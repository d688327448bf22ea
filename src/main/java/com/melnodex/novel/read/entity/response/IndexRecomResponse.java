/*
 * Typed reply whose payload is a list of BaseBookEntity, with no members of its own.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.response.BaseResponse;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.util.List;

public class IndexRecomResponse extends BaseResponse<List<BaseBookEntity>> {
}
