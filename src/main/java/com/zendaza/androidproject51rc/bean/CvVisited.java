/*
 * Holds one CV-visit record as plain fields with setters, and getters for most of them. Values
 * pass through unchanged, and an unset String reads as null.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * One company that viewed the job seeker's CV, with when and which CV.
 */
public class CvVisited {
	private String CompanyID;
	private String CompanyName;
	private String Address;
	private String RegionID;
	/**
	 * HasLicence is a primitive, so it is false until it is set.
	 */
	private boolean HasLicence;
	private String CvMainId;
	private String CvName;
	/**
	 * VisitDate is kept as the text it was given; no date parsing happens here.
	 */
	private String VisitDate;
	/**
	 * Count is a boxed Integer, so unlike the boolean above it stays null when it is never set.
	 */
	private Integer Count;

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		this.CompanyID = companyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		this.RegionID = regionID;
	}

	public boolean getHasLicence() {
		return HasLicence;
	}

	public void setHasLicence(boolean hasLicence) {
		this.HasLicence = hasLicence;
	}

	public void setCvMainId(String cvMainId) {
		this.CvMainId = cvMainId;
	}

	public String getCvName() {
		return CvName;
	}

	public void setCvName(String cvName) {
		this.CvName = cvName;
	}

	public String getVisitDate() {
		return VisitDate;
	}

	public void setVisitDate(String visitDate) {
		this.VisitDate = visitDate;
	}

	public void setCount(Integer count) {
		this.Count = count;
	}
}
