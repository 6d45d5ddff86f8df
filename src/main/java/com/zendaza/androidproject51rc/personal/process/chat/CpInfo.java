/*
 * Mutable record of one company's details: identifiers, name, location, profile text, reply rate,
 * status flags and a list of CpImage entries. Getters and setters only store and return values
 * with no checks. Several fields use boxed Double and Boolean, so an unset value stays null
 * instead of zero or false.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import java.util.ArrayList;
import java.util.Date;

/**
 * 企业详细信息子实体
 */

public class CpInfo {
    /**
     * Explicitly 0 at creation; CpMainID and MemberType are also 0 by default, while the
     * object-typed fields start null.
     */
    private int ID=0;
    private String EnCpMainID;                              //企业ID(加密)
    private int CpMainID;
    private Date AddDate;
    private String Name;                                    //企业名称
    /**
     * Boxed Double, so Lat, Lng and ReplyRate are null until set, and unboxing an unset one into a
     * double throws a NullPointerException.
     */
    private Double Lat;                                     //纬度
    private Double Lng;                                     //经度
    private String Address;                                 //企业地址
    private int MemberType;                                 //信用等级
    private String Brief;                                   //企业概述
    private String RegionName;                              //企业所在地
    private String CpKind;                                  //企业性质
    private String CpSize;                                  //企业规模
    private String Industry;                                //所属行业
    private String LogoUrl;                                 //企业Logo
    private Double ReplyRate;                               //企业回复率
    private String HomePage;                                //企业主页网址
    /**
     * Boxed Booleans: a caller must handle null as well as true and false.
     */
    private Boolean IsAttention;                            //是否已关注
    private Boolean IsRealName;                             //是否通过实名认证
    /**
     * Null until setCpImages runs; no empty list is created here.
     */
    private ArrayList<CpImage> cpImages;                                  //企业图片


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        EnCpMainID = enCpMainID;
    }

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        CpMainID = cpMainID;
    }

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public Double getLng() {
        return Lng;
    }

    public void setLng(Double lng) {
        Lng = lng;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getCpKind() {
        return CpKind;
    }

    public void setCpKind(String cpKind) {
        CpKind = cpKind;
    }

    public String getCpSize() {
        return CpSize;
    }

    public void setCpSize(String cpSize) {
        CpSize = cpSize;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public Double getReplyRate() {
        return ReplyRate;
    }

    public void setReplyRate(Double replyRate) {
        ReplyRate = replyRate;
    }

    public String getHomePage() {
        return HomePage;
    }

    public void setHomePage(String homePage) {
        HomePage = homePage;
    }

    /**
     * Returns the boxed IsAttention value, which may be null; getRealName behaves the same way for
     * IsRealName.
     */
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

    /**
     * Returns the stored list itself, so additions or removals by the caller change this object's
     * images.
     */
    public ArrayList<CpImage> getCpImages() {
        return cpImages;
    }

    public void setCpImages(ArrayList<CpImage> cpImages) {
        this.cpImages = cpImages;
    }
}
