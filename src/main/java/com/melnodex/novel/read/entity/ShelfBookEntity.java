/*
 * Extends BaseBookEntity with per-shelf data: a Long id, open and add times as Strings, the int
 * draw_cover, a file path, a position, the current chapter and several flags. The long constructor
 * sends the book fields to the superclass and stores the shelf fields here. The remaining fields
 * are read and written only through the accessors.
 */
package com.melnodex.novel.read.entity;

import java.io.Serializable;

public class ShelfBookEntity  extends BaseBookEntity  implements Serializable{

	/** 章节ID */
	private long chapterID;
	private String chapterName;
	/**
	 * id is a boxed Long separate from the book_id sent to the superclass, and it may be null, as
	 * the no-argument constructor leaves it.
	 */
	private Long id;
	private String open_time;
	private String add_time;
	private int draw_cover;
	private String book_path;
	private int order;
	/** 是否在后台读取了书籍详情 */
	private boolean isLoadBookDetail;

	/**
	 * 有的书籍不一定是VIP书籍，但是每一章都是VIP的
	 * isAutoBuyNext = 1 表示 VIP；不是默认的VIP
	 * */
	private int isAutoBuyNext;
	/** 是否是从广告Banner中跳转到阅读界面 */
	private boolean isFromBanner = false;



	public ShelfBookEntity() {
	}

	public ShelfBookEntity(Long id) {
		this.id = id;
	}

	/**
	 * chapterID, chapterName, order, isLoadBookDetail and isFromBanner are not set here and keep
	 * their defaults of 0, null, 0, false and false. draw_cover is unboxed into an int, so passing
	 * null throws NullPointerException.
	 */
	public ShelfBookEntity(Long id, Long book_id, String book_name, String author, Integer word_count,
						   Integer status, Integer is_finished, String image_link, Integer chapter_total, Integer lastReadChapterId,
               String lastRead, Integer isVip , String open_time, String add_time, Integer draw_cover,
              Integer isAutoBuyNext, String book_path) {
		super(book_id, book_name, author, word_count, status, is_finished, image_link, chapter_total, lastReadChapterId, lastRead, isVip, isAutoBuyNext);
		this.id = id;
		this.open_time = open_time;
		this.add_time = add_time;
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
	 * Returns the int field boxed, so the result is never null.
	 */
	public Integer getDraw_cover() {
		return draw_cover;
	}

	/**
	 * Unboxes its argument; null throws NullPointerException rather than clearing the value.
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

	public void setLoadBookDetail(boolean isLoadBookDetail) {
		this.isLoadBookDetail = isLoadBookDetail;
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

}
