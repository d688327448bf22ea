package com.melnodex.novel.read.user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J54: the token refresh stores the new pair; a refresh token that is no longer valid is refused
 * and the stored pair stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenModelTest {

    private final int[] code = new int[1];

    private void refresh() throws Exception {
        code[0] = 0;
        TokenModel.getInstance().loadDatas(new DataListener() {
            @Override
            public void onSuccess(int c, String response) {
                code[0] = c;
            }

            @Override
            public void onFailure(Throwable throwable) {
                code[0] = -1;
            }
        });
        TestBackend.await(() -> code[0] != 0);
    }

    @Test
    public void refreshStoresNewTokensAndOldRefreshTokenIsRefused() throws Exception {
        TestBackend.start();
        TestBackend.login("13800000001", "123456");
        TokenModel tokens = TokenModel.getInstance();
        String oldAccess = tokens.getAccessToken();
        String oldRefresh = tokens.getRefreshToken();

        refresh();
        assertEquals(200, code[0]);
        assertNotEquals(oldAccess, tokens.getAccessToken());
        assertNotEquals(oldRefresh, tokens.getRefreshToken());
        assertEquals(tokens.getAccessToken(), PrefsUtils.get(TokenModel.access_token, ""));
        assertEquals(tokens.getRefreshToken(), PrefsUtils.get(TokenModel.refresh_token, ""));

        TokenResponse.Item stale = new TokenResponse.Item();
        stale.access_token = tokens.getAccessToken();
        stale.refresh_token = oldRefresh;
        tokens.setItem(stale);
        refresh();
        assertEquals(401, code[0]);
        assertEquals(oldRefresh, tokens.getRefreshToken());
    }
}
