/*
 * Retrofit interface for the reader's server calls: three GETs that each carry their argument as a
 * single path segment, and one multipart POST for finished reading. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates the interface, such as
 * ApiClient.create in DownloadBookModel.
 */
package com.melnodex.novel.read.fbreader.request;

import com.melnodex.novel.read.entity.response.UpdateChapterBatchResponse;
import com.melnodex.novel.read.fbreader.response.BatchChapterResponse;
import com.melnodex.novel.read.fbreader.response.SingleSectionInfoResponse;
import com.melnodex.novel.read.response.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface FbreaderRequest {
    //批量下载前的请求
    String BEFORE_DOWNLOAD = "book/beforeDownLoad/{content}";

    //检查书籍章节是否更新
    String UPDATE_CHAPTER_BATCH = "book/updateChapterBatch/{bookIdAndChapterIdStr}";

    //获取单章内容
    String DOWNLOAD_CHAPTER_CONTENT = "book/getChapterContent/{content}";

    //完成阅读
    String FINISH_READING = "Statistics/finishReading";

    /**
     * 批量下载章节
     */
    @GET(BEFORE_DOWNLOAD)
    Call<BatchChapterResponse> beforeDownload(@Path("content") String content);

    /**
     * 批量更新章节
     */
    @GET(UPDATE_CHAPTER_BATCH)
    Call<UpdateChapterBatchResponse> updateChapterBatch(@Path("bookIdAndChapterIdStr") String str);

    /**
     * 下载章节内容
     */
    @GET(DOWNLOAD_CHAPTER_CONTENT)
    Call<SingleSectionInfoResponse> downloadChapterContent(@Path("content") String content);

    /**
     * 完成阅读
     */
    @Multipart
    @POST(FINISH_READING)
    Call<BaseResponse> finishReading(@PartMap Map<String, RequestBody> params);
}
