/*
 * Plain data holder for a company profile: ID, name, description, region, industry and homepage.
 * All are strings that start out null, each with only a getter and setter and no validation.
 */
package com.zendaza.androidproject51rc.bean;

public class CampusCpInfo {
	/**
	 * The property is named CompanyID1, so callers must use getCompanyID1 and setCompanyID1. This
	 * class has no getCompanyID.
	 */
	public String getCompanyID1() {
		return CompanyID1;
	}
	public void setCompanyID1(String companyID1) {
		CompanyID1 = companyID1;
	}
	private String CompanyID1;
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	private String CompanyName;
	public String getCompanyDescription() {
		return CompanyDescription;
	}
	public void setCompanyDescription(String companyDescription) {
		CompanyDescription = companyDescription;
	}
	public String getRegionName() {
		return RegionName;
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	public String getHomepage() {
		return Homepage;
	}
	public void setHomepage(String homepage) {
		Homepage = homepage;
	}
	private String CompanyDescription;
	private String RegionName;
	private String Industry;
	private String Homepage;
}
