/*
 * Robolectric tests of the account screens, run against a local test backend that setUp starts.
 * The tests read stored users, picture codes and SMS codes from it to choose both right and wrong
 * inputs. Screens helpers tap views, type text and wait for toasts or the next started activity. A
 * screen reached by an intent is built with Robolectric from the intent the previous screen
 * started. Login state is checked through the TokenModel and UserInfoModel singletons. The
 * phone-login test cuts the network by pointing the HTTP proxy port at a closed socket, then calls
 * TestBackend.start() again before retrying.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.novel.read.activity.ForgetPasswordActivity;
import com.melnodex.novel.read.activity.InputInvitationCodeActivity;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.activity.LoginDialogActivity;
import com.melnodex.novel.read.activity.LoginPhoneActivity;
import com.melnodex.novel.read.user.activity.PictureCodeActivity;
import com.melnodex.novel.read.user.activity.RegisterActivity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.wxapi.WXEntryActivity;
import com.socks.okhttp.plus.OkHttpProxy;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import server.BackendServer;

/**
 * Account: login entry and the WeChat answer, phone login, register, picture code then
 * SMS code, forgotten password, the already-registered dialog, with the checks each screen makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    /**
     * Backend for the current test; the assertions compare the app's state with the records it
     * holds.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @Test
    public void loginEntryReportsMissingWeChatAndOpensPhoneLogin() throws Exception {
        // Index 4 is the My tab in the main screen's order, and its head icon leads to the login
        // entry.
        View my = Screens.openTab(4);
        Screens.tap(my.findViewById(R.id.head_icon));
        LoginActivity login = Screens.open(LoginActivity.class);
        // Tapping WeChat login must end in the not-installed toast and start no login, so the test
        // can move on to phone login.
        Screens.tap(login, R.id.wechet_layout);
        Screens.awaitToast("微信未安装，无法登录");
        Screens.tap(login, R.id.other_login);
        Screens.tap(login, R.id.btn_phone_login_layout);
        Screens.next(LoginPhoneActivity.class);
    }

    /** The intent the WeChat app starts WXEntryActivity with: the answer's bundle and what handleIntent checks. */
    private static Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle answer = new Bundle();
        // toBundle writes errCode and code under the SDK's own keys, so WXEntryActivity reads them
        // like a real response.
        resp.toBundle(answer);
        // The checksum comes from the SDK's helper, fed the same version and package as the two
        // extras before it, so all three agree.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void weChatAnswerSignsInAndACancelledOneSignsNobodyIn() throws Exception {
        View my = Screens.openTab(4);
        Screens.tap(my.findViewById(R.id.head_icon));
        LoginActivity login = Screens.open(LoginActivity.class);
        // A cancelled answer may only finish the callback activity: the login screen stays open
        // and no token is stored.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertFalse(login.isFinishing());
        assertFalse(TokenModel.getInstance().getIsLogin());

        // On success the callback and the login screen both finish. The backend keys this user as
        // wx_ plus the code, which is how the expected username is looked up below.
        WXEntryActivity granted = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_OK, "071aBcWx45")).setup().get();
        Screens.awaitToast("登录成功");
        assertTrue(granted.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(TokenModel.getInstance().getIsLogin());
        String name = server.user("wx_071aBcWx45").get("username").getAsString();
        assertEquals(name, UserInfoModel.getInstance().getUserInfo().getUsername());
        // Selecting the My tab again makes its page show the signed-in name.
        Screens.tap(Screens.tabs.get(4));
        Screens.await(my, name);
    }

    @Test
    public void phoneLoginChecksTheFieldsAndThePasswordThenStoresTheUser() throws Exception {
        // The entry screen is built first so the test can check that a successful phone login
        // finishes it too.
        LoginActivity entry = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        // Each tap shows the first check that fails, in this order: empty phone, empty password, a
        // password outside 6 to 20 characters, then the server's answer for a wrong password.
        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("手机号不能为空");
        Screens.type(login, R.id.login_username, "13900000032");
        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("密码不能为空");
        Screens.type(login, R.id.login_password, "32323");
        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("密码不在(6-20为之间)");
        Screens.type(login, R.id.login_password, "999999");
        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("手机号或密码错误");
        assertFalse(TokenModel.getInstance().getIsLogin());

        // no connection to the server
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Pooled connections are evicted so that no kept-alive connection skips the new proxy
        // setting.
        OkHttpProxy.getInstance().connectionPool().evictAll();
        Screens.type(login, R.id.login_password, "323232");
        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("登录失败,请稍后重试！");
        // The same tap is retried with the correct password still typed.
        TestBackend.start();

        Screens.tap(login, R.id.login_btn);
        Screens.awaitToast("登录成功");
        assertTrue(login.isFinishing());
        assertTrue(entry.isFinishing());
        assertTrue(TokenModel.getInstance().getIsLogin());
        assertEquals(server.user("13900000032").get("username").getAsString(),
                UserInfoModel.getInstance().getUserInfo().getUsername());
    }

    /** Waits for the picture code image, types the code into the picture-code screen. */
    private void typePictureCode(PictureCodeActivity screen, String code) throws Exception {
        // A picture code exists only after the screen has asked for its image, so the wait has to
        // come before the code is read.
        TestBackend.await(() -> server.pictureCode() != null);
        Screens.type(screen, R.id.picture_code_view, code == null ? server.pictureCode() : code);
    }

    @Test
    public void registerTakesThePictureCodeThenTheSmsCodeAndOffersTheInvitationCode() throws Exception {
        String phone = "13900000041";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View getCode = register.findViewById(R.id.register_get_validation_code);
        // Ten digits leave the get-code button disabled; the full eleven-digit number is typed
        // next, and the button is then tapped.
        Screens.type(register, R.id.register_username, phone.substring(1));
        assertFalse(getCode.isEnabled());
        Screens.type(register, R.id.register_username, phone);
        Screens.tap(getCode);
        Intent intent = Screens.awaitNext(PictureCodeActivity.class);
        assertEquals(phone, intent.getStringExtra("user_phone"));
        // check_register 1 marks this picture-code request as part of registration; the
        // forgotten-password flow sends 0.
        assertEquals(1, intent.getIntExtra("check_register", 0));
        PictureCodeActivity picture = Robolectric.buildActivity(PictureCodeActivity.class, intent).setup().get();
        // a wrong picture code: the message shows and a new image (a new code) is fetched
        TestBackend.await(() -> server.pictureCode() != null);
        // The test types whichever of 0000 and 1111 differs from the current code, so the guess is
        // wrong whatever code was drawn.
        typePictureCode(picture, server.pictureCode().equals("0000") ? "1111" : "0000");
        TestBackend.await(() -> ((TextView) picture.findViewById(R.id.error_tv)).getText().toString().equals("图片验证码错误"));
        typePictureCode(picture, null);
        Screens.awaitToast("验证码已发送");
        assertTrue(picture.isFinishing());
        // After the SMS is sent, the get-code button turns into a resend countdown.
        TestBackend.await(() -> ((TextView) getCode).getText().toString().startsWith("重新发送("));

        Screens.type(register, R.id.register_password, "414141");
        Screens.tap(register, R.id.register_register_btn);
        Screens.awaitToast("验证码不能为空");
        String sms = server.smsCode(phone);
        // The same choice between 000000 and 111111 makes the SMS code certainly wrong.
        Screens.type(register, R.id.register_verification_code, sms.equals("000000") ? "111111" : "000000");
        Screens.tap(register, R.id.register_register_btn);
        Screens.awaitToast("短信验证码错误");
        Screens.type(register, R.id.register_verification_code, sms);
        Screens.tap(register, R.id.register_register_btn);
        Screens.awaitToast("注册成功");
        // The check relies on the backend keeping the password exactly as it was typed.
        assertEquals("414141", server.user(phone).get("password").getAsString());
        assertEquals(phone, UserInfoModel.getInstance().getUserInfo().getPhone());
        // A finished registration goes on to the invitation-code screen, with the flag saying it
        // came from registering.
        assertTrue(Screens.next(InputInvitationCodeActivity.class).getBooleanExtra("is_from_register_invitation", false));
    }

    @Test
    public void registeredPhoneOpensTheLoginDialogAndAWrongNumberIsRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A number starting with 2 is refused with a toast. 13900000032 is an account the backend
        // knows (the phone-login test signs it in), so for it the app opens the login dialog.
        Screens.type(register, R.id.register_username, "23900000032");
        Screens.tap(register, R.id.register_get_validation_code);
        Screens.awaitToast("请输入正确的手机号");
        Screens.type(register, R.id.register_username, "13900000032");
        Screens.tap(register, R.id.register_get_validation_code);
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class,
                Screens.awaitNext(LoginDialogActivity.class)).setup().get();
        Screens.tap(dialog, R.id.submit);
        assertTrue(dialog.isFinishing());
        assertTrue(register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13900000034";
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        Screens.tap(login, R.id.forget_password);
        ForgetPasswordActivity forget = Screens.open(ForgetPasswordActivity.class);
        Screens.type(forget, R.id.forget_username, phone);
        Screens.tap(forget, R.id.forget_get_validation_code);
        Intent intent = Screens.next(PictureCodeActivity.class);
        // 0 marks a non-registration request, the opposite of the register flow's 1.
        assertEquals(0, intent.getIntExtra("check_register", 1));
        PictureCodeActivity picture = Robolectric.buildActivity(PictureCodeActivity.class, intent).setup().get();
        typePictureCode(picture, null);
        Screens.awaitToast("验证码已发送");
        // The disabled button shows that the countdown has started.
        TestBackend.await(() -> !forget.findViewById(R.id.forget_get_validation_code).isEnabled());

        Screens.type(forget, R.id.forget_verification_code, server.smsCode(phone));
        // A three-character password must fail the length check before the server is asked to
        // reset anything.
        Screens.type(forget, R.id.forget_password, "444");
        Screens.tap(forget, R.id.forget_btn);
        Screens.awaitToast("密码不在(6-20为之间)");
        Screens.type(forget, R.id.forget_password, "444444");
        Screens.pause();
        Screens.tap(forget, R.id.forget_btn);
        Screens.awaitToast("密码已重置");
        assertTrue(forget.isFinishing());
        // The reset is checked on the backend's record, not only through the toast.
        assertEquals("444444", server.user(phone).get("password").getAsString());
    }
}
