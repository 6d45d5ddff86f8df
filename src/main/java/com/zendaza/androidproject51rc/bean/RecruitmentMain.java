/*
 * Carries the detail of one job fair page in mutable string fields that are set one at a time.
 * Counts such as ViewNum and the attendance numbers are text as well, so any arithmetic on them
 * needs parsing by the caller. No field has a default, so each getter returns null until its
 * setter runs. No link is kept between related fields such as BeginDate and EndDate, or City and
 * CityId.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job fair page: place, time, contact, brief and attendance.
 */
public class RecruitmentMain {
	private String RecruitmentName;
	private String RmPlaceId;
	private String PlaceName;
	private String Address;
	private String City;
	/**
	 * City and CityId are stored independently, and setting one never updates the other.
	 */
	private String CityId;
	private String DeptID;
	/**
	 * BeginDate and EndDate are strings with no check that the end comes after the beginning.
	 */
	private String BeginDate;
	private String EndDate;
	private String Brief;
	private String BusLine;
	private String LinkMan;
	private String Telephone;
	private String Mobile;
	private String Fax;
	private String Email;
	private String QQ;
	/**
	 * ViewNum, PaViewNum and CompanyViewNum are separate values, and no code here keeps ViewNum
	 * equal to the sum of the other two.
	 */
	private String ViewNum;
	private String PaViewNum;
	private String CompanyViewNum;
	private String PaAttendNum;
	private String CpAttendNum;
	/**
	 * CanBook and CanBooking are two distinct fields with their own setters, so setting one leaves
	 * the other unchanged.
	 */
	private String CanBook;
	private String CanBooking;
	private String HasPhoto;
	/**
	 * Lat and Lon are kept as text with no range check, so a caller placing the fair on a map must
	 * parse them and handle null.
	 */
	private String Lat;
	private String Lon;

	public String getRecruitmentName() {
		return RecruitmentName;
	}

	public void setRecruitmentName(String recruitmentName) {
		this.RecruitmentName = recruitmentName;
	}

	public void setRmPlaceId(String rmPlaceId) {
		this.RmPlaceId = rmPlaceId;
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

	public void setCity(String city) {
		this.City = city;
	}

	public void setCityId(String cityId) {
		this.CityId = cityId;
	}

	public void setDeptID(String deptID) {
		this.DeptID = deptID;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		this.BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getBrief() {
		return Brief;
	}

	public void setBrief(String brief) {
		this.Brief = brief;
	}

	public String getBusLine() {
		return BusLine;
	}

	public void setBusLine(String busLine) {
		this.BusLine = busLine;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		this.LinkMan = linkMan;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		this.Telephone = telephone;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		this.Fax = fax;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		this.QQ = qQ;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setViewNum(String viewNum) {
		this.ViewNum = viewNum;
	}

	public void setPaViewNum(String paViewNum) {
		this.PaViewNum = paViewNum;
	}

	public void setCompanyViewNum(String companyViewNum) {
		this.CompanyViewNum = companyViewNum;
	}

	public void setPaAttendNum(String paAttendNum) {
		this.PaAttendNum = paAttendNum;
	}

	public void setCpAttendNum(String cpAttendNum) {
		this.CpAttendNum = cpAttendNum;
	}

	public void setCanBook(String canBook) {
		this.CanBook = canBook;
	}

	public void setCanBooking(String canBooking) {
		this.CanBooking = canBooking;
	}

	public void setHasPhoto(String hasPhoto) {
		this.HasPhoto = hasPhoto;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public void setLon(String lon) {
		this.Lon = lon;
	}
}
