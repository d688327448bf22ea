/*
 * Fetches the current user's details again from the server. A GET puts the encrypted user info
 * from UserInfoModel in the query string, and the raw reply text goes to the HttpCallback without
 * being parsed or stored here.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 刷新用户信息
 */
public class RefreshUserInfoMode extends BaseModel{
	public static RefreshUserInfoMode instance = null;

	public static RefreshUserInfoMode getInstance() {
		if (instance == null) {
			instance = new RefreshUserInfoMode();
		}
		return instance;
	}

	private RefreshUserInfoMode() {

	}


	/**
	 * Unlike the other user models, this one uses the base loadDatas itself, because it needs no
	 * extra arguments.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
		// getEncryptionUserInfo is read each time the request is built, so it always uses the user
		// info held at that moment.
		OkHttpProxy.get().url("http://app.bookstore.example/user/refreshUserInfo?param=" +
				UserInfoModel.getInstance().getEncryptionUserInfo()).tag(
				MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
			@Override
			public void onSuccess(int i, String s) {
				if (null != iHttpResponse) {
					iHttpResponse.onSuccess(i, s);
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				if (null != iHttpResponse) {
					iHttpResponse.onFailure(throwable);
				}
			}
		});
	}

}
