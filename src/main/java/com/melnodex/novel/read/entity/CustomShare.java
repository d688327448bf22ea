/*
 * Holds a single int shareId, which stays 0 until setShareId is called.
 */
package com.melnodex.novel.read.entity;

public class CustomShare {
	private int shareId;

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
}
