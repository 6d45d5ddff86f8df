/*
 * Holds one record as twenty fields, each with a getter and setter that store and return values
 * unchanged. Field declarations are spread through the class, some after the methods that use
 * them, which Java allows since declaration order does not affect access. The five Boolean fields
 * and every string start null, and no method checks or parses input.
 */
package com.zendaza.androidproject51rc.bean;

public class JobInvite {
	private String JobID;
	private String FavID;
	private String cvName;
	private String IsApply;
	private String cvMainID;
	/**
	 * HasLicence, IsDelete, IsOnline, IsOutDate and IsAgent are Boolean objects; unboxing a null
	 * one in a condition throws NullPointerException.
	 */
	private Boolean HasLicence;
	private String DcSalaryID;
	
	private String Reply;
	
	public String getFavID() {
		return FavID;
	}
	public void setFavID(String favID) {
		FavID = favID;
	}
	public Boolean getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(Boolean isOnline) {
		IsOnline = isOnline;
	}
	public Boolean getIsOutDate() {
		return IsOutDate;
	}
	public void setIsOutDate(Boolean outdate) {
		IsOutDate = outdate;
	}
	public String getIsApply() {
		return IsApply;
	}
	public void setIsApply(String isapply) {
		this.IsApply = isapply;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		this.Reply = reply;
	}
	/**
	 * Salary and DcSalaryID are separate strings; setting one does not change the other.
	 */
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	public String getDcSalaryID() {
		return DcSalaryID;
	}
	public void setDcSalaryID(String id) {
		this.DcSalaryID = id;
	}
	public String getDcRegionID() {
		return dcRegionID;
	}
	public void setDcRegionID(String dcRegionId) {
		this.dcRegionID = dcRegionId;
	}
	private String dcRegionID;
	private String Salary;
	private Boolean IsDelete;
	private Boolean IsOnline;
	private Boolean IsOutDate;
	public Boolean getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(Boolean isDelete) {
		IsDelete = isDelete;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getCvMainID() {
		return cvMainID;
	}
	public void setCvMainID(String cvmainid) {
		cvMainID = cvmainid;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	/**
	 * Accessors for cvName keep the lower-case c, as getcvName and setcvName.
	 */
	public String getcvName() {
		return cvName;
	}
	public void setcvName(String cvname) {
		cvName = cvname;
	}
	/**
	 * AddDate here is a String, unlike the Date in CpRemark, so it is kept as text.
	 */
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String jobAddDate) {
		AddDate = jobAddDate;
	}
	public String getIssueDate() {
		return IssueDate;
	}
	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}
	public String getIssueEnd() {
		return IssueEnd;
	}
	public void setIssueEnd(String issueEnd) {
		IssueEnd = issueEnd;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCpId() {
		return CpId;
	}
	public void setCpId(String cpid) {
		CpId = cpid;
	}
	public Boolean getHasLicence() {
		return HasLicence;
	}
	public void setHasLicence(Boolean hasLicence) {
		HasLicence = hasLicence;
	}
	public Boolean getIsAgent() {
		return IsAgent;
	}
	/**
	 * The setter for IsAgent is named setIsaAgent while its getter is getIsAgent, so callers must
	 * use each exact name.
	 */
	public void setIsaAgent(Boolean isAgent) {
		IsAgent = isAgent;
	}
	private String JobName;
	private String AddDate;
	private String IssueDate;
	private String IssueEnd;
	private String CompanyName;
	private String CpId;
	private Boolean IsAgent;
}
