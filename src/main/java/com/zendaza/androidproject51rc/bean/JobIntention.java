/*
 * Holds one record as thirteen string fields, each with a getter and setter that store and return
 * values unchanged. Every field starts as an empty string rather than null, so a freshly built
 * instance returns non-null strings until a setter is given null. Text fields and their ID fields,
 * such as JobType and JobTypeID, are set separately and never kept in step here.
 */
package com.zendaza.androidproject51rc.bean;

public class JobIntention {
	private String RelatedWorkYears="";
	private String EmployType = "";
	private String dcSalaryID = "";
	/**
	 * IsNegotiable is a string, not a boolean, and no value is checked here.
	 */
	private String IsNegotiable = "";
	private String JobType = "";
	private String JobPlace = "";
	private String Industry = "";
	private String JobTypeID = "";
	private String JobRegionID = "";
	private String RelatedWorkYearsID = "";
	private String EmployTypeID = "";
	private String Salary = "";
	/**
	 * IndustryName is separate from Industry; setting one leaves the other unchanged.
	 */
	private String IndustryName="";
	
	/**
	 * The getter is named getIndusryName while the setter is setIndustryName, so callers must use
	 * each exact name.
	 */
	public String getIndusryName() {
		return IndustryName;
	}
	public void setIndustryName(String industryname) {
		this.IndustryName=industryname;
	}
	public String getRelatedWorkYearsID() {
		return RelatedWorkYearsID;
	}
	public void setRelatedWorkYearsID(String relatedWorkYearsID) {
		RelatedWorkYearsID = relatedWorkYearsID;
	}
	public String getEmployTypeID() {
		return EmployTypeID;
	}
	public void setEmployTypeID(String employTypeID) {
		EmployTypeID = employTypeID;
	}
	public String getJobTypeID() {
		return JobTypeID;
	}
	public void setJobTypeID(String jobTypeID) {
		JobTypeID = jobTypeID;
	}
	public String getJobRegionID() {
		return JobRegionID;
	}
	public void setJobRegionID(String jobRegionID) {
		JobRegionID = jobRegionID;
	}
	public String getRelatedWorkYears() {
		return RelatedWorkYears;
	}
	public void setRelatedWorkYears(String relatedWorkYears) {
		RelatedWorkYears = relatedWorkYears;
	}
	public String getEmployType() {
		return EmployType;
	}
	public void setEmployType(String employType) {
		EmployType = employType;
	}
	public String getDcSalaryID() {
		return dcSalaryID;
	}
	public void setDcSalaryID(String dcSalaryID) {
		this.dcSalaryID = dcSalaryID;
	}
	public String getIsNegotiable() {
		return IsNegotiable;
	}
	public void setIsNegotiable(String isNegotiable) {
		IsNegotiable = isNegotiable;
	}
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	public String getJobPlace() {
		return JobPlace;
	}
	public void setJobPlace(String jobPlace) {
		JobPlace = jobPlace;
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
	 
}
