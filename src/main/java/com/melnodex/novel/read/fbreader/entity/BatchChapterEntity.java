/*
 * Holds numbers and strings for a batch of chapters: counts, price amounts, purchase and free
 * flags as ints, a download URL and a double discount. Values arrive through the twelve-argument
 * constructor or the setters, and toString renders them as text lines. No method derives one field
 * from another, so total, money, discount and discountCurrency are stored as given, not computed.
 */
package com.melnodex.novel.read.fbreader.entity;

public class BatchChapterEntity {
	private int total;
	private int over;
	private String chapter;
	private String latest_chapter;
	private int isFree;
	private int money;
	private int hasBuy;
	private String downloadUrl;
	private int currency;
	private int vipCurrency;
	private int isVip;
	private double discount;
	private int discountCurrency;
	
	public BatchChapterEntity() {
	}

	/**
	 * Sets every field except over, which stays 0 until setOver is called; the empty constructor
	 * instead leaves the ints at 0, discount at 0.0 and the strings null.
	 */
	public BatchChapterEntity(int total, String chapter,
			String latest_chapter, int isFree, int money, int hasBuy,
			String downloadUrl, int currency, int vipCurrency, int isVip, double discount, int discountCurrency) {
		super();
		this.total = total;
		this.chapter = chapter;
		this.latest_chapter = latest_chapter;
		this.isFree = isFree;
		this.money = money;
		this.hasBuy = hasBuy;
		this.downloadUrl = downloadUrl;
		this.currency = currency;
		this.vipCurrency = vipCurrency;
		this.isVip = isVip;
		this.discount = discount;
		this.discountCurrency = discountCurrency;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getLatest_chapter() {
		return latest_chapter;
	}

	public void setLatest_chapter(String latest_chapter) {
		this.latest_chapter = latest_chapter;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getHasBuy() {
		return hasBuy;
	}

	public void setHasBuy(int hasBuy) {
		this.hasBuy = hasBuy;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}
	
	/**
	 * Despite the boolean-style name, this returns the stored int, not a boolean, so callers
	 * compare it to a value themselves.
	 */
	public int isVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getVipCurrency() {
		return vipCurrency;
	}

	public void setVipCurrency(int vipCurrency) {
		this.vipCurrency = vipCurrency;
	}

	public void setDiscount(double discount){
		this.discount = discount;
	}

	public double getDiscount(){
		return  this.discount;
	}

	public int getDiscountCurrency() {
		return discountCurrency;
	}

	public void setDiscountCurrency(int discountCurrency) {
		this.discountCurrency = discountCurrency;
	}
	
	/**
	 * Builds one name:value pair per line, such as total:10, then a newline and chapter:…, and
	 * labels downloadUrl as download. vipCurrency and isVip are not included, and null strings
	 * print as null.
	 */
	public String toString() {
		return "total:" + total + "\nchapter:" + chapter + "\nlatest_chapter:" + latest_chapter
				+ "\nisFree:" + isFree + "\nmoney:" + money + "\nhasBuy:" + hasBuy 
				+ "\ndownload:" + downloadUrl + "\ncurrency:" + currency + "\ndiscount:" + discount 
				+ "\ndiscountCurrency:" + discountCurrency + "\nover:" + over;
	}
	
}
