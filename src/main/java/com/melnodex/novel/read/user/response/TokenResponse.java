/*
 * Fixes the BaseResponse payload type to Item, so a parsed reply holds the access token and the
 * refresh token as two separate strings.
 */
package com.melnodex.novel.read.user.response;

import com.melnodex.novel.read.response.BaseResponse;

/**
 * Reply of login, register and token refresh: the new token pair.
 */
public class TokenResponse extends BaseResponse<TokenResponse.Item> {

    public static class Item {
        public String access_token;
        public String refresh_token;
    }
}
