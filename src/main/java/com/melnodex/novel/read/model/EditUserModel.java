/*
 * Sends edits to the user's profile. The POST puts the encrypted user info from UserInfoModel in
 * the query string, and BookIdCodec.encodeUserInfo turns the UserInfoEntity into the body
 * parameters. The reply text goes to the HttpCallback unparsed, and a failure is passed on as its
 * Throwable.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.entity.UserInfoEntity;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 修改个人信息
 */
public class EditUserModel extends BaseModel{
	public static EditUserModel instance = null;

	public static EditUserModel getInstance() {
		if (instance == null) {
			instance = new EditUserModel();
		}
		return instance;
	}

	private EditUserModel() {

	}

	/**
	 * Left empty: no request goes out from this signature, and the overload that takes the entity
	 * sends the update.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
	}

	public void loadDatas(final HttpCallback iHttpResponse, UserInfoEntity userInfoEntity) {
		// The query string identifies the user, while the body carries the edited fields.
		OkHttpProxy.post().url("http://app.bookstore.example/user/profiles?param=" +
				UserInfoModel.getInstance().getEncryptionUserInfo()).setParams(BookIdCodec.encodeUserInfo(userInfoEntity)).tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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
