/*
 * Holds one chat list row as Strings behind getters and setters: several IDs, company and contact
 * names, a message, its send date, NoViewNum and an online status.
 */
package com.zendaza.androidproject51rc.bean;

public class OnlineChatList {
	private String CvMainID;
	private String CaMainID;
	private String CpName;
	private String Message;
	private String SendDate;
	/**
	 * NoViewNum and OnlineStatus are text and nothing here converts them. A caller that shows them
	 * as a number or a state must parse the value and handle null, which every field returns until
	 * set.
	 */
	private String NoViewNum;
	private String OnlineStatus;
	private String CaName;
	private String CpMainID;
	
	
	public String getCvMainID() {
		return CvMainID;
	}
	public void setCvMainID(String cvMainID) {
		CvMainID = cvMainID;
	}
	public String getCaMainID() {
		return CaMainID;
	}
	public void setCaMainID(String caMainID) {
		CaMainID = caMainID;
	}
	public String getCpName() {
		return CpName;
	}
	public void setCpName(String cpName) {
		CpName = cpName;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getSendDate() {
		return SendDate;
	}
	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}
	public String getNoViewNum() {
		return NoViewNum;
	}
	public void setNoViewNum(String noViewNum) {
		NoViewNum = noViewNum;
	}
	public String getOnlineStatus() {
		return OnlineStatus;
	}
	public void setOnlineStatus(String onlineStatus) {
		OnlineStatus = onlineStatus;
	}
	
	public String getCaName() {
		return CaName;
	}
	public void setCaName(String caName) {
		CaName = caName;
	}

	public String getCpMainID() {
		return CpMainID;
	}
	public void setCpMainID(String cpMainID) {
		CpMainID = cpMainID;
	}
	
	

}
