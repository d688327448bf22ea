/*
 * Reply type whose Data part holds one avatar URL string, with a getter only.
 */
package com.melnodex.novel.read.entity.response;

import com.melnodex.novel.read.response.BaseResponse;

/**
 * Reply of the avatar upload (ucenter/uploadavatar): the URL the new avatar is served at.
 */
public class UpHeadPhotoResponse extends BaseResponse<UpHeadPhotoResponse.Data> {

    public static class Data {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
