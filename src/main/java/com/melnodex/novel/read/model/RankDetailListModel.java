/*
 * Loads one page of the list for a single ranking. The GET path holds the rank id and the page
 * number, and the raw reply text is passed to the HttpCallback. Invalid arguments stop the request
 * before it is sent.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

/**
 * 排行榜详情列表
 */
public class RankDetailListModel extends BaseModel{
	public static RankDetailListModel instance = null;

	public static RankDetailListModel getInstance() {
		if (instance == null) {
			instance = new RankDetailListModel();
		}
		return instance;
	}

	private RankDetailListModel() {

	}

	/**
	 * Left empty: a ranking page needs a rank id and a page, so requests come from the overload
	 * below.
	 */
	@Override
	public void loadDatas(HttpCallback iHttpResponse) {

	}
	public void loadDatas(final HttpCallback iHttpResponse,String rankId,int page) {
		// An empty rankId or a page of 0 or less returns without a request and without calling the
		// callback, so the caller gets no answer at all. Pages start at 1.
		if(TextUtils.isEmpty(rankId) || page <= 0 ){
			return;
		}
		// Example: rankId "7" and page 2 append "7/2" to the path.
		OkHttpProxy.get().url("http://app.bookstore.example/book/rankDetail/" + rankId + "/" + page).tag(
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
