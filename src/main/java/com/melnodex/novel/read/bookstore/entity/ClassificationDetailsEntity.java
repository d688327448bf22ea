/*
 * Holds one page of a category's book list: pageTotal counts the pages and list holds this page's
 * books. Unset, they stay 0 and null, so callers check list before iterating.
 */
package com.melnodex.novel.read.bookstore.entity;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.util.ArrayList;

/**
 * 分类详情: the Data of book/categoryDetail/{pingyin}/{page}, one page of a category's books.
 */
public class ClassificationDetailsEntity {

    private int pageTotal;
    private ArrayList<BookItem> list;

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

    /**
     * One book of the category: the book fields.
     */
    public static class BookItem extends BaseBookEntity {
    }
}
