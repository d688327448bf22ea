/*
 * Holds one chapter's content as a single string with a getter and setter; null until set.
 */
package com.melnodex.novel.read.fbreader.entity;

/**
 * 单章内容（book/getChapterContent 的 Data）：content 为章节正文 HTML。
 */
public class SingleSectionEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
