/*
 * Holds one page of search or book-list results: the total page count and the found books, each of
 * which adds a disclaimer string to the shared book fields.
 */
package com.melnodex.novel.read.search.entity;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.util.List;

/**
 * 搜索结果: the Data of search/{key}/{page} and book/booklist/{page}/{nums}.
 */
public class SearchResultEntity {

    /**
     * Both fields keep their Java defaults, 0 and null, until a setter runs, so a reader must
     * allow a null list.
     */
    private int totalPage;
    private List<BookItem> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<BookItem> getList() {
        return list;
    }

    public void setList(List<BookItem> list) {
        this.list = list;
    }

    /**
     * One found book: the book fields plus the disclaimer that only search results carry.
     */
    public static class BookItem extends BaseBookEntity {
        private String disclaimer;

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }
    }
}
