/*
 * Holds one news article's display fields, all as Strings stored and returned unchanged.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A news article with its attachment.
 */
public class NewsMain {
	private String Title;
	private String Author;
	private String Date;
	private String Tag;
	/**
	 * ViewNum is text, so the count is shown as given and never computed here.
	 */
	private String ViewNum;
	/**
	 * Content is kept exactly as given, and no markup inside it is parsed here.
	 */
	private String Content;
	/**
	 * AppendName and AppendURL describe the attachment as a pair of strings, and either one is
	 * null when it was not set.
	 */
	private String AppendName;
	private String AppendURL;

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

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		this.Tag = tag;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setViewNum(String viewNum) {
		this.ViewNum = viewNum;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getAppendName() {
		return AppendName;
	}

	public void setAppendName(String appendName) {
		this.AppendName = appendName;
	}

	public String getAppendURL() {
		return AppendURL;
	}

	public void setAppendURL(String appendURL) {
		this.AppendURL = appendURL;
	}
}
