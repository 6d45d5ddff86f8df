/*
 * Represents a region entry as three strings. It can be built in one step through the
 * three-argument constructor, or built empty and then filled through the setters.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A region of the dictionary: id, short name and full name.
 */
public class Region {
	private String RegionID;
	private String RegionName;
	private String FullName;

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public Region() {
	}

	/**
	 * Arguments are stored in the order id, short name, full name, and nothing checks them, so
	 * swapping two arguments silently swaps the values.
	 */
	public Region(String regionID, String regionName, String fullName) {
		this.RegionID = regionID;
		this.RegionName = regionName;
		this.FullName = fullName;
	}

	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		this.RegionID = regionID;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		this.RegionName = regionName;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		this.FullName = fullName;
	}
}
