/*
 * Carries one job entry as a plain mutable value. Each field has a matching setter and getter,
 * with no checks, parsing or derived values between them. Text fields start null, JobCount starts
 * at 0 and the primitive booleans start false until set, so readers must handle unset values.
 */
package com.zendaza.androidproject51rc.bean;

public class JobList {

	private String JobID;
	private String JobName;
	/**
	 * JobCount is an int and reads 0 when never set, which cannot be told apart from a real count
	 * of zero.
	 */
	private int JobCount;
	private String CompanyName;
	private String CompanyId;
	
	private String RefreshDate;
	private String JobRegion;
	private String JobSalary;
	private String JobEducation;
	
	/**
	 * NeedNum, MinAge and MaxAge are kept as String. Nothing here parses them or checks MinAge
	 * against MaxAge, so any numeric use must convert them and deal with non-numeric text first.
	 */
	private String NeedNum;
	private String MinAge;
	private String MaxAge;
	private String Experience;
	
	private boolean IsOnLine;

	/*地图返回地址类型*/
	private String Lat;
	private String Lng;
	
	private boolean IsCertify;
	
	private String caMainID;
	
	/**
	 * IsTop is a boxed Boolean, unlike IsCertify and IsOnLine, so it stays null until setIsTop
	 * runs. Assigning getIsTop() straight to a boolean then throws NullPointerException.
	 */
	private Boolean IsTop;
	
	public Boolean getIsTop() {
		return IsTop;
	}
	public void setIsTop(Boolean isTop) {
		IsTop = isTop;
	}
	public boolean getIsCertify() {
		return IsCertify;
	}
	public void setIsCertify(boolean isCertify) {
		IsCertify = isCertify;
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
	public String getJobRegion() {
		return JobRegion;
	}
	public void setJobRegion(String jobRegion) {
		JobRegion = jobRegion;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public int getJobCount() {
		return JobCount;
	}
	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String CompanyId) {
		this.CompanyId = CompanyId;
	}
	public String getRefreshDate() {
		return RefreshDate;
	}
	public void setRefreshDate(String refreshDate) {
		RefreshDate = refreshDate;
	}
	public String getJobSalary() {
		return JobSalary;
	}
	public void setJobSalary(String JobSalary) {
		this.JobSalary = JobSalary;
	}
	public String getJobEducation() {
		return JobEducation;
	}
	public void setJobEducation(String JobEducation) {
		this.JobEducation = JobEducation;
	}
	public boolean getIsOnLine() {
		return IsOnLine;
	}
	public void setIsOnLine(boolean IsOnLine) {
		this.IsOnLine = IsOnLine;
	}
	public String getNeedNum() {
		return NeedNum;
	}
	public void setNeedNum(String needNum) {
		NeedNum = needNum;
	}
	public String getMaxAge() {
		return MaxAge;
	}
	public void setMaxAge(String maxAge) {
		MaxAge = maxAge;
	}
	public String getMinAge() {
		return MinAge;
	}
	public void setMinAge(String minAge) {
		MinAge = minAge;
	}
	public String getExperience() {
		return Experience;
	}
	public void setExperience(String experience) {
		Experience = experience;
	}
	public String getCaMainID() {
		return caMainID;
	}
	public void setCaMainID(String caMainID) {
		this.caMainID = caMainID;
	}
	
	

}
