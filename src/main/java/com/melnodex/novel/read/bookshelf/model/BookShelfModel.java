/*
 * Fetches the bookshelf list as raw text and keeps a persisted flag telling whether the shelf is
 * being loaded for the first time. loadDatas issues an asynchronous GET tagged with the
 * application context. It passes the success code and body, or the failure, to the listener when
 * one is given. The flag lives in the app's shared preferences and reads as true until
 * setFirstLoadingBookShelf writes a value.
 */
package com.melnodex.novel.read.bookshelf.model;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.model.BaseModel;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.callback.OkCallback;
import com.socks.okhttp.plus.parser.OkTextParser;

public class BookShelfModel extends BaseModel {
    public static BookShelfModel instance;
    /**
     * Preference key used by both the setter and the getter below, so both always address the same
     * stored flag.
     */
    public static String BOOKSHELF_IS_FIRST_LOADDATE = "bookshelf_is_first_loaddate";
    public static BookShelfModel getInstance() {
        if (instance == null) {
            instance = new BookShelfModel();
        }
        return instance;
    }

    private BookShelfModel() {
    }

    @Override
    public void loadDatas(final DataListener iHttpResponse) {
        OkHttpProxy.get().
                url("http://app.books.example/book/bookshelf")
                .tag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String response) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, response);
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

    /**
     * 是否 第一次 加载书架数据
     */
    public void setFirstLoadingBookShelf(boolean b){
        // commit() writes synchronously, so the value is persisted before this method returns.
        MainApp.getSharePrefer().edit().putBoolean(BOOKSHELF_IS_FIRST_LOADDATE, b).commit();
    }

    public boolean isFirstLoadingBookShelf(){
        // Yields true when nothing has been stored yet, for example before the setter has ever
        // run.
        return MainApp.getSharePrefer().getBoolean(BOOKSHELF_IS_FIRST_LOADDATE, true);
    }
}
