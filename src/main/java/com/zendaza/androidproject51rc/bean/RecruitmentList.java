/*
 * Holds one job fair row of a list in plain mutable fields filled through setters. Every value
 * except Count is kept as text. Nothing is parsed or checked, so times, coordinates and flags
 * reach readers exactly as they were set, and any unset string field reads as null.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job fair in the list: place, times and attendance.
 */
public class RecruitmentList {
	private String ID;
	private String RecruitmentNames;
	private String PlaceID;
	private String Place;
	private String Address;
	/**
	 * BeginTime and EndTime are plain strings, so ordering, comparing or formatting them is left
	 * to whoever parses them.
	 */
	private String BeginTime;
	private String EndTime;
	private String Lat;
	private String Lng;
	/**
	 * CanBooking and MyAttendFlag are flags stored as text, not booleans, so a caller must compare
	 * the strings themselves.
	 */
	private String CanBooking;
	private String MyAttendFlag;
	private String AccountPanum;
	private String AccoutnCpnum;
	/**
	 * Count is a primitive int, so it reads 0 until setCount runs, while the string fields read
	 * null.
	 */
	private int Count;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getRecruitmentNames() {
		return RecruitmentNames;
	}

	public void setRecruitmentNames(String recruitmentNames) {
		this.RecruitmentNames = recruitmentNames;
	}

	public void setPlaceID(String placeID) {
		this.PlaceID = placeID;
	}

	public String getPlace() {
		return Place;
	}

	public void setPlace(String place) {
		this.Place = place;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public void setLng(String lng) {
		this.Lng = lng;
	}

	public void setCanBooking(String canBooking) {
		this.CanBooking = canBooking;
	}

	public void setMyAttendFlag(String myAttendFlag) {
		this.MyAttendFlag = myAttendFlag;
	}

	public void setAccountPanum(String accountPanum) {
		this.AccountPanum = accountPanum;
	}

	public void setAccoutnCpnum(String accoutnCpnum) {
		this.AccoutnCpnum = accoutnCpnum;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}
}
