/*
 * Pairs a dictionary id with its description text. The empty constructor leaves both null until
 * the setters fill them, while the two-argument constructor sets both at once.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * An industry of the dictionary.
 */
public class Industry {
	private String ID;
	private String Description;

	public Industry() {
	}

	public Industry(String iD, String description) {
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
