/*
 * Response shape for the news channel call; Item is what NewsModel parses the data payload into.
 */
package com.melnodex.novel.read.my.response;

import com.melnodex.novel.read.my.entity.NewsEntity;
import com.melnodex.novel.read.response.BaseResponse;

import java.util.List;

public class NewsResponse extends BaseResponse {


    public class Item{
        /**
         * 是否显示资讯
         * */
        public int isShowNews ;
        public List<NewsEntity> column;
    }
}
