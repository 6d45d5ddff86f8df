/*
 * Holds a company's page data as plain fields, filled through setters and read back through
 * getters, with no logic or checks between them. Every field except the two flags is a String.
 * Coordinates therefore stay as text, and any parsing to numbers is left to the caller.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A company page: name, kind, size, industry, address and position, brief, licence and whether the job seeker follows it.
 */
public class CompanyMain {
	private String ID;
	private String SecondId;
	private String Name;
	private String CompanyKind;
	private String CompanySize;
	private String Industry;
	private String Address;
	private String RegionName;
	private String Brief;
	/**
	 * Latitude is kept as text, together with Lng below, and is never parsed here. An unset
	 * coordinate reads as null.
	 */
	private String Lat;
	private String Lng;
	/**
	 * Both primitive flags read false until they are set. A company whose data never fills them
	 * therefore shows as having no licence and as not followed.
	 */
	private boolean HasLicence;
	private boolean IsAttention;

	/**
	 * Each String getter returns null for a field that was never set.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setSecondId(String secondId) {
		this.SecondId = secondId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getCompanyKind() {
		return CompanyKind;
	}

	public void setCompanyKind(String companyKind) {
		this.CompanyKind = companyKind;
	}

	public String getCompanySize() {
		return CompanySize;
	}

	public void setCompanySize(String companySize) {
		this.CompanySize = companySize;
	}

	public String getIndustry() {
		return Industry;
	}

	public void setIndustry(String industry) {
		this.Industry = industry;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public void setRegionName(String regionName) {
		this.RegionName = regionName;
	}

	public String getBrief() {
		return Brief;
	}

	public void setBrief(String brief) {
		this.Brief = brief;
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

	public boolean getHasLicence() {
		return HasLicence;
	}

	public void setHasLicence(boolean hasLicence) {
		this.HasLicence = hasLicence;
	}

	public boolean getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(boolean isAttention) {
		this.IsAttention = isAttention;
	}
}
