/*
 * Holds one online chat record as five plain strings (an ID, the sender type, the message text,
 * the add date and the photo process value), with getters and setters and no validation.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * 在线聊天表
 * 
 */
public class OnlineChatMain {
	/**
	 * No field has an initializer, so each getter returns null until its setter runs.
	 */
	private String ChatOnlineID;
	
	public String getChatOnlineID() {
		return ChatOnlineID;
	}

	public void setChatOnlineID(String chatOnlineID) {
		this.ChatOnlineID = chatOnlineID;
	}

	public String getSenderType() {
		return SenderType;
	}

	public void setSenderType(String senderType) {
		this.SenderType = senderType;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getPhotoProcess() {
		return PhotoProcess;
	}

	public void setPhotoProcess(String photoProcess) {
		this.PhotoProcess = photoProcess;
	}

	private String SenderType;

	private String Message;
	private String AddDate;

	private String PhotoProcess;
}
