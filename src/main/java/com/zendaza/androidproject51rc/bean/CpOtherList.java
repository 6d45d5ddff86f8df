package com.zendaza.androidproject51rc.bean;

/**
 * Another item (brochure) of a brand beside its campus talks.
 */
public class CpOtherList {
	private String ID;
	private String SecondID;
	private String Name;
	private int Status;

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setSecondID(String secondID) {
		this.SecondID = secondID;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setStatus(int status) {
		this.Status = status;
	}
}
