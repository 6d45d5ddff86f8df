/*
 * Represents one news row with an id, a title, a hot flag kept as a string, and an int Count that
 * reads 0 until it is set.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A campus news item.
 */
public class SchoolNews {
	private String ID;
	private String Title;
	/**
	 * IsHot is text rather than a boolean, so any test of it is a string comparison.
	 */
	private String IsHot;
	private int Count;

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

	public void setIsHot(String isHot) {
		this.IsHot = isHot;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}
}
