/*
 * Turns the catalog JSON text into a list of ChapterEntity with Gson, returning null for null,
 * blank or unparsable text and logging the parse error.
 */
package com.melnodex.novel.read.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.melnodex.novel.read.fbreader.entity.ChapterEntity;

import java.util.List;

/**
 * 书籍目录文件（&lt;book_id&gt;.json）的解析：章节对象的 JSON 数组，按章节顺序排列。
 */
public class ChapterParser {

    /**
     * @return 章节列表；内容为空或不是章节数组时返回 null
     */
    public static List<ChapterEntity> parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // The anonymous TypeToken keeps the element type, which a plain List.class would lose.
            return new Gson().fromJson(json, new TypeToken<List<ChapterEntity>>() {
            }.getType());
        } catch (JsonParseException e) {
            LogUtils.e("ChapterParser", "目录解析失败：" + e.getMessage());
            return null;
        }
    }
}
