/*
 * Plain book record with a getter and setter per field, built either empty or from twelve column
 * values. Only book_id is an object; the other numbers are int, so an empty record reads 0 for
 * each.
 */
package com.melnodex.novel.read.entity;

import java.io.Serializable;

/**
 * 书籍基础信息：服务端书籍字段，也是书架表（SHELFBOOK）的书籍列。
 */
public class BaseBookEntity implements Serializable {

    /**
     * A Long, so an unknown id can stay null; DownLoadCatalogModel.loadDatas sends no request for
     * a null id.
     */
    private Long book_id;
    private String book_name;
    private String author;
    private int category;
    private int is_vip;
    private int price;
    private String image_link;
    private int is_new;
    private int words;
    private String profiles;
    private int is_over;
    private int book_type;//1 网络书籍，0 本地书籍
    /**
     * Not among the constructor's arguments, so a record built from columns keeps score 0 until
     * setScore is called.
     */
    private int score;

    /**
     * Leaves every field at its default, for the setters to fill.
     */
    public BaseBookEntity() {
    }

    /**
     * Arguments in the column order of ShelfBookDao.
     */
    public BaseBookEntity(Long book_id, String book_name, String author, Integer category, Integer is_vip,
                          Integer price, String image_link, Integer is_new, Integer words, String profiles,
                          Integer is_over, Integer book_type) {
        // The Integer arguments are unboxed into int fields, so null for any of them throws
        // NullPointerException. Only book_id and the String arguments may be null.
        this.book_id = book_id;
        this.book_name = book_name;
        this.author = author;
        this.category = category;
        this.is_vip = is_vip;
        this.price = price;
        this.image_link = image_link;
        this.is_new = is_new;
        this.words = words;
        this.profiles = profiles;
        this.is_over = is_over;
        this.book_type = book_type;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }

    public int getBook_type() {
        return book_type;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
