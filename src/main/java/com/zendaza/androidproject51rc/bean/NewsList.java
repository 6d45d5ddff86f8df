/*
 * Holds one news list row as plain fields, each stored and returned unchanged.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * One news item of a list (job news, government exams).
 */
public class NewsList {
	private String ID;
	private String Title;
	private String Author;
	/**
	 * Date is text, so any ordering of items by date is up to the caller.
	 */
	private String Date;
	/**
	 * ImgUrl is a plain string and is null when it is not set.
	 */
	private String ImgUrl;
	private String Content;
	/**
	 * GovNewsCount is a boxed Integer, so it is null, not 0, when it is never set.
	 */
	private Integer GovNewsCount;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		this.Author = author;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.ImgUrl = imgUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public Integer getGovNewsCount() {
		return GovNewsCount;
	}

	public void setGovNewsCount(Integer govNewsCount) {
		this.GovNewsCount = govNewsCount;
	}
}
