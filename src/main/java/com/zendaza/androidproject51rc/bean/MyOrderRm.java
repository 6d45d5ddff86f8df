/*
 * Holds one entry with an ID, begin date, place, name, city, coordinates, address and three number
 * fields. All values are kept as Strings behind getters and setters.
 */
package com.zendaza.androidproject51rc.bean;

public class MyOrderRm {

	private String ID;
	private String BeginDate;
	private String PlaceName;
	private String RecruitmentName;
	private String cityName;
	/**
	 * lng and lat are text, so code that uses them as coordinates must parse them and handle null.
	 */
	private String lng;
	private String lat;
	private String Address;
	/**
	 * cpNum, myInvitCpNum and paNum are Strings. Nothing here parses them, so a non-numeric value
	 * passes through unchanged.
	 */
	private String cpNum;
	private String myInvitCpNum;
	private String paNum;
	
	
	/**
	 * paNum's accessors are named getpaNum and setpaNum, with a lowercase letter after get and
	 * set, unlike the other fields. Code that looks for getPaNum or setPaNum will not find them.
	 */
	public String getpaNum() {
		return paNum;
	}
	public void setpaNum(String num) {
		this.paNum = num;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getRecruitmentName() {
		return RecruitmentName;
	}
	public void setRecruitmentName(String recruitmentName) {
		RecruitmentName = recruitmentName;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getPlaceName() {
		return PlaceName;
	}
	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCpNum() {
		return cpNum;
	}
	public void setCpNum(String cpNum) {
		this.cpNum = cpNum;
	}
	public String getMyInvitCpNum() {
		return myInvitCpNum;
	}
	public void setMyInvitCpNum(String myInvitCpNum) {
		this.myInvitCpNum = myInvitCpNum;
	}
}
