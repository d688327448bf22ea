/*
 * Carries one page of the selected tab: the page count, the featured books and the banners. Both
 * lists hold subclasses of the common book entity, and only banners add a type.
 */
package com.melnodex.novel.read.selected.entity;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.util.ArrayList;

/**
 * 精选: the Data of book/boutique/{page}/{timestamp}, one page of books plus the banners.
 */
public class SelectedEntity {

    /**
     * pageTotal stays 0 and both lists stay null until their setters run, so an unset list is null
     * rather than empty.
     */
    private int pageTotal;
    private ArrayList<BookItem> list;
    private ArrayList<Banner> banner;

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public ArrayList<BookItem> getList() {
        return list;
    }

    public void setList(ArrayList<BookItem> list) {
        this.list = list;
    }

    public ArrayList<Banner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<Banner> banner) {
        this.banner = banner;
    }

    /**
     * One featured book: the book fields.
     */
    public static class BookItem extends BaseBookEntity {
    }

    /**
     * One banner: the book fields plus its type; type 1 opens the book.
     */
    public static class Banner extends BaseBookEntity {
        /**
         * Defaults to 0 when unset, which is not the value that opens the book.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
