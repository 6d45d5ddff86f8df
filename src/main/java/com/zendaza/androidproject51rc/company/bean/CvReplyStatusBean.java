/*
 * Carries the result of a résumé reply action: two integer point amounts, a message and a success
 * flag, which start as 0, "" and false until setters fill them.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 简历反馈状态
 * 
 */
public class CvReplyStatusBean extends BaseBean {

	private int replyPoint = 0;// 反馈积分，大于0需要支付
	private int remindReplyPoint = 0;// 催办积分，
	private String replyMessage = "";// 反馈消息提示
	/**
	 * Starts false, so a bean that was never filled reads as a failed result.
	 */
	private boolean success = false;

	public String getReplyMessage() {
		return replyMessage;
	}

	public void setReplyMessage(String replyMessage) {
		this.replyMessage = replyMessage;
	}

	public int getReplyPoint() {
		return replyPoint;
	}

	public void setReplyPoint(int replyPoint) {
		this.replyPoint = replyPoint;
	}

	public int getRemindReplyPoint() {
		return remindReplyPoint;
	}

	public void setRemindReplyPoint(int remindReplyPoint) {
		this.remindReplyPoint = remindReplyPoint;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
