/*
 * Keeps the news channel settings: fetches them from the server, stores the show flag, the fetch
 * time and the column list as JSON in preferences, and serves the list from memory or from that
 * JSON. loadNewsEntityLists asks hascheckNewsUpdate first, and that gate reads the timestamp that
 * only the success path writes. getNewsEntityList reads back what setNewsEntityList stored,
 * caching the parsed list in a field.
 */
package com.melnodex.novel.read.my.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.my.entity.NewsEntity;
import com.melnodex.novel.read.my.request.NewsRequest;
import com.melnodex.novel.read.my.response.NewsResponse;
import com.melnodex.novel.read.utils.CollectionUtils;
import com.melnodex.novel.read.utils.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NewsModel {

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making more.
     */
    public static NewsModel instance;

    public static final String NEWS_TIME = "news_time";
    public static final String NEWS_ENTITY_LIST = "news_entity_list";
    public static final String IS_SHOW_NEWS = "is_show_news"; //是否显示资讯

    private List<NewsEntity> newsEntityList;

    public static NewsModel getInstance() {
        if (instance == null) {
            instance = new NewsModel();
        }
        return instance;
    }

    private NewsModel() {}

    public void loadNewsEntityLists() {
        if (!hascheckNewsUpdate()) {
            return;
        }
        ApiClient.create(NewsRequest.class).newsChannel().enqueue(new ApiCallback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response) {
                if (response != null && response.getCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        // Re-serializes the response data and parses it as Item, so its fields are
                        // matched by name; a parse failure here skips every save below.
                        NewsResponse.Item item = gson.fromJson(gson.toJson(response.getData()),NewsResponse.Item.class);
                        // Stamped with uptime so hascheckNewsUpdate compares like with like; after
                        // a reboot uptime restarts lower, the difference goes negative, and the
                        // next load is let through.
                        saveNewsTimeStampUpdate(SystemClock.elapsedRealtime());
                        saveIsShowNews(item.isShowNews);
                        setNewsEntityList(item.column);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onFailure(String failMsg) {

            }
        });
    }

    public void saveIsShowNews(int isShowNews) {
        PrefsUtils.put(IS_SHOW_NEWS, isShowNews);
    }

    public int getIsShowNews() {
        // Defaults to 1 when nothing was ever saved.
        return PrefsUtils.get(IS_SHOW_NEWS, 1);
    }

    public void saveNewsTimeStampUpdate(long newsTime) {
        PrefsUtils.put(NEWS_TIME, newsTime);
    }

    public long getNewsTimeStampUpdate() {
        return PrefsUtils.get(NEWS_TIME, 0L);
    }

    public void setNewsEntityList(List<NewsEntity> newsEntityList) {

        // A null list leaves the stored JSON as it was.
        if (newsEntityList == null) {
            return;
        }
        PrefsUtils.put(NEWS_ENTITY_LIST, new Gson().toJson(newsEntityList));
    }

    public List<NewsEntity> getNewsEntityList() {
        // A non-empty list already in the field wins, so lists saved later by setNewsEntityList
        // are not seen while it stays filled.
        if (!CollectionUtils.isEmpty(newsEntityList)) {
            return newsEntityList;
        }
        String newsColumnInfo = PrefsUtils.get(NEWS_ENTITY_LIST, "");
        if (!TextUtils.isEmpty(newsColumnInfo)) {
            Gson gson = new Gson();
            try {
                // On malformed JSON the field keeps its prior null or empty value, which is what
                // gets returned.
                newsEntityList = gson.fromJson(newsColumnInfo, new TypeToken<ArrayList<NewsEntity>>() {}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return newsEntityList;
    }

    public boolean hascheckNewsUpdate() {

        long oldUpdateNewsTime = getNewsTimeStampUpdate();

        // Example: saved at uptime 100000 ms and checked at 130000 gives 30000, so no fetch;
        // checked at 170000 gives 70000, so fetch. With the default 0, the first fetch waits until
        // uptime passes one minute.
        long elapsed = SystemClock.elapsedRealtime() - oldUpdateNewsTime;
        if (elapsed >= 0 && elapsed < 60 * 1000) {
            return false;
        }
        return true;
    }
}
