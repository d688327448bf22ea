/*
 * A ranking holds its title, its key in more and a list of BookItem. Each BookItem is a
 * BaseBookEntity with one extra field, target_link, so it carries every book field plus its link.
 */
package com.melnodex.novel.read.entity;

import java.util.ArrayList;

/**
 * 排行: one ranking from book/rank/, its title, its key (more) and its first books.
 */
public class RankEntity {

    private String title;
    private String more;
    private ArrayList<BookItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ArrayList<BookItem> getList() {
        return list;
    }

    public void setList(ArrayList<BookItem> list) {
        this.list = list;
    }

    /**
     * One book of the ranking: the book fields plus its link.
     */
    public static class BookItem extends BaseBookEntity {
        private String target_link;

        public String getTarget_link() {
            return target_link;
        }

        public void setTarget_link(String target_link) {
            this.target_link = target_link;
        }
    }
}
