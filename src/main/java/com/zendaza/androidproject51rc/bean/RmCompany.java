/*
 * Holds one followed entry that combines company fields, job fields, an order date, a booked flag,
 * a count and coordinates, all as independent fields with getters and setters and no checks
 * between them.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * 我的职位关注
 * 
 */
public class RmCompany {
	private String ID;
	

	private String CpID;
	/**
	 * Company name, reached through getCpName and setCpName rather than a getName pair.
	 */
	private String Name;
	private String Address;
	private String OrderDate;
	private String JobId;
	private String CaMainId;
	/**
	 * IsBooked and Count are wrapper types with no initializer, so they are null until set;
	 * unboxing them into boolean or int before that throws NullPointerException.
	 */
	private Boolean IsBooked;
	private Integer Count;
	private String JobName;
	

	/**
	 * Lat and Lng are kept as strings, with no numeric parsing or range check here.
	 */
	private String Lat;
	private String Lng;
	
	
	
	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		this.Lng = lng;
	}

	public String getJobId() {
		return JobId;
	}

	public void setJobId(String jobid) {
		this.JobId = jobid;
	}

	public String getCaMainId() {
		return CaMainId;
	}

	public void setCaMainId(String camainid) {
		this.CaMainId = camainid;
	}

	public Boolean getIsBooked() {
		return IsBooked;
	}

	public void setIsBooked(Boolean isBooked) {
		this.IsBooked = isBooked;
	}

	public Integer getCount() {
		return Count;
	}

	public void setCount(Integer count) {
		this.Count = count;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobname) {
		this.JobName = jobname;
	}

	public String getCpID() {
		return CpID;
	}

	public void setCpID(String iD) {
		CpID = iD;
	}

	public String getCpName() {
		return Name;
	}

	public void setCpName(String name) {
		this.Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getOrderdate() {
		return OrderDate;
	}

	public void setOrderdate(String orderdate) {
		this.OrderDate = orderdate;
	}
}
