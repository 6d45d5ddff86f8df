/*
 * Gathers the filters for a map-based job search, combining a location (Lat, Lng, Distance) with
 * text filters for type, industry, salary and similar criteria. Values are stored and returned as
 * given, with no checks or conversion.
 */
package com.zendaza.androidproject51rc.bean;

public class MapSearchCondition {
	//地图搜索条件类
	private String JobType = "";
	/**
	 * Distance is kept as text, and no parsing or range check happens here.
	 */
	private String Distance = "";
	/**
	 * Unlike the other fields, which start as "", Lat and Lng have no default and return null
	 * until set. A caller building a query from them must set both first or handle null.
	 */
	private String Lat;
	private String Lng;
	private String Industry = "";
	private String Salary = "";
	private String Experience = "";
	private String Education = "";
	private String EmployType = "";
	private String KeyWord = "";
	private String RsType = "";
	private String PageNumber = "";
	/**
	 * Status starts as "" like the other filters. Its accepted values are defined by the code that
	 * reads it.
	 */
	private String Status = "";
	private String Welfare = "";
	private String CompanySize = "";
	
	
	
	
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLng() {
		return Lng;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	public String getExperience() {
		return Experience;
	}
	public void setExperience(String experience) {
		Experience = experience;
	}
	public String getEducation() {
		return Education;
	}
	public void setEducation(String education) {
		Education = education;
	}
	public String getEmployType() {
		return EmployType;
	}
	public void setEmployType(String employType) {
		EmployType = employType;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getRsType() {
		return RsType;
	}
	public void setRsType(String rsType) {
		RsType = rsType;
	}
	public String getPageNumber() {
		return PageNumber;
	}
	public void setPageNumber(String pageNumber) {
		PageNumber = pageNumber;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getWelfare() {
		return Welfare;
	}
	public void setWelfare(String welfare) {
		Welfare = welfare;
	}
	public String getCompanySize() {
		return CompanySize;
	}
	public void setCompanySize(String companySize) {
		CompanySize = companySize;
	}
	
}
