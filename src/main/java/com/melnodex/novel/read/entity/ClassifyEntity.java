/*
 * One titled group of categories, each a ClassifyItem holding a pingyin key and a display title.
 * list stays null until setList, so an unfilled group gives null rather than an empty list.
 */
package com.melnodex.novel.read.entity;

import java.util.ArrayList;

/**
 * 分类: one group of categories from book/getCategory/{ts}, a title with its categories.
 */
public class ClassifyEntity {

    private String title;
    private ArrayList<ClassifyItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ClassifyItem> getList() {
        return list;
    }

    public void setList(ArrayList<ClassifyItem> list) {
        this.list = list;
    }

    /**
     * One category: its pingyin is the key of book/categoryDetail.
     */
    public static class ClassifyItem {
        private String pingyin;
        private String title;

        public String getPingyin() {
            return pingyin;
        }

        public void setPingyin(String pingyin) {
            this.pingyin = pingyin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
