/*
 * Holds only values: the row type, the tag, the title and the books of a grid, each 0 or null
 * until set. Nothing here checks that type agrees with the other fields.
 */
package com.melnodex.novel.read.entity;

import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;

import java.util.List;

/**
 * One row of the book details list (adapter.BookDetailAdapter): type 1 title, 2 titled grid of
 * books, 3 divider line, 4 copyright text. tag tells the two grids apart ("hot", "read").
 */
public class DetailBook {

    private int type;
    private String tag;
    private String title;
    private List<ShelfBookEntity> packList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ShelfBookEntity> getPackList() {
        return packList;
    }

    public void setPackList(List<ShelfBookEntity> packList) {
        this.packList = packList;
    }
}
