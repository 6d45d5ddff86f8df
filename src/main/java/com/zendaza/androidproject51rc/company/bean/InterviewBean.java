/*
 * Holds one interview invitation: candidate id and name, place, contact person and phone, time,
 * remark and the SMS details, as fields behind getters and setters with no validation. Strings
 * start as "", so unset text reads empty rather than null; booleans start false and smsCount at 0.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 面试
 * 
 */
public class InterviewBean extends BaseBean {

	private String cvMainId = "";// 简历ID
	private String paName = "";// 简历姓名
	private boolean isReceiveSms = false;// 是否接收短信
	/**
	 * Starts false, so a bean that was never filled reads as lacking the permission.
	 */
	private boolean hasPrivi = false;// 是否有简历查看权限
	private String interViewPlace = "";// 面试地点
	private String linkMan = "";// 联系人
	private String telephone = "";// 联系方式
	/**
	 * Kept as text; nothing here parses it or checks its format, and sendDate below is equally
	 * unchecked.
	 */
	private String interviewDate = "";// 面试时间
	private String remark = "";
	/**
	 * Independent of smsCount: setting hasSend to true does not lower the remaining count, so both
	 * must be updated separately.
	 */
	private boolean hasSend = false;// 是否已发送短信
	/**
	 * Defaults to 0, so a bean whose count was never filled reads as having none left.
	 */
	private int smsCount = 0;// 短信剩余数量
	private String smsContent = "";// 短信内容
	/**
	 * Starts false; the setter stores whatever it is given.
	 */
	private boolean assessGift = false;// 点评送积分
	private String sendDate = "";// 发送时间

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public boolean isAssessGift() {
		return assessGift;
	}

	public void setAssessGift(boolean assessGift) {
		this.assessGift = assessGift;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public int getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}

	public boolean isHasSend() {
		return hasSend;
	}

	public void setHasSend(boolean hasSend) {
		this.hasSend = hasSend;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCvMainId() {
		return cvMainId;
	}

	public void setCvMainId(String cvMainId) {
		this.cvMainId = cvMainId;
	}

	public String getPaName() {
		return paName;
	}

	public void setPaName(String paName) {
		this.paName = paName;
	}

	public boolean isReceiveSms() {
		return isReceiveSms;
	}

	public void setReceiveSms(boolean isReceiveSms) {
		this.isReceiveSms = isReceiveSms;
	}

	public boolean isHasPrivi() {
		return hasPrivi;
	}

	public void setHasPrivi(boolean hasPrivi) {
		this.hasPrivi = hasPrivi;
	}

	public String getInterViewPlace() {
		return interViewPlace;
	}

	public void setInterViewPlace(String interViewPlace) {
		this.interViewPlace = interViewPlace;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getInterviewDate() {
		return interviewDate;
	}

	public void setInterviewDate(String interviewDate) {
		this.interviewDate = interviewDate;
	}

}
