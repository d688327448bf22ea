/*
 * Plain data holder of eight String fields with matching getters and setters and no logic or
 * validation. Every field starts null until its setter is called.
 */
package com.melnodex.novel.read.entity;

public class IndexRecomEntity {
	/**
	 * order is text, not a number, so sorting by it compares characters: "10" comes before "9"
	 * unless the value is parsed first.
	 */
	private  String order;
	private  String book_name;
	private  String image_link;
	private  String target_link;
	private  String book_id;
	private  String profiles;
	/**
	 * word is also kept as a String; arithmetic on it needs parsing, and Integer.parseInt throws
	 * NumberFormatException on non-numeric text.
	 */
	private  String word;
	private  String author;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}



	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getImage_link() {
		return image_link;
	}

	public void setImage_link(String image_link) {
		this.image_link = image_link;
	}

	public String getTarget_link() {
		return target_link;
	}

	public void setTarget_link(String target_link) {
		this.target_link = target_link;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public String getProfiles() {
		return profiles;
	}

	public void setProfiles(String profiles) {
		this.profiles = profiles;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}


}
