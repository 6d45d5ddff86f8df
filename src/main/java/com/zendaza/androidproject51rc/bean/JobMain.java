/*
 * Carries a job's detail page as plain fields that are set and read one by one, with no logic.
 * Most values are Strings, even counts, flags and coordinates, so the caller parses them. Only
 * IsAttention is a real boolean, and Welfare is an array.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job page: job, company, contact, demands, welfare and place.
 */
public class JobMain {
	private String Name;
	private String JobType;
	private String CompanyID;
	private String CompanyName;
	private String CaMainID;
	private String CaMainName;
	private String JobRegion;
	private String Salary;
	private String Education;
	private String Experience;
	private String Age;
	private String EmployType;
	/**
	 * NeedNumber is text, unlike the int NeedNum of JobApply, so whatever arrives is kept without
	 * conversion.
	 */
	private String NeedNumber;
	private String Responsibility;
	private String Demand;
	private String RefreshDate;
	private String EndDate;
	/**
	 * HasLincence and IsOnline are Strings, not booleans, so a caller has to compare their text.
	 * An unset one is null, not false.
	 */
	private String HasLincence;
	private String IsOnline;
	/**
	 * IsAttention is a primitive and reads false until it is set.
	 */
	private boolean IsAttention;
	/**
	 * Welfare is stored and returned as the same array reference. Changes a caller makes to the
	 * array show up in this object, and the getter returns null when it was never set.
	 */
	private String[] Welfare;
	/**
	 * lat and lng are text and are never parsed here, unlike the double coordinates in
	 * LocationBean.
	 */
	private String lat;
	private String lng;
	/**
	 * The three linkMan fields are plain text, stored and returned unchanged, and each is null
	 * when not set.
	 */
	private String linkMan;
	private String linkManDepart;
	private String linkManJob;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setJobType(String jobType) {
		this.JobType = jobType;
	}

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

	public String getCaMainID() {
		return CaMainID;
	}

	public void setCaMainID(String caMainID) {
		this.CaMainID = caMainID;
	}

	public String getCaMainName() {
		return CaMainName;
	}

	public void setCaMainName(String caMainName) {
		this.CaMainName = caMainName;
	}

	public String getJobRegion() {
		return JobRegion;
	}

	public void setJobRegion(String jobRegion) {
		this.JobRegion = jobRegion;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		this.Salary = salary;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		this.Education = education;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		this.Experience = experience;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		this.Age = age;
	}

	public String getEmployType() {
		return EmployType;
	}

	public void setEmployType(String employType) {
		this.EmployType = employType;
	}

	public String getNeedNumber() {
		return NeedNumber;
	}

	public void setNeedNumber(String needNumber) {
		this.NeedNumber = needNumber;
	}

	public String getResponsibility() {
		return Responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.Responsibility = responsibility;
	}

	public String getDemand() {
		return Demand;
	}

	public void setDemand(String demand) {
		this.Demand = demand;
	}

	public String getRefreshDate() {
		return RefreshDate;
	}

	public void setRefreshDate(String refreshDate) {
		this.RefreshDate = refreshDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getHasLincence() {
		return HasLincence;
	}

	public void setHasLincence(String hasLincence) {
		this.HasLincence = hasLincence;
	}

	public String getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(String isOnline) {
		this.IsOnline = isOnline;
	}

	public boolean getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(boolean isAttention) {
		this.IsAttention = isAttention;
	}

	public String[] getWelfare() {
		return Welfare;
	}

	public void setWelfare(String[] welfare) {
		this.Welfare = welfare;
	}

	/**
	 * These accessors keep the lower-case start of their field names, so callers have to use
	 * getlat, setlat, getlinkMan and so on exactly as written.
	 */
	public String getlat() {
		return lat;
	}

	public void setlat(String lat_) {
		this.lat = lat_;
	}

	public String getlng() {
		return lng;
	}

	public void setlng(String lng_) {
		this.lng = lng_;
	}

	public String getlinkMan() {
		return linkMan;
	}

	public void setlinkMan(String linkMan_) {
		this.linkMan = linkMan_;
	}

	public String getlinkManDepart() {
		return linkManDepart;
	}

	public void setlinkManDepart(String linkManDepart_) {
		this.linkManDepart = linkManDepart_;
	}

	public String getlinkManJob() {
		return linkManJob;
	}

	public void setlinkManJob(String linkManJob_) {
		this.linkManJob = linkManJob_;
	}
}
