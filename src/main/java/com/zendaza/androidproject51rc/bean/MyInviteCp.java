/*
 * Describes one invitation entry that ties a RecruitmentID to job and company IDs and names, with
 * add date, reply date, status and a desk number, all stored behind plain getters and setters.
 */
package com.zendaza.androidproject51rc.bean;

public class MyInviteCp {
	
	/**
	 * RecruitmentID is the only numeric field and reads 0 until set. Every other field is a String
	 * that reads null until set.
	 */
	private int RecruitmentID;
	private String ReplyDate;
	/**
	 * AddDate and ReplyDate are kept as text rather than Date, so any ordering or formatting
	 * depends on the caller parsing them.
	 */
	private String AddDate;
	private String Status;
	private String JobID;
	private String JobName;
	private String cpMainID;
	private String companyName;
	/**
	 * JobID, SecondId and enjobid are stored independently and none is computed from another. A
	 * caller that changes one must set the others itself.
	 */
	private String SecondId;
	private String enjobid;
	private String DeskNo;
	
	
	
	public int getRecruitmentID() {
		return RecruitmentID;
	}
	public void setRecruitmentID(int recruitmentID) {
		RecruitmentID = recruitmentID;
	}
	public String getReplyDate() {
		return ReplyDate;
	}
	public void setReplyDate(String replyDate) {
		ReplyDate = replyDate;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getCpMainID() {
		return cpMainID;
	}
	public void setCpMainID(String cpMainID) {
		this.cpMainID = cpMainID;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getSecondId() {
		return SecondId;
	}
	public void setSecondId(String secondId) {
		SecondId = secondId;
	}
	public String getEnjobid() {
		return enjobid;
	}
	public void setEnjobid(String enjobid) {
		this.enjobid = enjobid;
	}
	public String getDeskNo() {
		return DeskNo;
	}
	public void setDeskNo(String deskNo) {
		DeskNo = deskNo;
	}
	
}
