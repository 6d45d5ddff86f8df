/*
 * Holds one school page in mutable fields. Position, logo and link are strings, while rank, school
 * type and major type are ints whose values are not interpreted here.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A school page: address, position, logo, rank and kind.
 */
public class SchoolMain {
	private String ID;
	private String Name;
	private String Address;
	/**
	 * Lat and Lng are text with no parsing or range check, so a caller must convert them and
	 * handle null before placing the school on a map.
	 */
	private String Lat;
	private String Lng;
	private String Logo;
	private String Url;
	/**
	 * The three ints default to 0 until set, so 0 cannot be told apart from a value that was never
	 * filled.
	 */
	private int SchoolRank;
	private int SchoolType;
	private int MajorType;
	/**
	 * False until setIsAttention is called.
	 */
	private boolean IsAttention;

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		this.Lng = lng;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		this.Logo = logo;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	public int getSchoolRank() {
		return SchoolRank;
	}

	public void setSchoolRank(int schoolRank) {
		this.SchoolRank = schoolRank;
	}

	public int getSchoolType() {
		return SchoolType;
	}

	public void setSchoolType(int schoolType) {
		this.SchoolType = schoolType;
	}

	public int getMajorType() {
		return MajorType;
	}

	public void setMajorType(int majorType) {
		this.MajorType = majorType;
	}

	public void setIsAttention(boolean isAttention) {
		this.IsAttention = isAttention;
	}
}
