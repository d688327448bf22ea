/*
 * Submits user feedback text. A POST carries the encrypted user info from UserInfoModel as a query
 * parameter, and BookIdCodec.encodeFeedback encodes the content into the body. Both the reply text
 * and any failure are passed unchanged to the HttpCallback.
 */
package com.melnodex.novel.read.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.melnodex.novel.read.util.BookIdCodec;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 意见反馈
 */
public class FeedbackModel extends BaseModel{

	public static FeedbackModel instance = null;

	public static FeedbackModel getInstance() {
		if (instance == null) {
			instance = new FeedbackModel();
		}
		return instance;
	}

	private FeedbackModel() {

	}

	/**
	 * Left empty: this signature sends no request, and feedback goes out only through the overload
	 * that takes content.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {
	}

	public  void  loadDatas(final HttpCallback iHttpResponse,String content){
		// The content is not checked here, so empty feedback is still sent as long as the encoder
		// accepts it.
		OkHttpProxy.post().url("http://app.bookstore.example/user/feedback?param=" + UserInfoModel.getInstance().getEncryptionUserInfo())
				.setParams(BookIdCodec.encodeFeedback(content))
				.tag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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
