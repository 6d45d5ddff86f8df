/*
 * Carries the filter, sort and paging values for a brochure search, each preset to a default, so
 * an untouched instance holds a value for every field. Callers change only the fields they need,
 * then read them all back through the getters.
 */
package com.zendaza.androidproject51rc.bean;

public class CpBrochureSearch {
	/**
	 * Three type codes with the values 1, 2 and 3. EmployeeType below also starts at 1, the same
	 * value as TYPE_CPBROCHURESEARCH_NORMAL.
	 */
	public  static int TYPE_CPBROCHURESEARCH_NORMAL=1;
	public  static int TYPE_CPBROCHURESEARCH_PARTICE=2;
	public  static int TYPE_CPBROCHURESEARCH_GOV=3;
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getIndustryID() {
		return IndustryID;
	}
	public void setIndustryID(String industryID) {
		IndustryID = industryID;
	}
	public String getCompanyKindID() {
		return CompanyKindID;
	}
	public void setCompanyKindID(String companyKindID) {
		CompanyKindID = companyKindID;
	}
	public String getMajorID() {
		return MajorID;
	}
	public void setMajorID(String majorID) {
		MajorID = majorID;
	}
	public String getDegreeID() {
		return DegreeID;
	}
	public void setDegreeID(String degreeID) {
		DegreeID = degreeID;
	}
	public String getDateType() {
		return DateType;
	}
	public void setDateType(String dateType) {
		DateType = dateType;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getOrderByType() {
		return OrderByType;
	}
	public void setOrderByType(String orderByType) {
		OrderByType = orderByType;
	}
	public int getPageNo() {
		return PageNo;
	}
	public void setPageNo(int pageNo) {
		PageNo = pageNo;
	}
	/**
	 * The filter IDs are strings defaulting to "0". The keyword defaults to empty, the sort type
	 * to "1" and PageNo to 1, so paging starts at 1 rather than 0.
	 */
	private String RegionID="0";
	private String IndustryID="0";
	private String CompanyKindID="0";
	private String MajorID="0";
	private String DegreeID="0";
	private String DateType="0";
	private String KeyWord="";
	private String OrderByType="1";
	private int PageNo=1;
	private int EmployeeType=1;
	public int getEmployeeType() {
		return EmployeeType;
	}
	public void setEmployeeType(int employeeType) {
		EmployeeType = employeeType;
	}
}
