/*
 * Holds a personal profile as mutable fields and maps career status IDs to display text through a
 * shared static table. String fields start as empty strings, Age as 0 and the Boolean flags as
 * false, so a fresh instance returns no null from its getters unless a setter stores null. The
 * career status text lives in its own field and the status ID lives in dcCareerStatusID. The class
 * does not keep the two in step, so GetCareerStatus reads only the ID and getDcCareerStatus only
 * the stored text.
 */
package com.zendaza.androidproject51rc.bean;

import com.zendaza.androidproject51rc.utils.Common;

public class PaData {
	/**
	 * Position in this array is the career status ID: entry 0 is the unfilled status, and IDs 1 to
	 * 4 pick the other four texts. The array is static and not final, so every instance and all
	 * three lookup methods share it; editing or reordering it changes what every stored ID means.
	 */
	public static String[] strCareerStatus = { "求职状态未填写", "目前处于离职状态，可即刻上岗",
			"目前在职，正在寻找更好机会", "目前在职，短期内无换新工作计划", "应届毕业生" };

	private String Name = "";
	private String Gender = "";
	private String BirthDay = "";
	private String LivePlace = "";
	private String AccountPlace = "";
	private String GrowPlace = "";
	private String Mobile = "";
	private String Email = "";
	private String CareerStatus = "";

	

	private String LivePlaceID = "";
	private String AccountPlaceID = "";
	private String GrowPlaceID = "";
	/**
	 * Numeric status ID kept as a string; GetCareerStatus converts it to an index into
	 * strCareerStatus.
	 */
	private String dcCareerStatusID = "";
	private String HasPhoto = "";
	private String PhotoProcessed = "";
	private Integer Age = 0;
	private String LastLoginTime = "";
	private String ModifyTime = "";
	private String UserName = "";
	private String MobileVerifyDate="";
	private String MobileRegion="";
	
	
	
	private Boolean IsVerified=false;
	private Boolean IsAppNotice =false;
	private Boolean IsEmailNotice =false;
	private Boolean IsWeixinNotice =false;

	private Boolean IsWeixinBind=false;
	
	public Boolean getIsWeixinBind() {
		return IsWeixinBind;
	}

	public void setIsWeixinBind(Boolean isWeixinBind) {
		this.IsWeixinBind = isWeixinBind;
	}

	public Boolean getIsAppNotice() {
		return IsAppNotice;
	}

	public void setIsAppNotice(Boolean isAppNotice) {
		this.IsAppNotice = isAppNotice;
	}

	public Boolean getIsEmailNotice() {
		return IsEmailNotice;
	}

	public void setIsEmailNotice(Boolean isEmailNotice) {
		this.IsEmailNotice = isEmailNotice;
	}

	public Boolean getIsWeixinNotice() {
		return IsWeixinNotice;
	}

	public void setIsWeixinNotice(Boolean isWeixinNotice) {
		this.IsWeixinNotice = isWeixinNotice;
	}

	public Boolean getIsVerified() {
		return IsVerified;
	}

	public void setIsVerified(Boolean isveryfied) {
		this.IsVerified = isveryfied;
	}

	public String getMobileRegion() {
		return MobileRegion;
	}

	public void setMoblieRegion(String region) {
		this.MobileRegion = region;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String lastModify) {
		this.ModifyTime = lastModify;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(String last) {
		this.LastLoginTime = last;
	}

	public Integer getAge() {
		return Age;
	}

	public void setAge(Integer intage) {
		this.Age = intage;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		this.BirthDay = birthDay;
	}

	public String getLivePlace() {
		return LivePlace;
	}

	public void setLivePlace(String livePlace) {
		this.LivePlace = livePlace;
	}

	public String getAccountPlace() {
		return AccountPlace;
	}

	public void setAccountPlace(String accountPlace) {
		this.AccountPlace = accountPlace;
	}

	public String getGrowPlace() {
		return GrowPlace;
	}

	public void setGrowPlace(String growPlace) {
		this.GrowPlace = growPlace;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getDcCareerStatus() {
		return CareerStatus;
	}

	public void setDcCareerStatus(String CareerStatus) {
		this.CareerStatus = CareerStatus;
	}



	
	
	public String getLivePlaceID() {
		return LivePlaceID;
	}

	public void setLivePlaceID(String livePlaceID) {
		LivePlaceID = livePlaceID;
	}

	public String getAccountPlaceID() {
		return AccountPlaceID;
	}

	public void setAccountPlaceID(String accountPlaceID) {
		AccountPlaceID = accountPlaceID;
	}

	public String getGrowPlaceID() {
		return GrowPlaceID;
	}

	public void setGrowPlaceID(String growPlaceID) {
		GrowPlaceID = growPlaceID;
	}

	public String getDcCareerStatusID() {
		return dcCareerStatusID;
	}

	public void setDcCareerStatusID(String dcCareerStatusID) {
		this.dcCareerStatusID = dcCareerStatusID;
	}

	
	
	
	public String getPhotoProcessed() {
		return PhotoProcessed;
	}

	public void setPhotoProcessed(String photoProcessed) {
		PhotoProcessed = photoProcessed;
	}

	public String getHasPhoto() {
		return HasPhoto;
	}

	public void setHasPhoto(String hasPhoto) {
		HasPhoto = hasPhoto;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMobileVerifyDate() {
		return MobileVerifyDate;
	}

	public void setMobileVerifyDate(String mobileVerifyDate) {
		MobileVerifyDate = mobileVerifyDate;
	}

	/**
	 * Converts ID with Common.toInt(ID, 0) and uses the result as an array index without a range
	 * check, so the value must lie in 0 to 4. For example, ID "3" returns the fourth entry, while
	 * a larger value throws ArrayIndexOutOfBoundsException.
	 */
	public static String GetCareerStatusByID(String ID) {
		int iIndex = Common.toInt(ID, 0);
		return strCareerStatus[iIndex];
	}

	/**
	 * Same lookup as GetCareerStatusByID, but driven by this instance's dcCareerStatusID, which
	 * starts as an empty string.
	 */
	public String GetCareerStatus() {
		int iIndex = Common.toInt(dcCareerStatusID, 0);
		return strCareerStatus[iIndex];
	}

	/**
	 * Reverses the table with a linear exact-match search, so the text must equal an entry
	 * character for character. Text that matches no entry returns 0, the same ID as the unfilled
	 * status, so a round trip through GetCareerStatusByID then yields the unfilled text.
	 */
	public static int GetCareerStatusIDByContent(String Content) {
		for (int i = 0; i < strCareerStatus.length; i++) {
			if (strCareerStatus[i].equals(Content))
				return i;
		}
		return 0;
	}
}
