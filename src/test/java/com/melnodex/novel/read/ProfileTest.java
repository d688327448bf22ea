/*
 * Robolectric tests of the signed-in account screens, driven through the Screens helpers against a
 * BackendServer that is started again before every test. Each test signs in with
 * TestBackend.login, moves between screens by tapping and then building whatever activity the app
 * started, and finally checks two things: the app's in-memory models (UserInfoModel, TokenModel,
 * CheckinTaskModel) and the user record the server stored, read through server.user. A tap that
 * should close a screen is preceded by Screens.pause.
 */
package com.melnodex.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnodex.novel.read.activity.ClipImageActivity;
import com.melnodex.novel.read.activity.EditPassWordActivity;
import com.melnodex.novel.read.activity.EditUserActivity;
import com.melnodex.novel.read.activity.EditUserNameActivity;
import com.melnodex.novel.read.activity.InputInvitationCodeActivity;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.activity.SettingActivity;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.user.activity.EditUserSexActivity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.view.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import server.BackendServer;

/**
 * Account, signed in: edit profile (nickname, sex, age, avatar), invitation code,
 * change password, logout from the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    /**
     * Kept so that assertions can read back the user records the server holds after the app has
     * talked to it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Restarted before every test; the tests read users back only through this instance.
        server = TestBackend.start();
    }

    /** Signed in, the main screen's settings button (the title bar's right button on the My tab). */
    private static SettingActivity openSettings() throws Exception {
        // Tab index 4 is the page whose title bar has the settings button. Waiting for this label
        // text means the page has rendered before its title bar is used.
        View my = Screens.openTab(4);
        Screens.await(my, "金币:");
        // The title bar is searched for from the window's root view, not inside the tab page's own
        // view.
        Screens.tap(((TitleBarView) my.getRootView().findViewById(R.id.title_bar)).getIbtnRight());
        // Screens.open asserts that the started intent names SettingActivity, then builds and sets
        // up that activity from the intent.
        return Screens.open(SettingActivity.class);
    }

    @Test
    public void editProfileSavesNicknameSexAgeAndUploadsTheAvatar() throws Exception {
        String phone = "13900000032";
        TestBackend.login(phone, "323232");
        View my = Screens.openTab(4);
        Screens.tap(my.findViewById(R.id.head_icon));
        EditUserActivity edit = Screens.open(EditUserActivity.class);
        // Save stays disabled until a field has changed.
        assertFalse(edit.findViewById(R.id.save_btn).isEnabled());

        Screens.tap(edit, R.id.username_layout);
        EditUserNameActivity name = Screens.open(EditUserNameActivity.class);
        Screens.type(name, R.id.edit_user_name, "改过的昵称");
        Screens.tap(name, R.id.edit_btn);
        // The name screen writes the new nickname back into the edit screen's label, which is
        // still open underneath.
        assertEquals("改过的昵称", ((TextView) edit.findViewById(R.id.user_name)).getText().toString());

        Screens.tap(edit, R.id.user_sex_layout);
        // The intent is read with next rather than open, so the extra can be checked before the
        // screen is built. The -1 default makes a missing extra fail; 0 is the current sex passed
        // in.
        Intent sexIntent = Screens.next(EditUserSexActivity.class);
        assertEquals(0, sexIntent.getIntExtra("user_sex", -1));
        EditUserSexActivity sex = Robolectric.buildActivity(EditUserSexActivity.class, sexIntent).setup().get();
        Screens.tap(sex, R.id.sex_female);
        // Picking female updates the edit screen's label. The save further down stores this choice
        // on the server as sex 2.
        assertEquals(edit.getString(R.string.female), ((TextView) edit.findViewById(R.id.user_sex)).getText().toString());

        // avatar: a gallery picture, cropped, uploaded
        File picture = new File(edit.getCacheDir(), "picked.png");
        // A 400x300 solid-colour PNG is written to the app's cache directory, so the file Uri
        // handed back as the gallery pick points to a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x26, 0xa6, 0x9a));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.tap(edit, R.id.user_photo_layout);
        Screens.tap(edit, R.id.btn_gallery);
        // Both the gallery and the crop screen are started for result, so they are read from the
        // edit activity's shadow in order. The crop screen exists only after the gallery result
        // has been delivered.
        ShadowActivity shadow = shadowOf(edit);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        // Replying RESULT_OK with the picture's file Uri makes the edit screen start the crop
        // screen.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent clipIntent = shadow.getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        Screens.tap(clip, R.id.bt_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop screen's own result intent is passed back to the edit screen, and that is what
        // triggers the avatar upload.
        shadow.receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        Screens.awaitToast("头像上传成功");
        String avatar = UserInfoModel.getInstance().getUserInfo().getAvatar();
        // The local model's avatar must equal the value the server stored, which shows the upload
        // reached the server.
        assertEquals(avatar, server.user(phone).get("avatar").getAsString());

        // Age validation: an empty age and 201 are each refused with a toast, and the screen stays
        // open.
        Screens.type(edit, R.id.user_age, "");
        Screens.tap(edit, R.id.save_btn);
        Screens.awaitToast("年龄为空");
        Screens.type(edit, R.id.user_age, "201");
        Screens.tap(edit, R.id.save_btn);
        Screens.awaitToast("年龄不在正常范围");
        Screens.type(edit, R.id.user_age, "28");
        // This save should close the screen, so the pause keeps the exit from being ignored.
        Screens.pause();
        Screens.tap(edit, R.id.save_btn);
        Screens.awaitToast("资料已保存");
        assertTrue(edit.isFinishing());
        JsonObject me = server.user(phone);
        assertEquals("改过的昵称", me.get("username").getAsString());
        // The female choice made above is stored as 2.
        assertEquals(2, me.get("sex").getAsInt());
        assertEquals(28, me.get("age").getAsInt());
        assertEquals(avatar, me.get("avatar").getAsString());
        assertEquals(avatar, UserInfoModel.getInstance().getUserInfo().getAvatar());
        assertEquals("改过的昵称", UserInfoModel.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void invitationCodeAsksLoginThenChecksTheCodeAndPays() throws Exception {
        // Built without anyone signed in, submit sends the user to LoginActivity instead of
        // checking the code.
        InputInvitationCodeActivity loggedOut = Robolectric.buildActivity(InputInvitationCodeActivity.class).setup().get();
        Screens.type(loggedOut, R.id.input_validation_code, "MX3033");
        Screens.tap(loggedOut, R.id.submit);
        Screens.next(LoginActivity.class);

        TestBackend.login("13900000032", "323232");
        View page = Screens.openTab(2);
        // Tab 2 holds the entry that leads to the invitation code screen.
        Screens.tap(Screens.await(page, "输入邀请码"));
        Screens.tap(Screens.await(page, "立即输入"));
        Intent intent = Screens.next(InputInvitationCodeActivity.class);
        // Opened from the tab, the flag must be false. The true default makes a missing extra
        // fail.
        assertFalse(intent.getBooleanExtra("is_from_register_invitation", true));
        InputInvitationCodeActivity input = Robolectric.buildActivity(InputInvitationCodeActivity.class, intent).setup().get();
        Screens.tap(input, R.id.submit);
        Screens.awaitToast("邀请码不能空");
        Screens.type(input, R.id.input_validation_code, "MX0000");
        Screens.tap(input, R.id.submit);
        Screens.awaitToast("邀请码无效");
        // The balance is read before a valid code is entered, so the reward can be checked
        // relative to it.
        double rmb = server.user("13900000032").get("rmb").getAsDouble();
        Screens.type(input, R.id.input_validation_code, "MX3033");
        Screens.tap(input, R.id.submit);
        TestBackend.await(input::isFinishing);
        // A valid code adds 1 to the balance, both in the local model and on the server. The 0.001
        // tolerance absorbs double rounding.
        assertEquals(rmb + 1, UserInfoModel.getInstance().getUserInfo().getRmb(), 0.001);
        assertEquals(rmb + 1, server.user("13900000032").get("rmb").getAsDouble(), 0.001);
        // Redeeming also sets the master field on account 13900000033's record to 1.
        assertEquals(1, server.user("13900000033").get("master").getAsInt());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        TestBackend.login("13900000033", "333333");
        SettingActivity settings = openSettings();
        Screens.tap(settings, R.id.edit_password);
        EditPassWordActivity edit = Screens.open(EditPassWordActivity.class);
        // The fields are filled so that exactly one rule fails on each tap: empty old password,
        // new equal to old, confirmation that differs, then a wrong old password.
        Screens.tap(edit, R.id.ok_btn);
        Screens.awaitToast("旧密码不能为空");
        Screens.type(edit, R.id.old_password, "333333");
        Screens.type(edit, R.id.new_password, "333333");
        Screens.type(edit, R.id.ok_new_password, "333333");
        Screens.tap(edit, R.id.ok_btn);
        Screens.awaitToast("新旧密码一样");
        Screens.type(edit, R.id.new_password, "353535");
        Screens.tap(edit, R.id.ok_btn);
        Screens.awaitToast("两次密码不一样");
        Screens.type(edit, R.id.ok_new_password, "353535");
        // The confirmation now matches the new password, so only the wrong old password is left to
        // be refused.
        Screens.type(edit, R.id.old_password, "000000");
        Screens.tap(edit, R.id.ok_btn);
        Screens.awaitToast("原密码错误");
        Screens.type(edit, R.id.old_password, "333333");
        // The successful change closes screens, so it waits out the exit window first.
        Screens.pause();
        Screens.tap(edit, R.id.ok_btn);
        Screens.awaitToast("密码修改成功");
        assertTrue(edit.isFinishing());
        // A successful change also finishes the settings screen underneath.
        assertTrue(settings.isFinishing());
        // The server record holds the new password as given.
        assertEquals("353535", server.user("13900000033").get("password").getAsString());
    }

    @Test
    public void switchAccountLogsOutAndOpensLogin() throws Exception {
        TestBackend.login("13900000032", "323232");
        // today claimed: the check-in calendar holds it
        JsonArray today = new JsonArray();
        // Today's date, in ISO form (for example 2024-05-01), is put into the server's check-in
        // list. The model is then reloaded, so it holds exactly one state before logout.
        today.add(LocalDate.now().toString());
        server.user("13900000032").add("checkins", today);
        CheckinTaskModel.getInstance().loadCheckInStateDatas();
        TestBackend.await(() -> CheckinTaskModel.getInstance().getJinBiStates().size() == 1);
        SettingActivity settings = openSettings();
        Screens.tap(settings, R.id.switch_account);
        Screens.next(LoginActivity.class);
        // After logout the token model reports signed out and the user info is null.
        assertFalse(TokenModel.getInstance().getIsLogin());
        assertEquals(null, UserInfoModel.getInstance().getUserInfo());
        // nobody is signed in: the calendar is cleared
        TestBackend.await(() -> CheckinTaskModel.getInstance().getJinBiStates().isEmpty());
    }
}
