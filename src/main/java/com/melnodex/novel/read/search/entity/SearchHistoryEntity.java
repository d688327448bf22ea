/*
 * Holds one saved search: an optional Long id, the keyword that the history list shows, and a Url,
 * with plain getters and setters.
 */
package com.melnodex.novel.read.search.entity;

/**
 * 搜索历史记录.
 */

public class SearchHistoryEntity {

    private Long id;

    private String KeyWord;

    private String Url;

    public SearchHistoryEntity() {
    }

    /**
     * Sets only the id, leaving the keyword and url null.
     */
    public SearchHistoryEntity(Long id) {
        this.id = id;
    }

    public SearchHistoryEntity(Long id, String KeyWord, String Url) {
        this.id = id;
        this.KeyWord = KeyWord;
        this.Url = Url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

}
