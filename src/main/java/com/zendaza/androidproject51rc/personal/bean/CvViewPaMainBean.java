/*
 * Flat record of one profile's main details: id, name, email, mobile, gender, age and birthday, a
 * photo flag and URL, career status, three places (live, account, grow) each with a matching Value
 * field, a map place with its dc id, and two verify-date strings. Every field has an initializer,
 * so strings read as "" and the int and boolean as 0 and false until set. Each getter returns the
 * stored value and each setter overwrites it with no check.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvViewPaMainBean extends BaseBean {
    private String  id = "";
    private String mapPlace = "";
    private String dcMapPlaceID = "";
    /**
     * dcCareerStatus and careerStatusValue are set independently, like the three place pairs
     * below, so nothing keeps the two in agreement.
     */
    private String dcCareerStatus = "";
    /**
     * hasPhoto is an int, not a boolean, so callers test its number; it is not tied to photoUrl,
     * which can be non-empty while hasPhoto is 0, or the other way round.
     */
    private int hasPhoto = 0;
    private String photoUrl = "";
    private String name  = "";
    private String email = "";
    private String livePlace = "";
    private String livePlaceValue = "";
    private String accountPlace = "";
    private String accountPlaceValue = "";
    private String growPlace = "";
    private String growPlaceValue = "";
    private String mobile = "";
    /**
     * gender defaults to false, so a record whose setter never ran looks the same as one
     * explicitly set to false.
     */
    private boolean gender = false;
    /**
     * age and birthDay are separate strings; nothing recomputes age from birthDay, so each must be
     * set on its own.
     */
    private String age = "";
    private String careerStatusValue = "";
    private String birthDay = "";
    /**
     * The verify dates are strings defaulting to ""; the class stores whatever text it gets, so
     * telling an empty value from a real date is left to the caller.
     */
    private String mobileVerifyDate = "";
    private String emailVerifyDate = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapPlace() {
        return mapPlace;
    }

    public void setMapPlace(String mapPlace) {
        this.mapPlace = mapPlace;
    }

    public String getDcMapPlaceID() {
        return dcMapPlaceID;
    }

    public void setDcMapPlaceID(String dcMapPlaceID) {
        this.dcMapPlaceID = dcMapPlaceID;
    }

    public String getDcCareerStatus() {
        return dcCareerStatus;
    }

    public void setDcCareerStatus(String dcCareerStatus) {
        this.dcCareerStatus = dcCareerStatus;
    }

    public int getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(int hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLivePlaceValue() {
        return livePlaceValue;
    }

    public void setLivePlaceValue(String livePlaceValue) {
        this.livePlaceValue = livePlaceValue;
    }

    public String getAccountPlaceValue() {
        return accountPlaceValue;
    }

    public void setAccountPlaceValue(String accountPlaceValue) {
        this.accountPlaceValue = accountPlaceValue;
    }

    public String getGrowPlaceValue() {
        return growPlaceValue;
    }

    public void setGrowPlaceValue(String growPlaceValue) {
        this.growPlaceValue = growPlaceValue;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCareerStatusValue() {
        return careerStatusValue;
    }

    public void setCareerStatusValue(String careerStatusValue) {
        this.careerStatusValue = careerStatusValue;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public void setLivePlace(String livePlace) {
        this.livePlace = livePlace;
    }

    public String getAccountPlace() {
        return accountPlace;
    }

    public void setAccountPlace(String accountPlace) {
        this.accountPlace = accountPlace;
    }

    public String getGrowPlace() {
        return growPlace;
    }

    public void setGrowPlace(String growPlace) {
        this.growPlace = growPlace;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getMobileVerifyDate() {
        return mobileVerifyDate;
    }

    public void setMobileVerifyDate(String mobileVerifyDate) {
        this.mobileVerifyDate = mobileVerifyDate;
    }

    public String getEmailVerifyDate() {
        return emailVerifyDate;
    }

    public void setEmailVerifyDate(String emailVerifyDate) {
        this.emailVerifyDate = emailVerifyDate;
    }
}
