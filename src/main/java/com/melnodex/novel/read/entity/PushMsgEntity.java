/*
 * Public-field holder for a message: an int type and three Strings, with no methods.
 */
package com.melnodex.novel.read.entity;

public class PushMsgEntity {
	
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 内嵌网页
	 */
	public String url;
	/**
	 * scheme跳转
	 */
	public String schema;
	/**
	 * 公共参数
	 */
	public String extra;

}
