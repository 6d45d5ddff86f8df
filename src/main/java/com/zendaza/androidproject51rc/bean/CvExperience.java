/*
 * Holds one work-experience entry as nineteen string fields whose getters and setters store and
 * return values unchanged. Every field starts null and no method checks or converts its input, so
 * values such as BeginDate and EndDate stay as text in whatever form the caller supplies. Text and
 * ID fields that come in pairs, such as Industry and IndustryID, are set separately and never kept
 * in step by this class.
 */
package com.zendaza.androidproject51rc.bean;

public class CvExperience {
	private String ID;
	private String CompanyName;
	private String Industry;
	private String IndustryID;
	private String CompanySize;
	private String CompanySizeID;
	private String JobType;
	private String JobTypeID;
	private String BeginDate;
	private String EndDate;
	private String LowerNumber;
	private String LowerNumID;
	private String Description;
	private String JobName;
	private String CpType;
	private String Dept;
	private String  WorkPlace;
	/**
	 * DurationTime is not computed from BeginDate and EndDate; it holds only what SetDuruationTime
	 * stores.
	 */
	private String DurationTime;
	private String LeaveReason;
	
	public String getCpType() {
		return CpType;
	}
	public void setCpType(String cptype) {
		this.CpType = cptype;
	}
	/**
	 * The accessors for LeaveReason are named getLvReason and setLvReason, so callers must use
	 * those names.
	 */
	public String getLvReason() {
		return LeaveReason;
	}
	public void setLvReason(String reason) {
		this.LeaveReason = reason;
	}
	public String getDept() {
		return Dept;
	}
	public void setDept(String dept) {
		this.Dept = dept;
	}
	public String getWorkPlace() {
		return WorkPlace;
	}
	public void setWorkPlace(String place) {
		this.WorkPlace = place;
	}
	public String getDurationTime() {

		return DurationTime;
	}
	/**
	 * This setter begins with an upper-case S, unlike the others, and must be called by exactly
	 * this name.
	 */
	public void SetDuruationTime(String strTime)
	{
		this.DurationTime=strTime;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public String getIndustryID() {
		return IndustryID;
	}
	
	public void setIndustryID(String industryID) {
		IndustryID = industryID;
	}
	public String getJobTypeID() {
		return JobTypeID;
	}
	public void setJobTypeID(String jobTypeID) {
		JobTypeID = jobTypeID;
	}
	public String getCompanySizeID() {
		return CompanySizeID;
	}
	public void setCompanySizeID(String companySizeID) {
		CompanySizeID = companySizeID;
	}
	public String getLowerNumID() {
		return LowerNumID;
	}
	public void setLowerNumID(String lowerNumID) {
		LowerNumID = lowerNumID;
	}
	/**
	 * Setter for CompanyName, placed apart from its getter; member order in the class has no
	 * effect on how they are called.
	 */
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	
	public String getCompanySize() {
		return CompanySize;
	}
	public void setCompanySize(String companySize) {
		CompanySize = companySize;
	}
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getLowerNumber() {
		return LowerNumber;
	}
	public void setLowerNumber(String lowerNumber) {
		LowerNumber = lowerNumber;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	
}
