/*
 * Reply type whose nested Item holds a single url string.
 */
package com.melnodex.novel.read.response;

public class ActivityResponse extends BaseResponse {
    public class Item{
        public String url;
    }
}
