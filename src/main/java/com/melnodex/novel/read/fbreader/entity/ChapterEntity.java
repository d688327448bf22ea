/*
 * One catalog entry of a book: row id, book and chapter ids, title and price, plus a reference
 * into the open book that lives only in memory. Whether a chapter is VIP is worked out from its
 * price rather than stored.
 */
package com.melnodex.novel.read.fbreader.entity;

import org.geometerplus.fbreader.bookmodel.TOCTree;

/**
 * 章节目录项（表 CHAPTER）。
 */
public class ChapterEntity {

    private Long id;
    private Long book_id;
    private Long chapter_id;
    private String chapter_title;
    private int price;
    /** The catalog entry's place in the open book; local only, not a column. */
    private transient TOCTree.Reference reference;

    /**
     * Leaves the ids and title null and the price 0.
     */
    public ChapterEntity() {
    }

    /**
     * The reference is not among these arguments and stays null until setReference is called.
     */
    public ChapterEntity(Long id, Long book_id, Long chapter_id, String chapter_title, int price) {
        this.id = id;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.chapter_title = chapter_title;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /** A priced chapter is a VIP chapter: the catalog carries only the price. */
    public int getIs_vip() {
        // A price of 5 gives 1, and a price of 0, or a negative one, gives 0.
        return price > 0 ? 1 : 0;
    }

    public TOCTree.Reference getReference() {
        return reference;
    }

    public void setReference(TOCTree.Reference reference) {
        this.reference = reference;
    }
}
