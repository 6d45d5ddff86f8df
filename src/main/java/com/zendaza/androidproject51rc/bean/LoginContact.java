/*
 * Carries the values of one login request, such as user name, password, code, open ID and the
 * contact and login types, through plain getters and setters.
 */
package com.zendaza.androidproject51rc.bean;

public class LoginContact {
	private String Browser;
	private String ContactType;
	private String OpenID;
	private String ID;
	private String UserName;
	private String PassWord;
	private String Code;
	/**
	 * RegionID is static, so every LoginContact shares it. The static setRegionID changes what
	 * getRegionID returns on all instances, including ones created earlier, and the value stays
	 * null until first set.
	 */
	private static String RegionID;
	private String LoginType;
	
	
	
	public String getLoginType() {
		return LoginType;
	}
	public void setLoginType(String logintype) {
		LoginType = logintype;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getRegionID() {
		return RegionID;
	}
	public static void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getBrowser() {
		return Browser;
	}
	public void setBrowser(String browser) {
		Browser = browser;
	}
	public String getContactType() {
		return ContactType;
	}
	public void setContactType(String type) {
		ContactType = type;
	}
	public String getOpenID() {
		return OpenID;
	}
	public void setOpenID(String openID) {
		OpenID = openID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String username) {
		UserName = username;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	
	
	
}
