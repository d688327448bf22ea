package com.melnodex.novel.read.entity;

import com.umeng.socialize.media.d;

/**
 * Every field starts as null or 0, and the setters store values without checking them.
 */
public class CustomShareContent {
	// 分享标题
	private String shareTilte;
	// 分享图片
	private d shareImage;
	// 分享类型
	private int shareType;
	// 分享内容
	private String shareContentString;
	// 分享跳转链接
	private String shareTargetUrl;
	
	public String getShareTargetUrl() {
		return shareTargetUrl;
	}

	public void setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
	}

	public CustomShareContent() {
		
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

	public d getShareImage() {
		return shareImage;
	}

	public void setShareImage(d shareImage) {
		this.shareImage = shareImage;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

}
