/*
 * Pairs a dictionary id with its description, both as Strings. The empty constructor leaves them
 * null until set, while the two-argument constructor fills both.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job type of the dictionary.
 */
public class JobType {
	private String ID;
	private String Description;

	public JobType() {
	}

	public JobType(String iD, String description) {
		this.ID = iD;
		this.Description = description;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}
}
