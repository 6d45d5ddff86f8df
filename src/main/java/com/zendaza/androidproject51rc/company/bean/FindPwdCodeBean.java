/*
 * Carries a verification code and a username as two strings; neither has an initializer, so both
 * stay null until their setters run.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 发送短信
 * 
 */
public class FindPwdCodeBean extends BaseBean {

	private String askNo;// 验证码
	private String username;// 用户名

	public String getAskNo() {
		return askNo;
	}

	public void setAskNo(String askNo) {
		this.askNo = askNo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
