package com.zendaza.androidproject51rc.bean;

/**
 * One row of a filter popup: which filter (1 region, 2 job type, 3 salary), its id and name.
 */
public class PopupContent {
	private int Type;
	private String ID;
	private String Name;

	public PopupContent(int type, String iD, String name) {
		this.Type = type;
		this.ID = iD;
		this.Name = name;
	}

	public int getType() {
		return Type;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
