package com.zendaza.androidproject51rc.dao;

/**
 * One dictionary entry of the older screens (gen B/A): a text id, its description and, for the
 * filter lists that mix several kinds, which kind it is. It is not bean.Dictionary (the current
 * version's entry with an int id); the older screens and DictionaryManager use this one.
 */
public class Dictionary {
	private String ID;
	private String Description;
	private int Type;

	public Dictionary(String iD, String description) {
		this.ID = iD;
		this.Description = description;
	}

	public Dictionary(String iD, String description, int type) {
		this(iD, description);
		this.Type = type;
	}

	public String getID() {
		return ID;
	}

	public String getDescription() {
		return Description;
	}

	public int getType() {
		return Type;
	}
}
