/*
 * Holds a major's id, name and an optional parent id. Id and Name are set only by the constructors
 * and have no setters, so they cannot change afterwards. ParentID is null after the two-argument
 * constructor and can be set later.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A major (专业) of the dictionary, with its parent group.
 */
public class Major {
	private String Id;
	private String Name;
	private String ParentID;

	public Major(String id, String name) {
		this.Id = id;
		this.Name = name;
	}

	public Major(String id, String name, String parentID) {
		this.Id = id;
		this.Name = name;
		this.ParentID = parentID;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		this.ParentID = parentID;
	}
}
