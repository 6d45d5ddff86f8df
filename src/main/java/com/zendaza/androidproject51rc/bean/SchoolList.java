/*
 * Represents one school row with an id, a name, two boolean flags and a page size, each kept
 * exactly as set.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A school in the campus school list.
 */
public class SchoolList {
	private String ID;
	private String Name;
	/**
	 * Both flags read false and PageSize reads 0 until their setters run, so an unfilled row
	 * cannot be told apart from one that was set to those values.
	 */
	private boolean IsCampus;
	private boolean IsRm;
	private int PageSize;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public boolean getIsCampus() {
		return IsCampus;
	}

	public void setIsCampus(boolean isCampus) {
		this.IsCampus = isCampus;
	}

	public boolean getIsRm() {
		return IsRm;
	}

	public void setIsRm(boolean isRm) {
		this.IsRm = isRm;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
