/*
 * Signs the user in by phone and password or by a WeChat token, through ApiClient and UserRequest,
 * and reports the user record to a DataListener as JSON text. A password login takes two steps: a
 * token request, then a user-info request whose reply goes through UserCallback. A WeChat login
 * gets the user reply directly from a single call. Failures reach the listener as an IOException
 * holding the message.
 */
package com.melnodex.novel.read.model;

import com.google.gson.Gson;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.user.model.TokenModel;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.TokenResponse;
import com.melnodex.novel.read.user.response.UserInfoResponse;
import com.melnodex.novel.read.utils.CryptoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */
public class LoginModel extends BaseModel{
	public static LoginModel instance = null;

	public static LoginModel getInstance() {
		if (instance == null) {
			instance = new LoginModel();
		}
		return instance;
	}

	private LoginModel() {

	}

	/**
	 * Left empty: a login needs credentials, so requests go through the overloads below.
	 */
	@Override
	public void loadDatas(DataListener iHttpResponse) {
	}


	/**
	 * Logs in with phone and password (UserRequest.login), stores the token pair, then fetches the
	 * user (UserRequest.refreshUserInfo). The listener gets the user reply as JSON; a refused login
	 * arrives as its reply (no data, the server's message).
	 */
	public void loadDatas(final DataListener iHttpResponse,String account,String password) {
		// The map is encrypted as a whole by CryptoUtils before it is sent, so the key names must
		// match what the server expects.
		Map<String, String> params = new HashMap<>();
		params.put("phone", account);
		params.put("password", password);
		ApiClient.create(UserRequest.class).login(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<TokenResponse>() {
			@Override
			public void onSuccess(TokenResponse response) {
				// The token is saved before the user-info request is queued.
				if (response != null && response.getCode() == 200 && response.getData() != null) {
					TokenModel.getInstance().setItem(response.getData());
					ApiClient.create(UserRequest.class).refreshUserInfo().enqueue(new UserCallback(iHttpResponse));
				} else if (null != iHttpResponse) {
					// A refused login is still reported through onSuccess with status 200; a null
					// response becomes the JSON text "null". The listener has to read the code
					// inside the JSON.
					iHttpResponse.onSuccess(200, new Gson().toJson(response));
				}
			}
			@Override
			public void onFailure(String msg) {
				if (null != iHttpResponse) {
					iHttpResponse.onFailure(new IOException(msg));
				}
			}
		});
	}

	/**
	 * One call, with no token-saving step: the reply goes straight to UserCallback.
	 */
	public void wechatLaodDatas(final DataListener iHttpResponse,final String token){
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		ApiClient.create(UserRequest.class).wechatLogin(CryptoUtils.encrypt(params)).enqueue(new UserCallback(iHttpResponse));
	}

	/**
	 * Hands a user reply on to the listener as JSON.
	 */
	private static class UserCallback extends ApiCallback<UserInfoResponse> {
		private final DataListener iHttpResponse;

		UserCallback(DataListener iHttpResponse) {
			this.iHttpResponse = iHttpResponse;
		}
		/**
		 * Always reports status 200 whatever code the reply itself carries; the reply is
		 * serialized back into JSON text.
		 */
		@Override
		public void onSuccess(UserInfoResponse response) {
			if (null != iHttpResponse) {
				iHttpResponse.onSuccess(200, new Gson().toJson(response));
			}
		}
		@Override
		public void onFailure(String msg) {
			if (null != iHttpResponse) {
				iHttpResponse.onFailure(new IOException(msg));
			}
		}
	}

}
