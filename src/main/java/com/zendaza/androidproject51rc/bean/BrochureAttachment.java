/*
 * Holder for one attachment row, filled through setters. CpBrochureID can be set but not read
 * back, while ID, Name and FileName have getters.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * One attachment file of a campus brochure.
 */
public class BrochureAttachment {
	private String ID;
	private String CpBrochureID;
	private String Name;
	/**
	 * FileName is kept apart from the display Name, and both are stored as given.
	 */
	private String FileName;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setCpBrochureID(String cpBrochureID) {
		this.CpBrochureID = cpBrochureID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		this.FileName = fileName;
	}
}
