/*
 * Holds one notice record as twenty-five fields with get and set methods that store and return
 * values unchanged. Most fields are strings and no method checks or parses them, so values such as
 * SendDate and InterviewDate stay as text. Accessor names mix lower-case get/set with upper-case
 * Get/Set prefixes, and CpId is reachable through both getCpId/setCpId and GetCpId/SetCpId, which
 * read and write the same field.
 */
package com.zendaza.androidproject51rc.bean;

public class InterviewNotice {
	private String CpId;
	private String ID;
	private String JobName;
	private String CompanyName;
	private String SendDate;
	private String CvName;
	private String IsReply;
	private String JobID;
	private String LinkMan;
	private String Mobile;
	private String InterviewDate;
	private String InterviewAddress;
	private String CpMainID;
	private String DcRegionId;
	/**
	 * PersonDeleted, IsOnline, IsHidden and hasMianjing are Boolean objects that start null;
	 * unboxing one, as in if (n.getIsOnline()), throws NullPointerException until a value has been
	 * set.
	 */
	private Boolean PersonDeleted;
	/**
	 * Unlike PersonDeleted, IsJobDeleted and IsJobOver are strings, so they hold text, not true or
	 * false.
	 */
	private String IsJobDeleted;
	private String ReplyDate; // Date
	private String ReplyMessage; // 回复内容
	private String Remark; // 备注
	private String CvMainId;
	private Boolean IsOnline;
	/**
	 * Count is a primitive int, so it starts at 0 rather than null.
	 */
	private int Count;
	private Boolean IsHidden;
	private String IsJobOver;
	private Boolean hasMianjing;
	
	public Boolean getHasMianjing() {
		return hasMianjing;
	}
	public void setHasMianjing(Boolean hasMianjing) {
		this.hasMianjing = hasMianjing;
	}
	public String getCpId() {
		return CpId;
	}
	public void setCpId(String cpId) {
		CpId = cpId;
	}
	public Boolean getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(Boolean isOnline) {
		IsOnline = isOnline;
	}
	/**
	 * These upper-case Get/Set methods are ordinary methods; callers must use these exact names,
	 * since no getIsHidden or setIsHidden exists.
	 */
	public Boolean GetIsHidden() {
		return IsHidden;
	}
	public void SetIsHidden(Boolean isHidden) {
		this.IsHidden = isHidden;
	}
	public String GetIsJobOver() {
		return IsJobOver;
	}
	public void SetIsJobOver(String isJobover) {
		this.IsJobOver = isJobover;
	}
	
	
	/**
	 * Same field as getCpId and setCpId above, so a value set through either pair is returned by
	 * both getters.
	 */
	public String GetCpId() {
		return CpId;
	}
	public void SetCpId(String cpid) {
		this.CpId = cpid;
	}
	public String GetDcRegionId() {
		return DcRegionId;
	}
	public void SetDcRegionId(String dcRegionID) {
		this.DcRegionId = dcRegionID;
	}
	public Boolean GetPersonDeleted() {
		return PersonDeleted;
	}
	public void SetPersonDeleted(Boolean psDel) {
		this.PersonDeleted = psDel;
	}
	public String GetIsJobDeleted() {
		return IsJobDeleted;
	}
	public void SetIsJobDeleted(String cpdel) {
		this.IsJobDeleted = cpdel;
	}
	public String GetReplyDate() {
		return ReplyDate;
	}
	public void SetReplyDate(String replyDate) {
		this.ReplyDate = replyDate;
	}
	public String GetReplyMessage() {
		return ReplyMessage;
	}
	public void SetReplyMessage(String replyMessage) {
		this.ReplyMessage = replyMessage;
	}
	public String GetRemark() {
		return Remark;
	}
	public void SetRemark(String reMark) {
		this.Remark = reMark;
	}
	public String GetCvMainId() {
		return CvMainId;
	}
	public void SetCvMainId(String cvMainId) {
		this.CvMainId = cvMainId;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getSendDate() {
		return SendDate;
	}
	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}
	public String getCvName() {
		return CvName;
	}
	public void setCvName(String cvName) {
		CvName = cvName;
	}
	public String getIsReply() {
		return IsReply;
	}
	public void setIsReply(String isReply) {
		IsReply = isReply;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getInterviewDate() {
		return InterviewDate;
	}
	public void setInterviewDate(String interviewDate) {
		InterviewDate = interviewDate;
	}
	public String getInterviewAddress() {
		return InterviewAddress;
	}
	public void setInterviewAddress(String interviewAddress) {
		InterviewAddress = interviewAddress;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	
	
}
