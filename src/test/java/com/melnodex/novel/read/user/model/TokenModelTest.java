/*
 * Robolectric tests of how TokenModel keeps a session, checked through the My tab at pager index 4
 * against the test backend. The first test expires the access token on the server and raises the
 * server's coin count by 5. The tab can show that figure only after a token refresh and a fresh
 * user fetch, and the new pair must then match the values saved in PrefsUtils. The second test
 * refreshes once directly, which makes the pair it had before stale, then puts that stale pair
 * back and expects the tab to show the signed-out state.
 */
package com.melnodex.novel.read.user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.melnodex.novel.read.R;
import com.melnodex.novel.read.Screens;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * From the My tab: an expired access token is refreshed with the refresh token and the new
 * pair stored, and the tab shows the server's user; a refresh token that is no longer valid signs
 * the user out, and the tab offers to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenModelTest {

    private static final String PHONE = "13800000001";

    @Test
    public void myTabRefreshesAnExpiredAccessTokenAndShowsTheUser() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.login(PHONE, "123456");
        TokenModel tokens = TokenModel.getInstance();
        String oldAccess = tokens.getAccessToken();
        String oldRefresh = tokens.getRefreshToken();
        // After this, the server rejects the old access token, so the tab's user request needs a
        // refresh first.
        server.expire(oldAccess);
        JsonObject me = server.user(PHONE);
        // Changed on the server only, so the shown balance can come only from a fetch made after
        // the refresh.
        me.addProperty("ddcoin", me.get("ddcoin").getAsInt() + 5);

        View page = Screens.openTab(4);
        Screens.await(page, "金币:" + me.get("ddcoin").getAsInt());
        Screens.await(page, "零钱:" + me.get("rmb").getAsDouble());
        Screens.await(page, me.get("username").getAsString());
        assertNotEquals(oldAccess, tokens.getAccessToken());
        assertNotEquals(oldRefresh, tokens.getRefreshToken());
        assertEquals(tokens.getAccessToken(), PrefsUtils.get(TokenModel.access_token, ""));
        assertEquals(tokens.getRefreshToken(), PrefsUtils.get(TokenModel.refresh_token, ""));
    }

    @Test
    public void anInvalidRefreshTokenSignsOutAndTheTabOffersLogin() throws Exception {
        TestBackend.start();
        TestBackend.login(PHONE, "123456");
        TokenModel tokens = TokenModel.getInstance();
        TokenResponse.Item old = new TokenResponse.Item();
        old.access_token = tokens.getAccessToken();
        old.refresh_token = tokens.getRefreshToken();
        // a refresh elsewhere makes the old pair invalid, then the app starts with the old pair
        final int[] code = new int[1];
        tokens.loadDatas(new DataListener() {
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
        // The refresh must succeed with 200 before the old pair counts as invalid.
        assertEquals(200, code[0]);
        // Puts the now-invalid pair back into the model, so the tab's requests start from it.
        tokens.setItem(old);

        View page = Screens.openTab(4);
        Screens.await(page, "注册/登录");
        // After the sign-out, the stored refresh token reads as the empty default.
        assertEquals("", PrefsUtils.get(TokenModel.refresh_token, ""));
        page.findViewById(R.id.head_icon).performClick();
        // Tapping the head icon while signed out leads to LoginActivity.
        Screens.next(LoginActivity.class);
    }
}
