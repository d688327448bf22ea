/*
 * Holds one page of a ranking: pageTotal is the number of pages and list holds this page's
 * entries. list stays null until set, so check it before iterating.
 */
package com.melnodex.novel.read.bookstore.entity;

import java.util.ArrayList;

/**
 * 排行列表: the Data of book/rankDetail/{type}/{page}, one page of a ranking's books.
 */
public class RankDetailEntity {

    private int pageTotal;
    private ArrayList<RankDetailListEntity> list;

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public ArrayList<RankDetailListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<RankDetailListEntity> list) {
        this.list = list;
    }
}
