/*
 * Holds a company's detail record: ids, name, address with Lat/Lng coordinates, region, kind,
 * size, industry, logo, home page, a brief, a reply rate, two Boolean flags and a list of CpImage
 * entries. Every field is set and read through a plain accessor pair with no validation,
 * conversion or derived value, so whatever a caller stores is exactly what later readers get.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.ArrayList;
import java.util.Date;

public class CpInfo {
    /**
     * Set explicitly to 0, the same value an int field takes by default, so an unpopulated CpInfo
     * reports ID 0.
     */
    private int ID = 0;
    private String EnCpMainID;
    private int CpMainID;
    private String Name;
    private Date AddDate;
    /**
     * Lat, Lng and ReplyRate are boxed Doubles that stay null until set; unboxing one, as in
     * double lat = info.getLat(), throws NullPointerException on a record never given that value.
     */
    private Double Lat;
    private Double Lng;
    private String Address;
    private int MemberType;
    private String Brief;
    private String RegionName;
    private String CpKind;
    private String CpSize;
    private String Industry;
    private String LogoUrl;
    private String HomePage;
    private Double ReplyRate;
    /**
     * Both flags are boxed Booleans, null until set, and their accessors drop the Is prefix:
     * getAttention/setAttention and getRealName/setRealName.
     */
    private Boolean IsAttention;
    private Boolean IsRealName;
    /**
     * Shared by reference: getCpImages returns the same list passed to setCpImages, and it is null
     * on a fresh instance.
     */
    private ArrayList<CpImage> cpImages;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        this.EnCpMainID = enCpMainID;
    }

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        this.CpMainID = cpMainID;
    }

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        this.AddDate = addDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        this.Lat = lat;
    }

    public Double getLng() {
        return Lng;
    }

    public void setLng(Double lng) {
        this.Lng = lng;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        this.MemberType = memberType;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String brief) {
        this.Brief = brief;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        this.RegionName = regionName;
    }

    public String getCpKind() {
        return CpKind;
    }

    public void setCpKind(String cpKind) {
        this.CpKind = cpKind;
    }

    public String getCpSize() {
        return CpSize;
    }

    public void setCpSize(String cpSize) {
        this.CpSize = cpSize;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        this.Industry = industry;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.LogoUrl = logoUrl;
    }

    public Double getReplyRate() {
        return ReplyRate;
    }

    public void setReplyRate(Double replyRate) {
        this.ReplyRate = replyRate;
    }

    public String getHomePage() {
        return HomePage;
    }

    public void setHomePage(String homePage) {
        this.HomePage = homePage;
    }

    public Boolean getAttention() {
        return IsAttention;
    }

    public void setAttention(Boolean attention) {
        IsAttention = attention;
    }

    public Boolean getRealName() {
        return IsRealName;
    }

    public void setRealName(Boolean realName) {
        IsRealName = realName;
    }

    public ArrayList<CpImage> getCpImages() {
        return cpImages;
    }

    public void setCpImages(ArrayList<CpImage> cpImages) {
        this.cpImages = cpImages;
    }

}
