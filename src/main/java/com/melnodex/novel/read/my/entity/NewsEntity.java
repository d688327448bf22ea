/*
 * Holds one news channel's id, name and page URL as fields.
 */
package com.melnodex.novel.read.my.entity;

public class NewsEntity {

	public int channer_id;
	public String channer_name;
	public String channer_url;
}
