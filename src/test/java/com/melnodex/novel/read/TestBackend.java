/*
 * Starts one in-process BackendServer for the whole test JVM and points the JVM-wide HTTP proxy at
 * it, so the app's own network clients reach it without change. start also resets process-wide
 * state through reflection, so that each test behaves like a fresh install. await drives the main
 * looper until a condition holds, and login makes the sign-in calls and fills TokenModel and
 * UserInfoModel as the app would. Tests call start in setUp before anything else, because the
 * other helpers depend on the proxy and the reset.
 */
package com.melnodex.novel.read;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.db.DaoHelper;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.SystemUtils;
import com.melnodex.novel.read.utils.XorCipher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;


import server.BackendServer;

/**
 * Shared by the job tests: the backend stand-in (stubs/server) runs in-process, and the JVM's HTTP
 * proxy points at it, as -Dhttp.proxyHost/-Dhttp.proxyPort would; the app's own clients then reach
 * it for every *.example host. Server state (balances, codes, tokens) lives as long as the test
 * JVM's sandbox, so each test class should use its own user.
 */
public final class TestBackend {

    /**
     * Created on the first start and reused afterwards, so its state carries over between tests
     * and classes.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            // Port 0 lets the server take any free port, which getPort then reports.
            server = BackendServer.start(0);
        }
        // Set on every call, not only when the server is created, so the proxy points at the
        // server for each test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // each test starts as a fresh install: the token the process keeps goes with the stored one,
        // the open database with its file, and the last-tap time behind the app's double-tap guards
        TokenModel.instance = null;
        // Clearing the private static INSTANCE makes the next DaoHelper.getInstance open the
        // database again.
        Field database = DaoHelper.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        database.set(null, null);
        // Zero puts the last call far in the past, so the first tap in a test is never treated as
        // a repeat.
        Field lastCall = SystemUtils.class.getDeclaredField("lastCallTime");
        lastCall.setAccessible(true);
        lastCall.setLong(null, 0L);
        // the pages of earlier tests' screens, never destroyed, stay subscribed to the bus
        Field bus = RxBus.class.getDeclaredField("INSTANCE");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife turns clicks back on with a post to the clicked view: a view of an earlier
        // test that went away before it ran leaves them off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        return server;
    }

    /**
     * Runs the main looper (where replies are delivered) until the condition holds, at most 10 s;
     * its clock goes on with the real one, so delayed posts (ads, animations) run too.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time: 10 000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply from the backend stand-in within 10 s");
            }
            // Each round advances the looper clock by 10 ms and runs whatever became due, then
            // sleeps 10 ms of real time so that background threads such as the server's can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Signs in as the register screen does: tokens into TokenModel, then the decrypted user of
     * refreshUserInfo into UserInfoModel.
     */
    public static UserInfoEntity login(String phone, String password) throws Exception {
        // The credentials go into a map that CryptoUtils encrypts, because the login call takes
        // the encrypted form.
        Map<String, String> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("password", password);
        UserRequest request = ApiClient.create(UserRequest.class);
        // execute is synchronous on the test thread; a null body from an unsuccessful reply ends
        // in a NullPointerException on the next line rather than in an assertion.
        TokenResponse tokens = request.login(CryptoUtils.encrypt(fields)).execute().body();
        TokenModel.getInstance().setItem(tokens.getData());
        UserInfoResponse info = request.refreshUserInfo().execute().body();
        // Both forms are kept: the encrypted string as received, and the entity that Gson parses
        // from the XorCipher-decoded data.
        UserInfoModel.getInstance().setEncryptionUserInfo(info.getData().toString());
        UserInfoModel.getInstance().setUserInfo(new Gson().fromJson(XorCipher.decode(info.getData().toString()), UserInfoEntity.class));
        return UserInfoModel.getInstance().getUserInfo();
    }
}
