/*
 * Fetches the recommended-book list and keeps a copy of it in shared preferences. loadDatas passes
 * the raw reply text to the listener without parsing it. setBaseBookEntities wraps a list in an
 * IndexRecomResponse, serializes it with Gson and stores the string under INDEX_RECOM.
 * getBaseBookEntities reads that string back and parses it. Only one string is kept, so each save
 * replaces the one before.
 */
package com.melnodex.novel.read.bookshelf.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.entity.response.IndexRecomResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐书籍
 */
public class IndexRecomModel extends BaseModel {

	/**
	 * The single shared instance; getInstance creates it the first time it is asked for.
	 */
	public static IndexRecomModel instance = null;
	public static final String INDEX_RECOM = "index_recom";


	public static IndexRecomModel getInstance() {
		if (instance == null) {
			instance = new IndexRecomModel();
		}
		return instance;
	}

	private IndexRecomModel() {

	}

	@Override
	public void loadDatas(DataListener iHttpResponse) {
		// GET request tagged with the application context; success and failure are both handed on
		// unchanged.
		OkHttpProxy.get().url("http://app.bookstore.example/book/indexrecom").tag(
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


	public void setIndexRecomStr(String content) {
		// An empty string is not written, so the list cached earlier stays in place.
		if (TextUtils.isEmpty(content)){
			return;
		}
		// commit() writes synchronously on the calling thread, so a read that follows sees the new
		// value.
		MainApp.getSharePrefer().edit().putString(INDEX_RECOM, content).commit();
	}

	public void setBaseBookEntities(List<BaseBookEntity> bookEntities) {
		// Wrapping the list in the response type keeps the stored JSON in the same shape that
		// getBaseBookEntities parses back.
		IndexRecomResponse response = new IndexRecomResponse();
		response.setData(bookEntities);
		setIndexRecomStr(new Gson().toJson(response));
	}

	public List<BaseBookEntity> getBaseBookEntities() {
		String content = MainApp.getSharePrefer().getString(INDEX_RECOM,"");
		IndexRecomResponse indexRecomResponse = null;
		if (!TextUtils.isEmpty(content)){
			Gson gson = new Gson();
			try{
				indexRecomResponse = gson.fromJson(content,IndexRecomResponse.class);
			}catch (JsonSyntaxException e){
				e.printStackTrace();
			}
		}
		// Never returns null: a missing preference, malformed JSON or a reply with no data all
		// give a new empty list.
		return (indexRecomResponse == null || indexRecomResponse.getData() == null ) ? new ArrayList<BaseBookEntity>() : indexRecomResponse.getData();
	}
}
