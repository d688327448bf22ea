/*
 * Loads one page of a category's book details and caches a raw category JSON reply in shared
 * preferences. loadDatas builds the URL from the category id and a number, fetches asynchronously,
 * and forwards the text or the failure to an optional listener. saveCacheData stores only
 * non-empty strings. getCacheData parses the stored string with Gson into a ClassifyResponse and
 * returns its data list. It returns null when nothing is cached or parsing fails.
 */
package com.melnodex.novel.read.model;

import android.text.TextUtils;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.entity.ClassifyEntity;
import com.melnodex.novel.read.entity.response.ClassifyResponse;
import com.google.gson.Gson;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

import java.util.ArrayList;

public class ClassificationDetalModel extends BaseModel {
    public static ClassificationDetalModel instance;
    /**
     * Cache key differs from ClassificationModel's key, so the two cached replies never overwrite
     * each other.
     */
    private static final String CLASSIFICATION_DETAL_CACHE_DATA="cssification_detal_cache_data";
    public static final String CLASSIFICATION_DETAL_TIMESTAMP="classification_detal_timestamp";
    public static ClassificationDetalModel getInstance() {
        if (instance == null) {
            instance = new ClassificationDetalModel();
        }
        return instance;
    }

    private ClassificationDetalModel() {
    }


    @Override
    public void loadDatas(DataListener iHttpResponse) {

    }

    /**
     * Example: categoryId "7" and number 2 request the path book/categoryDetail/7/2.
     */
    public   void  loadDatas(final DataListener iHttpResponse,String categoryId,int number) {
        OkHttpProxy.get().
                url("http://app.books.example/book/categoryDetail/" + categoryId + "/"
                        + number)
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String response) {
                        if (iHttpResponse!=null) {
                            iHttpResponse.onSuccess(code, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse!=null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    public void saveCacheData(String data){
        // Null or empty input is ignored, so an earlier cache is kept rather than erased.
        if(TextUtils.isEmpty(data)){
            return;
        }
        MainApp.getSharePrefer().edit().putString(CLASSIFICATION_DETAL_CACHE_DATA,data).commit();

    }

    public ArrayList<ClassifyEntity> getCacheData(){
        // A null default separates "never cached" from stored content.
        String json= MainApp.getSharePrefer().getString(CLASSIFICATION_DETAL_CACHE_DATA,null);
        if(json!=null){
            try {
                Gson gson=new Gson();
                ClassifyResponse classifyResponse=gson.fromJson(json, ClassifyResponse.class);
                if(classifyResponse!=null){
                    return classifyResponse.getData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
