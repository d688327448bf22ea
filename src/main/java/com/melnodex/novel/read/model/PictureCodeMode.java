/*
 * Fetches an image verification code with a plain GET that needs no user info. The raw reply text
 * is passed to the HttpCallback, and a failure is passed on as its Throwable.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 图片验证码
 */
public class PictureCodeMode extends BaseModel{
	public static PictureCodeMode instance = null;

	public static PictureCodeMode getInstance() {
		if (instance == null) {
			instance = new PictureCodeMode();
		}
		return instance;
	}

	private PictureCodeMode() {

	}

	/**
	 * The request is tagged with the application context, like the other models here.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
		// Nothing is parsed here; how the image travels in the reply is left to the callback.
		OkHttpProxy.get().url("http://app.bookstore.example/user/validateCode").tag(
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
