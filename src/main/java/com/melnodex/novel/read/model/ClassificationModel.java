/*
 * Fetches the book category list, caches its raw JSON in shared preferences, and tracks a
 * timestamp that limits update checks to once a day. loadDatas puts the stored timestamp into the
 * URL path, so saving a new timestamp changes the next request. saveCacheData and getCacheData
 * store the cache and parse it with Gson. hascheckUpdate compares the stored timestamp with the
 * current time.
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

public class ClassificationModel extends BaseModel {
    public static ClassificationModel instance;
    private static final String CLASSIFICATION_CACHE_DATA="cssification_cache_data";
    public static final String CLASSIFICATION_TIMESTAMP="classification_timestamp";
    public static ClassificationModel getInstance() {
        if (instance == null) {
            instance = new ClassificationModel();
        }
        return instance;
    }

    private ClassificationModel() {
    }


    @Override
    public void loadDatas(final DataListener iHttpResponse) {

        // getTimeStamp returns 0 until saveTimeStamp has run, so the first request goes to
        // book/getCategory/0.
        OkHttpProxy.get().
                url("http://app.books.example/book/getCategory/" + getTimeStamp())
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(i, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    public void saveTimeStamp(long timeStamp){
        // hascheckUpdate compares this value with System.currentTimeMillis(), so it must be in
        // milliseconds for the one-day rule to hold.
        MainApp.getSharePrefer().edit().putLong(CLASSIFICATION_TIMESTAMP,timeStamp).commit();

    }

    public  long getTimeStamp(){
      return  MainApp.getSharePrefer().getLong(CLASSIFICATION_TIMESTAMP,0);

    }

    public void saveCacheData(String data){
        // Empty or null data leaves the previous cache untouched.
        if(TextUtils.isEmpty(data)){
            return;
        }
        MainApp.getSharePrefer().edit().putString(CLASSIFICATION_CACHE_DATA,data).commit();

    }

    public ArrayList<ClassifyEntity> getCacheData(){
        String json= MainApp.getSharePrefer().getString(CLASSIFICATION_CACHE_DATA,null);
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
    /**
     * 检查更新时间间隔为一天。
     */
    public  boolean hascheckUpdate(){
        // With no stored timestamp this is 0, so the difference equals the full current epoch time
        // and the method returns true.
        Long lastCheck=getTimeStamp();
        Long nowCheck=System.currentTimeMillis();
        long sub=nowCheck-lastCheck;
       // 24*3600*1000 is 86,400,000 ms, one day, and fits in an int. Example: a last check at
       // 1,000,000 and now at 87,400,000 differ by exactly 86,400,000, so the method returns true.
       return  sub>=24*3600*1000;
    }
}
