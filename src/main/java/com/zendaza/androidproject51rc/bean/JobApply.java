/*
 * Carries one applied-for job as plain fields with getters and setters, and no logic. Strings hold
 * ids, dates and salary as text. The int counts and boolean flags fall back to 0 and false when
 * they are not set.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job the job seeker applied for (or one of a list of jobs), with its company, state and reply.
 */
public class JobApply {
	private String ID;
	private String JobID;
	private String JobName;
	private String CompanyName;
	private String CpId;
	private String CaMainID;
	private String CpRegion;
	/**
	 * Salary is text, not a number, so whatever form arrives is kept as given.
	 */
	private String Salary;
	/**
	 * NeedNum is a primitive int and reads 0 when it is not set.
	 */
	private int NeedNum;
	/**
	 * ApplyDate, IssueEnd, JobAddDate and RefreshDate are all kept as strings, so comparing or
	 * formatting them is left to the caller.
	 */
	private String ApplyDate;
	private String ApplyInfo;
	private String IssueEnd;
	private String JobAddDate;
	private String RefreshDate;
	private String Reply;
	private String Ppd;
	private int Count;
	/**
	 * The six Is flags are independent booleans, and nothing here keeps them consistent with each
	 * other. For example, setting IsOutDate does not change IsApply.
	 */
	private boolean IsApply;
	private boolean IsChecked;
	private boolean IsDelete;
	private boolean IsOnline;
	private boolean IsOutDate;
	private boolean IsRemind;

	/**
	 * getId and getID both return the same ID field, so either name reads the record's id. setId
	 * is the only setter for it.
	 */
	public String getId() {
		return ID;
	}

	public String getID() {
		return ID;
	}

	public void setId(String iD) {
		this.ID = iD;
	}

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		this.JobID = jobID;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		this.JobName = jobName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getCpId() {
		return CpId;
	}

	public void setCpId(String cpId) {
		this.CpId = cpId;
	}

	public String getCaMainID() {
		return CaMainID;
	}

	public void setCaMainID(String caMainID) {
		this.CaMainID = caMainID;
	}

	public String getCpRegion() {
		return CpRegion;
	}

	public void setCpRegion(String cpRegion) {
		this.CpRegion = cpRegion;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		this.Salary = salary;
	}

	public int getNeedNum() {
		return NeedNum;
	}

	public void setNeedNum(int needNum) {
		this.NeedNum = needNum;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		this.ApplyDate = applyDate;
	}

	public String getApplyInfo() {
		return ApplyInfo;
	}

	public void setApplyInfo(String applyInfo) {
		this.ApplyInfo = applyInfo;
	}

	public String getIssueEnd() {
		return IssueEnd;
	}

	public void setIssueEnd(String issueEnd) {
		this.IssueEnd = issueEnd;
	}

	public String getJobAddDate() {
		return JobAddDate;
	}

	public void setJobAddDate(String jobAddDate) {
		this.JobAddDate = jobAddDate;
	}

	public String getRefreshDate() {
		return RefreshDate;
	}

	public void setRefreshDate(String refreshDate) {
		this.RefreshDate = refreshDate;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		this.Reply = reply;
	}

	public String getPpd() {
		return Ppd;
	}

	public void setPpd(String ppd) {
		this.Ppd = ppd;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public boolean getIsApply() {
		return IsApply;
	}

	public void setIsApply(boolean isApply) {
		this.IsApply = isApply;
	}

	public boolean getIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.IsChecked = isChecked;
	}

	public boolean getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		this.IsDelete = isDelete;
	}

	public boolean getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.IsOnline = isOnline;
	}

	public boolean getIsOutDate() {
		return IsOutDate;
	}

	public void setIsOutDate(boolean isOutDate) {
		this.IsOutDate = isOutDate;
	}

	public boolean getIsRemind() {
		return IsRemind;
	}

	public void setIsRemind(boolean isRemind) {
		this.IsRemind = isRemind;
	}
}
