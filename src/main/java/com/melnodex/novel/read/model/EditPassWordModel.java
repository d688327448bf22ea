/*
 * Sends a password change for the signed-in user. The POST carries the user info from
 * UserInfoModel.getEncryptionUserInfo as a query parameter, and BookIdCodec.encodePasswordChange
 * builds the body from the old and new passwords. The raw reply text goes to the HttpCallback
 * without being checked here.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 修改密码
 */
public class EditPassWordModel extends BaseModel{
	public static EditPassWordModel instance = null;

	public static EditPassWordModel getInstance() {
		if (instance == null) {
			instance = new EditPassWordModel();
		}
		return instance;
	}

	private EditPassWordModel() {

	}

	/**
	 * Left empty: this signature sends nothing, and the overload below carries the passwords the
	 * request needs.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
	}

	/**
	 * 修改密码
	 */
	public void loadDatas(final HttpCallback iHttpResponse,String oldPassWord,String newPassWord) {

		// The caller has to read the reply text to tell whether the server accepted the change,
		// because any HTTP success is passed on as is.
		OkHttpProxy.post().url("http://app.bookstore.example/user/changePassword?param=" +
				UserInfoModel.getInstance().getEncryptionUserInfo()).setParams(BookIdCodec.encodePasswordChange(oldPassWord, newPassWord)).tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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
