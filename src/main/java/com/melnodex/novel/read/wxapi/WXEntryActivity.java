/*
 * Receives the answer the WeChat app sends back after a login request. onCreate passes the
 * launching intent to the SDK, which calls onReq or onResp. Only a successful SendAuth answer goes
 * on: its code is sent to the login service through LoginModel. The reply is then stored as the
 * signed-in user, the token and task state are refreshed, and other screens are told by broadcast.
 * Every path ends by finishing the activity.
 */
package com.melnodex.novel.read.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnodex.novel.read.activity.LoginActivity;
import com.melnodex.novel.read.bookshelf.model.CheckinTaskModel;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.LoginModel;
import com.melnodex.novel.read.model.RedTaskMode;
import com.melnodex.novel.read.model.TriggerRuleModel;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.utils.XorCipher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;

import org.geometerplus.android.util.UIUtil;

/**
 * 微信登录回调: the WeChat app starts this screen with its answer to LoginActivity's SendAuth.Req.
 * The code of a granted answer signs in through wechat/login, as the phone login does; a refused or
 * cancelled answer just closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on LoginActivity having created wxApi before this screen is launched.
        LoginActivity.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from the WeChat app are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both a non-OK error code and any other response type close the screen before the cast to
        // SendAuth.Resp below.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // The loading view is removed in both onSuccess and onFailure, before any early return.
        UIUtil.addLoadingView(this, "登录中");
        LoginModel.getInstance().wechatLaodDatas(new DataListener() {
            @Override
            public void onSuccess(int i, String s) {
                UIUtil.removeLoadingView();
                Gson gson = new Gson();
                UserInfoResponse userInfoResponse = gson.fromJson(s, UserInfoResponse.class);
                // A reply without data, or with empty data, is a refused login; the server's
                // message is shown as is.
                if (userInfoResponse.getData() == null || TextUtils.isEmpty(userInfoResponse.getData().toString())) {
                    ToastUtils.showShortToastText(userInfoResponse.getMessage());
                    finish();
                    return;
                }
                // The user's token is the access token of this sign-in.
                UserInfoModel userInfoModel = UserInfoModel.getInstance();
                // The encoded string is stored as received. The copy decoded by XorCipher.decode
                // is parsed as JSON into the user entity.
                userInfoModel.setEncryptionUserInfo(userInfoResponse.getData().toString());
                UserInfoEntity user = gson.fromJson(XorCipher.decode(userInfoResponse.getData().toString()), UserInfoEntity.class);
                userInfoModel.setUserInfo(user);
                TokenResponse.Item item = new TokenResponse.Item();
                item.access_token = user.getToken();
                TokenModel.getInstance().setItem(item);
                // Stored as 0 at each new sign-in. RedTaskMode gets the new user's master flag.
                TriggerRuleModel.getInstance().saveTimeStampUpdate(0L);
                RedTaskMode.getInstance().saveMakeMoneyApprenticeTask(userInfoModel.getIsMaster());
                //清空签到状态, 重新载入签到任务
                CheckinTaskModel.getInstance().setCheckinStateResponse(new ArrayList<>());
                CheckinTaskModel.getInstance().loadCheckInStateDatas();
                //通知主界面, 侧滑面板, 赚钱, 我的, 设置界面, 书架; 关闭登录界面
                broadcast("com.melnodex.novel.read.activity.MainActivity", 10000);
                broadcast("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt", 10001);
                CacheHelper.onUserInfoRefreshed();
                CacheHelper.notifyUserInfoUpdated();
                CacheHelper.clearLoginCache();
                broadcast("com.melnodex.novel.read.activity.SettingActivity", 10008);
                CacheHelper.signIn();
                broadcast("com.melnodex.novel.read.activity.LoginActivity", 10016);
                CacheHelper.clearCheckinCache();
                ToastUtils.showShortToastText("登录成功");
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                UIUtil.removeLoadingView();
                ToastUtils.showShortToastText("登录失败,请稍后重试！");
                finish();
            }
        }, ((SendAuth.Resp) resp).code);
    }

    private void broadcast(String action, int what) {
        // The action is the receiving class's full name. setPackage limits delivery to this app.
        // The int under "what" tells the receiver which update to apply.
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("what", what));
    }
}
