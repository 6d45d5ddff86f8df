/*
 * Collects the filters for one job search as text fields, each starting as an empty string and
 * changed only through its setter. No validation or encoding happens here. Whoever builds the
 * query reads the getters and decides how each value is sent.
 */
package com.zendaza.androidproject51rc.bean;

public class JobSearchCondition {
	//职位搜索条件类
	private String JobType = "";
	private String WorkPlace = "";
	private String Industry = "";
	private String Salary = "";
	private String Experience = "";
	private String Education = "";
	private String EmployType = "";
	private String KeyWord = "";
	private String RsType = "";
	/**
	 * PageNumber is text like the other fields, so callers that page through results convert it to
	 * and from a number themselves. An empty value is not turned into any default page here.
	 */
	private String PageNumber = "";
	private String SearchFromID = "";
	private String Welfare = "";
	private String CompanySize = "";
	/**
	 * IsOnline is a String rather than a boolean, so it can hold whatever flag text the caller
	 * sets and stays "" when untouched.
	 */
	private String IsOnline = "";
	
	
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	public String getWorkPlace() {
		return WorkPlace;
	}
	public void setWorkPlace(String workPlace) {
		WorkPlace = workPlace;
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
	public String getSearchFromID() {
		return SearchFromID;
	}
	public void setSearchFromID(String searchFromID) {
		SearchFromID = searchFromID;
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
	public String getIsOnline() {
		return IsOnline;
	}
	/**
	 * Each setter stores its value as given, including null. After a setter is called with null,
	 * that getter no longer returns "", and concatenating it yields the text "null".
	 */
	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}
	
	
	
	
}
