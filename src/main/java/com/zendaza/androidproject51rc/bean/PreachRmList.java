/*
 * Holds one talk or fair as plain fields. BeginDate and EndDate are java.util.Date objects, while
 * Date and Time are separate display Strings. Nothing here derives one form from the other, so
 * both sets of setters have to be called for the values to match.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A campus talk (宣讲会) or job fair in a list: place, time, status and the labels the screens fill in.
 */
public class PreachRmList {
	private String ID;
	private String CpName;
	private String CpSecondID;
	private String PlaceName;
	private String Address;
	/**
	 * The Date objects are stored and returned by reference, so changing one obtained from a
	 * getter also changes this bean.
	 */
	private java.util.Date BeginDate;
	private java.util.Date EndDate;
	private String Date;
	private String Time;
	/**
	 * Status and Count are primitive ints and read 0 until they are set.
	 */
	private int Status;
	private int Count;
	/**
	 * IsSchool is a primitive and reads false until it is set.
	 */
	private boolean IsSchool;
	/**
	 * VideoUrl is null when it was never set.
	 */
	private String VideoUrl;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getCpName() {
		return CpName;
	}

	public void setCpName(String cpName) {
		this.CpName = cpName;
	}

	public String getCpSecondID() {
		return CpSecondID;
	}

	public void setCpSecondID(String cpSecondID) {
		this.CpSecondID = cpSecondID;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		this.PlaceName = placeName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public java.util.Date getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(java.util.Date beginDate) {
		this.BeginDate = beginDate;
	}

	public java.util.Date getEndDate() {
		return EndDate;
	}

	public void setEndDate(java.util.Date endDate) {
		this.EndDate = endDate;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public boolean getIsSchool() {
		return IsSchool;
	}

	public void setIsSchool(boolean isSchool) {
		this.IsSchool = isSchool;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.VideoUrl = videoUrl;
	}
}
