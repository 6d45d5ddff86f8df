/*
 * Carries one followed-company entry: int and String company ids, name, size, kind, industry,
 * logo, an add date, an EnvirCount and the company's job list. Paired accessors store and return
 * every value unchanged.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.ArrayList;
import java.util.Date;

public class CpAttention {
    private int ID;
    private int CpMainID;
    private String EnCpMainID;
    private String Name;
    private String SizeName;
    private String KindName;
    private Date AddDate;
    /**
     * The getter hands back the very list the setter stored, so changes a caller makes to it show
     * up in this object; it is null until setJobListItems is called.
     */
    private ArrayList<JobListItem> jobListItems;
    private String Industry;
    private int EnvirCount;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        this.CpMainID = cpMainID;
    }

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        this.EnCpMainID = enCpMainID;
    }

    public ArrayList<JobListItem> getJobListItems() {
        return jobListItems;
    }

    public void setJobListItems(ArrayList<JobListItem> jobListItems) {
        this.jobListItems = jobListItems;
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

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getKindName() {
        return KindName;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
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

    /**
     * Declared after its accessors, which Java allows; like the other String fields it starts
     * null.
     */
    private String LogoUrl;

    public int getEnvirCount() {
        return EnvirCount;
    }

    public void setEnvirCount(int envirCount) {
        EnvirCount = envirCount;
    }
}
