/*
 * Shelf-specific book record built on the shared base book fields. It adds a local row id, a file
 * path, open and add times, the reading position (chapter id and name) and several integer or
 * boolean flags. It implements Serializable, so instances can be written as extras or serialized
 * whole. Apart from the constructors it is plain getters and setters, with two overloads for the
 * cover flag.
 */
package com.melnodex.novel.read.bookshelf.entity;

import com.melnodex.novel.read.entity.BaseBookEntity;

import java.io.Serializable;

public class ShelfBookEntity extends BaseBookEntity implements Serializable{

    private Long id;//标识
    private String book_path;

    private String open_time;//打开书籍时间
    private String add_time;

    private long chapterID;//章节ID
    private String chapterName;//章节名
    /**
     * Starts true; the bookshelf screen also sets it to true before opening or long-pressing a
     * book.
     */
    private boolean isLoadBookDetail = true;//书籍详情是否需求重新加载
    /**
     * Stored as an int flag rather than a boolean; 0 unless set.
     */
    private int isAutoBuyNext = 0;//是否支持自动购买下一章
    /**
     * Defaults to 0 and is not read by anything in this class.
     */
    private int order;
    private int draw_cover = 0;
    private boolean isFromBanner = false;//是否来自banner
    private String disclaimer;//免责声明


    public String getDisclaimer(){
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer){
        this.disclaimer=disclaimer;
    }

    public ShelfBookEntity() {
    }

    public ShelfBookEntity(Long id) {
        this.id = id;
    }

    /**
     * Forwards the catalog fields to the base class and sets only the shelf-local ones, so
     * chapterID, chapterName, order and the flags keep their field defaults.
     */
    public ShelfBookEntity(Long id, Long book_id, String book_name, String author, Integer category,
                           Integer is_vip, Integer price, String image_link, Integer is_new,
                           Integer words, String profiles, Integer is_over,
                           String open_time, String add_time, Integer draw_cover,Integer book_type,String book_path) {
        super(book_id, book_name, author, category, is_vip, price, image_link, is_new, words, profiles,is_over,book_type);
        this.id = id;
        this.open_time = open_time;
        this.add_time = add_time;
        // The Integer argument is unboxed into the int field, so passing null throws
        // NullPointerException.
        this.draw_cover = draw_cover;
        this.book_path = book_path;



    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getDraw_cover() {
        return draw_cover;
    }

    /**
     * The Integer overload unboxes, so a null argument throws; an int literal argument selects the
     * primitive overload below instead.
     */
    public void setDraw_cover(Integer draw_cover) {
        this.draw_cover = draw_cover;
    }

    public String getBook_path() {
        return book_path;
    }

    public void setBook_path(String book_path) {
        this.book_path = book_path;
    }

    public long getChapterID() {
        return chapterID;
    }

    public void setChapterID(long chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isLoadBookDetail() {
        return isLoadBookDetail;
    }

    public void setLoadBookDetail(boolean loadBookDetail) {
        isLoadBookDetail = loadBookDetail;
    }

    public int getIsAutoBuyNext() {
        return isAutoBuyNext;
    }

    public void setIsAutoBuyNext(int isAutoBuyNext) {
        this.isAutoBuyNext = isAutoBuyNext;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isFromBanner() {
        return isFromBanner;
    }

    public void setFromBanner(boolean fromBanner) {
        isFromBanner = fromBanner;
    }

    /**
     * Primitive overload of the cover setter; it writes the same field as the Integer version.
     */
    public void setDraw_cover(int draw_cover) {
        this.draw_cover = draw_cover;
    }
}
