/*
 * Plain data holder for one campus talk: the company, school and region it belongs to, its
 * position, begin and end times, a count and a homepage. Every field, the times and count
 * included, is a String. Any parsing or formatting happens in the code that fills or reads it.
 */
package com.zendaza.androidproject51rc.bean;

public class CampusTalk {
	private String ID;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	private String homepage;
	private String regionName;
	private String companyID;
	private String schoolID;
	private String companyName;
	private String dcRegionID;
	private String position;
	private String beginTime;
	private String endTime;
	private String count;
	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	/**
	 * Apart from ID and homepage, the accessors keep the field's lower-case first letter, as in
	 * getdcRegionID and getschoolName. Callers must use these exact spellings.
	 */
	public String getdcRegionID() {
		return dcRegionID;
	}

	public void setdcRegionID(String dcRegionID) {
		this.dcRegionID = dcRegionID;
	}

	public String getcompanyID() {
		return companyID;
	}

	public void setcompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getregionName() {
		return regionName;
	}

	public void setregionName(String regionName) {
		this.regionName = regionName;
	}

	public String getschoolName() {
		return schoolName;
	}

	public void setschoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getschoolID() {
		return schoolID;
	}

	public void setschoolID(String schoolID) {
		this.schoolID = schoolID;
	}

	public String getposition() {
		return position;
	}

	public void setposition(String position) {
		this.position = position;
	}

	public String getcompanyName() {
		return companyName;
	}

	public void setcompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getbeginTime() {
		return beginTime;
	}

	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getendTime() {
		return endTime;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	public String getcount() {
		return count;
	}

	public void setcount(String count) {
		this.count = count;
	}

	/**
	 * Declared last but used by getschoolName and setschoolName above. Field order has no effect
	 * in Java.
	 */
	private String schoolName;

}
