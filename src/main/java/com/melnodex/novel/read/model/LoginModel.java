package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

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

	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
	}


	public void loadDatas(final HttpCallback iHttpResponse,String account,String password) {
		OkHttpProxy.post().url("http://app.bookstore.example/user/login/").setParams(BookIdCodec.encodeLogin(account, password)).tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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

	public void wechatLaodDatas(final HttpCallback iHttpResponse,final String token){

		OkHttpProxy.post().url("http://app.bookstore.example/wechat/login").setParams(BookIdCodec.encodeWechatLogin(token)).tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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
