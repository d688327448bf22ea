/*
 * Loads the featured book pages from the server and keeps related state in the app's shared
 * preferences: the last page index, two timestamps, and JSON copies of the book list and the
 * banners. Network replies go straight to a DataListener as text, and parsing them and calling the
 * save methods is up to the caller. The saved fetch timestamp feeds back into the first-page
 * request. The saved update timestamp drives the four-hour check in hascheckUpdate.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.selected.entity.SelectedEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 */
public class SelectedModel extends BaseModel {
    /**
     * The three public keys can be read directly by other code, while the two cache keys are used
     * only inside this class.
     */
    public static final String SELECTED_PAGE_INDEX = "selected_page_index";
    public static final String SELECTED_TIMESTAMP = "selected_timestamp";
    public static final String SELECTED_TIMESTAMP_UPDATE = "selected_timestamp_update";
    private static final String SELECTED_LIST_CACHE_DATA = "selected_lsit_cache_data";
    private static final String SELECTED_BANNER_CACHE_DATA = "selected_banner_cache_data";
    public static SelectedModel instance;

    public static SelectedModel getInstance() {
        if (instance == null) {
            instance = new SelectedModel();
        }
        return instance;
    }

    private SelectedModel() {

    }

    /**
     * The last path segment depends on the page. For pageIndex 1 or lower it is the value saved by
     * saveTimeStamp, or 0 if none was saved. For later pages it is always 0. So page 1 with a
     * saved 1500 ends in /1/1500, and page 3 ends in /3/0.
     */
    public void loadDatas(final DataListener callback, int pageIndex) {
        OkHttpProxy.get()
                .url("http://app.reader-service.example/book/boutique/" + pageIndex + "/" + (pageIndex > 1 ? 0 : getTimeStamp()))
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(final int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(final Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }
                    }
                });
    }

    @Override
    public void loadDatas(DataListener callback) {

    }

    /**
     * commit writes the preference synchronously on the calling thread. Its boolean result is
     * ignored here and in the other setters of this class.
     */
    public void savePageIndex(int pageIndex) {
        MainApp.getSharePrefer().edit().putInt(SELECTED_PAGE_INDEX, pageIndex).commit();
    }

    public int getPageIndex() {
        // Defaults to 1 when no page index has been saved.
        return MainApp.getSharePrefer().getInt(SELECTED_PAGE_INDEX, 1);
    }

    /**
     * 保存处啊更新时间
     */
    public void saveTimeStampUpdate(long time) {
        MainApp.getSharePrefer().edit().putLong(SELECTED_TIMESTAMP_UPDATE, time).commit();
    }

    public long getTimeStampUpdate() {
        return MainApp.getSharePrefer().getLong(SELECTED_TIMESTAMP_UPDATE, 0);
    }


    public void saveTimeStamp(long time) {
        MainApp.getSharePrefer().edit().putLong(SELECTED_TIMESTAMP, time).commit();
    }

    public long getTimeStamp() {
        return MainApp.getSharePrefer().getLong(SELECTED_TIMESTAMP, 0);
    }

    /**
     * 保存精选书籍列表缓存
     */
    public void saveBookItems(List<SelectedEntity.BookItem> bookItems) {
        if (bookItems == null) {
            return;
        }
        // A fresh Gson serializes the list each time. A null list is skipped, so the previous
        // cache stays, while an empty list overwrites it with an empty JSON array.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bookItems);
        MainApp.getSharePrefer().edit().putString(SELECTED_LIST_CACHE_DATA, jsonStr).commit();
    }

    /**
     * 获得缓存的精选Bookitems列表
     */
    public List<SelectedEntity.BookItem> getBookItems() {
        List<SelectedEntity.BookItem> bookItems = new ArrayList<>();
        // Returns an empty list when no cache is stored or the stored JSON fails to parse. A parse
        // error is only printed.
        String selectCacheData = MainApp.getSharePrefer().getString(SELECTED_LIST_CACHE_DATA, "");
        if (!TextUtils.isEmpty(selectCacheData)) {
            Gson gson = new Gson();
            try {
                bookItems = gson.fromJson(selectCacheData, new TypeToken<ArrayList<SelectedEntity.BookItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return bookItems;
    }

    /**
     * 保存Banenrs缓存数据
     */
    public void saveBanners(List<SelectedEntity.Banner> banners){
        if(banners == null){
            return ;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(banners);
        MainApp.getSharePrefer().edit().putString(SELECTED_BANNER_CACHE_DATA, jsonStr).commit();
    }

    /**
     * 获取缓存的Banners数据
     */
    public ArrayList<SelectedEntity.Banner> getBanners(){
        // Works like getBookItems: the result is an empty list when no banner cache exists or its
        // JSON fails to parse.
        List<SelectedEntity.Banner> banners = new ArrayList<>();
        String bannersCacheData = MainApp.getSharePrefer().getString(SELECTED_BANNER_CACHE_DATA, "");
        if (!TextUtils.isEmpty(bannersCacheData)) {
            Gson gson = new Gson();
            try {
                banners = gson.fromJson(bannersCacheData, new TypeToken<ArrayList<SelectedEntity.Banner>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return (ArrayList<SelectedEntity.Banner>) banners;
    }

    public boolean hascheckUpdate() {
        // Compares the current time with the saved update time. 1*60*60*4*1000 is 14,400,000 ms,
        // which is four hours. With nothing saved, the default 0 makes the difference the full
        // current epoch time, so the first check is true. A time saved one hour ago gives
        // 3,600,000, so the check is false.
        Long timeStampUpdate = getTimeStampUpdate();
        Long clickTime = System.currentTimeMillis() - timeStampUpdate;
        return clickTime >= 1*60*60*4*1000;//四个小时请求一次
    }
}
