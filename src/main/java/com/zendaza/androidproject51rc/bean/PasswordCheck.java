/*
 * Carries one password reset record as four strings (activation code, add date, user name and
 * paMainID) with plain getters and setters; no field is initialized, so each reads null until set.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * 密码重置
 * 
 */
public class PasswordCheck {
	private String ActivateCode;

	public String getActivateCode() {
		return ActivateCode;
	}

	public void setActivateCode(String activateCode) {
		this.ActivateCode = activateCode;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getPaMainID() {
		return paMainID;
	}

	public void setPaMainID(String paMainID) {
		this.paMainID = paMainID;
	}

	private String UserName;

	private String AddDate;

	private String paMainID;
}
