/*
 * Carries a long book_id and an int is_over, both starting at 0, with plain getters and setters.
 */
package com.melnodex.novel.read.entity;

public class UpdateChapterBatchEntity {
	private long book_id;
	private int is_over;
	
	
	public long getBook_id() {
		return book_id;
	}
	public void setBook_id(long book_id) {
		this.book_id = book_id;
	}
	public int getIs_over() {
		return is_over;
	}
	public void setIs_over(int is_over) {
		this.is_over = is_over;
	}
}
