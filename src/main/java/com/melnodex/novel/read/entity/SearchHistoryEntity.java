/*
 * Holds an id, a keyword and a URL, set through one of three constructors or through the setters.
 */
package com.melnodex.novel.read.entity;

public class SearchHistoryEntity {
	private Long id;
	private String KeyWord;
	private String Url;
	
	public SearchHistoryEntity(){
		
	}
	/**
	 * id is a boxed Long, so it may be null; this constructor and the no-argument one leave
	 * KeyWord and Url null.
	 */
	public SearchHistoryEntity(Long id) {
		super();
		this.id = id;
	}
	
	public SearchHistoryEntity(Long id, String keyWord, String url) {
		super();
		this.id = id;
		KeyWord = keyWord;
		Url = url;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	
}
