/*
 * Loads the ranking overview and keeps a timestamp and a copy of the reply in shared preferences.
 * loadDatas passes the raw reply text to the listener. saveCacheData stores that text, and
 * getCacheData parses it back into RankEntity objects. saveTimeStamp and hascheckUpdate together
 * decide whether a fresh fetch is due, using a one-day window.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.entity.RankEntity;
import com.melnodex.novel.read.entity.response.RankResponse;
import com.google.gson.Gson;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class RankingModel extends BaseModel{
	/**
	 * Holds the time, in milliseconds, of the last fetch as recorded by saveTimeStamp.
	 */
	public static final String RANKING_TIMESTAMP = "ranking_timestamp";
    private  static  final  String RANKING_CACHE_DATA = "ranking_cache_data";
	public static RankingModel instance = null;

	public static RankingModel getInstance() {
		if (instance == null) {
			instance = new RankingModel();
		}
		return instance;
	}

	private RankingModel() {

	}

	@Override
	public void loadDatas(DataListener iHttpResponse) {
		OkHttpProxy.get().url("http://app.bookstore.example/book/rank/").tag(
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

	public void saveTimeStamp(long timeStamp){
		MainApp.getSharePrefer().edit().putLong(RANKING_TIMESTAMP,timeStamp).commit();
	}

	public long getTimeStamp(){
		// Returns 0 if nothing has been saved, so hascheckUpdate reports that a fetch is due.
		return MainApp.getSharePrefer().getLong(RANKING_TIMESTAMP,0);
	}

    public  void saveCacheData(String cacheData){
        // An empty string is not stored, so the previous cache survives an empty reply.
        if (TextUtils.isEmpty(cacheData)) {
            return;
        }
        MainApp.getSharePrefer().edit().putString(RANKING_CACHE_DATA,cacheData).commit();
    }

    /**
     * Unlike other caches here, this returns null when nothing is cached, the JSON is unreadable
     * or the reply had no data, so callers must check for null.
     */
    public ArrayList<RankEntity> getCacheData(){
        ArrayList<RankEntity>entities = null;
        String cacheJson = MainApp.getSharePrefer().getString(RANKING_CACHE_DATA,null);
        if (null != cacheJson){
            try{
                Gson gson = new Gson();
                RankResponse rankResponse = gson.fromJson(cacheJson,RankResponse.class);
                if (null != rankResponse) {
                    entities = rankResponse.getData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return  entities;
    }

	public boolean hascheckUpdate(){

		Long last = getTimeStamp();
		Long now = System.currentTimeMillis();
		// 24*60*60*1000 = 86,400,000 ms, which fits in an int. Example: saved at T and checked at
		// T+3,600,000 (one hour later) gives false; a timestamp of 0 gives true.
		if (now - last >= 24 * 60 * 60 * 1000) {
			return true;
		}else{
			return false;
		}
	}
}
