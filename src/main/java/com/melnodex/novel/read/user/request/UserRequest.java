/*
 * Retrofit interface declaring the user-account endpoints as relative paths, resolved against
 * whatever base URL ApiClient.create configures. Each path lives in a String constant beside its
 * method, so the annotation can reference it. The two GET calls take no body, while every POST is
 * multipart with a PartMap whose keys become part names; TokenModel.loadDatas, for instance, fills
 * that map from CryptoUtils.toPartMap with the encrypted refresh token. Register, login and
 * refreshToken share TokenResponse, while the other calls each have their own response type.
 */
package com.melnodex.novel.read.user.request;

import com.melnodex.novel.read.makemoney.response.SendMoneyResponse;
import com.melnodex.novel.read.response.BaseResponse;
import com.melnodex.novel.read.user.response.CheckIsRegisterByPhoneResponse;
import com.melnodex.novel.read.user.response.EditPassWordResponse;
import com.melnodex.novel.read.user.response.EditUserResponse;
import com.melnodex.novel.read.user.response.ForgetPasswordResponse;
import com.melnodex.novel.read.user.response.SendIdentifyingCodeResponse;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.user.response.UserInfoResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserRequest {
    //刷新用户信息
    String REFRESH_USER_INFO = "user/refreshUserInfo";

    /**
     * Takes no arguments, so whatever identifies the user must come from the shared client rather
     * than this call.
     */
    @GET(REFRESH_USER_INFO)
    Call<UserInfoResponse> refreshUserInfo();

    /******************************************************************************/
    //用户注册
    String REGISTER = "user/register/";

    /**
     * The REGISTER, LOGIN and SEND_IDENTIFYING_CODE paths end with a slash, which Retrofit keeps
     * in the request URL.
     */
    @Multipart
    @POST(REGISTER)
    Call<TokenResponse> register(@PartMap Map<String, RequestBody> params);

    /******************************************************************************/
    //用户登录
    String LOGIN = "user/login/";

    @Multipart
    @POST(LOGIN)
    Call<TokenResponse> login(@PartMap Map<String, RequestBody> params);

    /******************************************************************************/
    /**
     * 刷新token
     */
    String REFRESH_TOKEN = "token/refreshToken";

    /**
     * Called by TokenModel.loadDatas; a code-200 reply with data replaces both stored tokens.
     */
    @Multipart
    @POST(REFRESH_TOKEN)
    Call<TokenResponse> refreshToken(@PartMap Map<String, RequestBody> params);
    /*
     * 检查当前手机号是否注册
     * */
    String CHECK_IS_REGISTER_BY_PHONE = "user/checkIsRegisterByPhone";

    /**
     * Sent as the query parameter phone, which Retrofit URL-encodes.
     */
    @GET(CHECK_IS_REGISTER_BY_PHONE)
    Call<CheckIsRegisterByPhoneResponse> checkIsRegisterByPhone(@Query("phone") String phone);
    /*
     * 修改密码
     * */

    String EDIT_PASSWORD = "user/changePassword";

    /**
     * The part names and values come entirely from the caller's map; this interface fixes none of
     * them.
     */
    @Multipart
    @POST(EDIT_PASSWORD)
    Call<EditPassWordResponse> editPassword(@PartMap Map<String, RequestBody> params);
    /*
     * 忘记密码
     * */
    String FORGET_PASSWORD = "user/forgetPassword";

    @Multipart
    @POST(FORGET_PASSWORD)
    Call<ForgetPasswordResponse> forgetPassword(@PartMap Map<String, RequestBody> params);
    /*
     *
     * 发送验证码
     * */

    String SEND_IDENTIFYING_CODE = "user/sendIdentifyingCode/";

    @Multipart
    @POST(SEND_IDENTIFYING_CODE)
    Call<SendIdentifyingCodeResponse> sendIdentifyingCode(@PartMap Map<String, RequestBody> params);

    /****************************************微信登录*****************************************/

    //微信登录
    String WECHAT_LOGIN = "wechat/login";

    /**
     * Unlike the password login, this returns UserInfoResponse rather than TokenResponse.
     */
    @Multipart
    @POST(WECHAT_LOGIN)
    Call<UserInfoResponse> wechatLogin(@PartMap Map<String, RequestBody> params);

    /****************************************修改用户信息*********************************/
    //编辑用户信息
    String EDIT_USER = "user/profiles";

    @Multipart
    @POST(EDIT_USER)
    Call<EditUserResponse> editUser(@PartMap Map<String, RequestBody> params);


    /**************************************反馈*******************************************/
    //反馈
    String FEEDBACK = "user/feedback";

    /**
     * Returns the generic BaseResponse, so only the shared response fields are available.
     */
    @Multipart
    @POST(FEEDBACK)
    Call<BaseResponse> feedback(@PartMap Map<String, RequestBody> params);


    /**************************************输入邀请码*******************************************/
    //输入邀请码
    String INPUT_INVITATION_CODE = "user/inputInvitationCode";

    /**
     * The reply is typed as SendMoneyResponse from the makemoney package.
     */
    @Multipart
    @POST(INPUT_INVITATION_CODE)
    Call<SendMoneyResponse> inputInvitationCode(@PartMap Map<String, RequestBody> params);
}
