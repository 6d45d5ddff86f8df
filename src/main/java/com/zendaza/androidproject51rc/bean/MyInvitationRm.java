/*
 * Carries one booth invitation as plain String fields with getters and setters, and no logic.
 * Dates, status and desk number are text as well, so the caller parses or compares them. Any field
 * that is not set stays null.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * An invitation of a company to a job fair booth, as the job seeker sees it.
 */
public class MyInvitationRm {
	private String ID;
	private String RecruitmentID;
	private String RecruitmentName;
	private String CpMainID;
	private String CompanyName;
	private String JobID;
	/**
	 * Enjobid and Secondid have setters only, so this class can store their values but offers no
	 * way to read them back.
	 */
	private String Enjobid;
	private String Secondid;
	private String JobName;
	private String JobEndDate;
	private String PlaceName;
	private String Address;
	/**
	 * DeskNo is text, so the value is kept exactly as given.
	 */
	private String DeskNo;
	/**
	 * BeginDate and EndDate are kept apart from JobEndDate. All three are strings and none of them
	 * is parsed here.
	 */
	private String BeginDate;
	private String EndDate;
	private String AddDate;
	/**
	 * Linkman and Mobile are plain text with no format check on the number.
	 */
	private String Linkman;
	private String Mobile;
	/**
	 * Status is a String, not a number, so any check against it has to compare text.
	 */
	private String Status;
	private String Xdcl;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getRecruitmentID() {
		return RecruitmentID;
	}

	public void setRecruitmentID(String recruitmentID) {
		this.RecruitmentID = recruitmentID;
	}

	public String getRecruitmentName() {
		return RecruitmentName;
	}

	public void setRecruitmentName(String recruitmentName) {
		this.RecruitmentName = recruitmentName;
	}

	public String getCpMainID() {
		return CpMainID;
	}

	public void setCpMainID(String cpMainID) {
		this.CpMainID = cpMainID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		this.JobID = jobID;
	}

	public void setEnjobid(String enjobid) {
		this.Enjobid = enjobid;
	}

	public void setSecondid(String secondid) {
		this.Secondid = secondid;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		this.JobName = jobName;
	}

	public String getJobEndDate() {
		return JobEndDate;
	}

	public void setJobEndDate(String jobEndDate) {
		this.JobEndDate = jobEndDate;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		this.PlaceName = placeName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getDeskNo() {
		return DeskNo;
	}

	public void setDeskNo(String deskNo) {
		this.DeskNo = deskNo;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		this.BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getLinkman() {
		return Linkman;
	}

	public void setLinkman(String linkman) {
		this.Linkman = linkman;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getXdcl() {
		return Xdcl;
	}

	public void setXdcl(String xdcl) {
		this.Xdcl = xdcl;
	}
}
