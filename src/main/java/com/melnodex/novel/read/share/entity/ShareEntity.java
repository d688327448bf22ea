/*
 * Holds what one share needs: a title, description text, target link, prepared UMImage, image
 * address and type. Two sets of accessors reach the same fields. getTitle/setTitle use shareTilte,
 * getDesc/setDesc use shareContentString, and getLink/setLink use shareTargetUrl. A value set
 * through either name is therefore read back through both.
 */
package com.melnodex.novel.read.share.entity;

import com.umeng.socialize.media.UMImage;

/**
 * Every field starts as null or 0, and the setters store values without checking them.
 */
public class ShareEntity {
	// 分享标题
	private String shareTilte;
	// 分享图片
	private UMImage shareImage;
	// 分享类型
	private int shareType;
	// 分享内容
	private String shareContentString;
	// 分享跳转链接
	private String shareTargetUrl;
	// 分享图片地址（网址，或 base64 编码的图片）
	private String imgsUrl;
	
	public String getShareTargetUrl() {
		return shareTargetUrl;
	}

	public void setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
	}

	/**
	 * The only constructor; every value arrives through the setters.
	 */
	public ShareEntity() {
		
	}

	public String getShareContentString() {
		return shareContentString;
	}

	public void setShareContentString(String shareContentString) {
		this.shareContentString = shareContentString;
	}

	/**
	 * The Tilte spelling is part of the accessor names, so callers must use it as written.
	 */
	public String getShareTilte() {
		return shareTilte;
	}

	public void setShareTilte(String shareTilte) {
		this.shareTilte = shareTilte;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * Reads the same field as getShareTilte; ShareDialog reads the title through this name.
	 */
	public String getTitle() {
		return shareTilte;
	}

	public void setTitle(String title) {
		this.shareTilte = title;
	}

	public String getDesc() {
		return shareContentString;
	}

	public void setDesc(String desc) {
		this.shareContentString = desc;
	}

	public String getLink() {
		return shareTargetUrl;
	}

	public void setLink(String link) {
		this.shareTargetUrl = link;
	}

	public String getImgsUrl() {
		return imgsUrl;
	}

	public void setImgsUrl(String imgsUrl) {
		this.imgsUrl = imgsUrl;
	}

}
