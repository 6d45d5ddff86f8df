/*
 * Gathers one campus job fair page in mutable fields that are set one at a time. Unlike the other
 * fair beans, it holds the dates as java.util.Date and the flags as booleans. It also carries a
 * list of CpImageMainWTG items.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * A campus job fair page (WTG): place, contact, flow, photos and whether it is followed.
 */
public class RmMain {
	private String ID;
	private String RecruitmentName;
	private String PlaceName;
	private String CityName;
	private String Address;
	private String Brief;
	private String Flow;
	private String BusLine;
	private String LinkMan;
	private String Telephone;
	private String Mobile;
	private String Fax;
	private String Email;
	private String QQ;
	private String Url;
	private String ViewNumber;
	/**
	 * Lat and Lng are text with no parsing or range check.
	 */
	private String Lat;
	private String Lng;
	/**
	 * The setters keep the Date objects passed in rather than copies, so a caller that later
	 * mutates the same Date changes what this object holds.
	 */
	private Date BeginDate;
	private Date EndDate;
	/**
	 * Both flags are false until set, so an unfilled page reads as IsSchool false and IsAttention
	 * false.
	 */
	private boolean IsSchool;
	private boolean IsAttention;
	/**
	 * Stored by reference and null until setCpImageMains is called, so later changes the caller
	 * makes to the list show through here.
	 */
	private ArrayList<CpImageMainWTG> CpImageMains;

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setRecruitmentName(String recruitmentName) {
		this.RecruitmentName = recruitmentName;
	}

	public void setPlaceName(String placeName) {
		this.PlaceName = placeName;
	}

	public void setCityName(String cityName) {
		this.CityName = cityName;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public void setBrief(String brief) {
		this.Brief = brief;
	}

	public void setFlow(String flow) {
		this.Flow = flow;
	}

	public void setBusLine(String busLine) {
		this.BusLine = busLine;
	}

	public void setLinkMan(String linkMan) {
		this.LinkMan = linkMan;
	}

	public void setTelephone(String telephone) {
		this.Telephone = telephone;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public void setFax(String fax) {
		this.Fax = fax;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public void setQQ(String qQ) {
		this.QQ = qQ;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	public void setViewNumber(String viewNumber) {
		this.ViewNumber = viewNumber;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public void setLng(String lng) {
		this.Lng = lng;
	}

	public void setBeginDate(Date beginDate) {
		this.BeginDate = beginDate;
	}

	public void setEndDate(Date endDate) {
		this.EndDate = endDate;
	}

	public void setIsSchool(boolean isSchool) {
		this.IsSchool = isSchool;
	}

	public void setIsAttention(boolean isAttention) {
		this.IsAttention = isAttention;
	}

	public void setCpImageMains(ArrayList<CpImageMainWTG> cpImageMains) {
		this.CpImageMains = cpImageMains;
	}
}
