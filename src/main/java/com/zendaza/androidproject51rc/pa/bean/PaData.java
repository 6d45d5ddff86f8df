/*
 * Holds one job seeker's profile and account state: name, gender, birthday, places with their IDs,
 * contact details, career status, notification and binding flags, verification and time stamps,
 * photo fields, age, plus a status number and code. Career status is kept two ways, as free text
 * in CareerStatus and as an index dcCareerStatusID into the shared strCareerStatus table, and the
 * lookup methods convert between index, ID text and table entry. Every field starts as an empty
 * string, false or 0, so a fresh object returns no null from its getters.
 */
package com.zendaza.androidproject51rc.pa.bean;

import com.zendaza.androidproject51rc.utils.Common;

public class PaData {

    /**
     * Shared by every instance and by the static lookups; it has five entries, so valid indexes
     * are 0 through 4, and index 0 is what a zero dcCareerStatusID or an unmatched content lookup
     * resolves to.
     */
    public static String[] strCareerStatus={"求职状态未填写","目前处于离职状态，可即刻上岗","目前在职，正在寻找更好机会","目前在职，短期内无换新工作计划","应届毕业生"};

    public PaData(){}


    private String Name="";
    private String Gender="";
    private String BirthDay="";
    private String LivePlace="";
    private String AccountPlace="";
    private String GrowPlace="";
    private String Mobile="";
    private String Email="";
    /**
     * This text is read and written only by getDcCareerStatus and setDcCareerStatus; it is not
     * updated when dcCareerStatusID changes.
     */
    private String CareerStatus="";
    private String LivePlaceID="";
    private String AccountPlaceID="";
    private String GrowPlaceID="";
    /**
     * Index into strCareerStatus; no bounds check is made, so a value outside 0..4 makes
     * getCareerStatusText and GetCareerStatus throw ArrayIndexOutOfBoundsException.
     */
    private int dcCareerStatusID=0;

    public Boolean getIsWeixinBind() {
        return IsWeixinBind;
    }

    public void setIsWeixinBind(Boolean isWeixinBind) {
        IsWeixinBind = isWeixinBind;
    }

    private Boolean IsWeixinBind=false;

    public Boolean getIsAppNotice() {
        return IsAppNotice;
    }

    public void setIsAppNotice(Boolean isAppNotice) {
        IsAppNotice = isAppNotice;
    }

    public Boolean getIsEmailNotice() {
        return IsEmailNotice;
    }

    public void setIsEmailNotice(Boolean isEmailNotice) {
        IsEmailNotice = isEmailNotice;
    }

    private Boolean IsAppNotice=false;
    private Boolean IsEmailNotice=false;

    public Boolean getIsWeixinNotice() {
        return IsWeixinNotice;
    }

    public void setIsWeixinNotice(Boolean isWeixinNotice) {
        IsWeixinNotice = isWeixinNotice;
    }

    private Boolean IsWeixinNotice=false;

    public Boolean getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        IsVerified = isVerified;
    }

    private Boolean IsVerified=false;

    public String getMobileRegion() {
        return MobileRegion;
    }

    /**
     * Pairs with getMobileRegion: both read or write the MobileRegion field.
     */
    public void setMoblieRegion(String moblieRegion) {
        MobileRegion = moblieRegion;
    }

    private String MobileRegion="";

    /**
     * Dates and times in this class are kept as strings, so no parsing or format check happens
     * here.
     */
    public String getMobileVerifyDate() {
        return MobileVerifyDate;
    }

    public void setMobileVerifyDate(String mobileVerifyDate) {
        MobileVerifyDate = mobileVerifyDate;
    }

    private String MobileVerifyDate="";

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    private String ModifyTime="";
    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    private String LastLoginTime="";

    /**
     * Age is an Integer wrapper starting at 0; setAge accepts null, after which unboxing the
     * result throws NullPointerException.
     */
    public Integer getAge() {
        return Age;
    }

    public void setAge(Integer age) {
        Age = age;
    }

    private Integer Age=0;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getLivePlace() {
        return LivePlace;
    }

    public void setLivePlace(String livePlace) {
        LivePlace = livePlace;
    }

    public String getAccountPlace() {
        return AccountPlace;
    }

    public void setAccountPlace(String accountPlace) {
        AccountPlace = accountPlace;
    }

    public String getGrowPlace() {
        return GrowPlace;
    }

    public void setGrowPlace(String growPlace) {
        GrowPlace = growPlace;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns the CareerStatus text field, not a lookup by dcCareerStatusID, so the two can
     * disagree when only one of them is set.
     */
    public String getDcCareerStatus() {
        return CareerStatus;
    }

    public void setDcCareerStatus(String dcCareerStatus) {
        CareerStatus = dcCareerStatus;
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

    /** The text of the career status id, from strCareerStatus. */
    public String getCareerStatusText() {
        return strCareerStatus[dcCareerStatusID];
    }

    public int getDcCareerStatusID() {
        return dcCareerStatusID;
    }

    public void setDcCareerStatusID(int dcCareerStatusID) {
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

    private String PhotoProcessed="";
    private String HasPhoto="";

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String UserName="";

    /**
     * Converts id with Common.toInt, passing 0 as its second argument, then indexes
     * strCareerStatus with the result; for example "2" gives the entry at index 2, and an index
     * outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    public static String GetCareerStatusByID(String id) {
        int index=Common.toInt(id,0);
        return strCareerStatus[index];
    }
    /**
     * Same result as getCareerStatusText: both index strCareerStatus by dcCareerStatusID.
     */
    public String GetCareerStatus(){
        return strCareerStatus[dcCareerStatusID];
    }

    /**
     * Linear search returning the first index whose entry equals content exactly, so the last
     * entry gives 4; when nothing matches, including null content since equals(null) is false, it
     * returns 0, the same as a match on the first entry, so the result can't tell those two cases
     * apart.
     */
    public static int GetCareerStatusIDByContent(String content){
        int index=0;
        for (int i = 0; i <strCareerStatus.length ; i++) {
            if(strCareerStatus[i].equals(content)){
                index=i;
                break;
            }
        }
        return index;
    }


    // pa2
    /** The account's status (1: its orders are shown) and the login code the data was loaded with ("" when the login is no longer valid). */
    private int Status = 0;
    private String Code = "";

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
