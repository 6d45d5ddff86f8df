/*
 * Plain data holder for one company attention entry. It holds IDs, a name, a type and an industry,
 * plus an attention date kept as a string. It also has three int counts (EnvirCount,
 * MianjingCount, RemarkCount) and a JobList collection. Only getters and setters act on it.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpAttention {
    public String getCpMainId() {
        return CpMainId;
    }

    public void setCpMainId(String cpMainId) {
        CpMainId = cpMainId;
    }

    public int getEnvirCount() {
        return EnvirCount;
    }

    public void setEnvirCount(int envirCount) {
        EnvirCount = envirCount;
    }

    private String CpMainId;
    /**
     * The three counts are primitives, so an unset count reads as 0 rather than null.
     */
    private int EnvirCount;
    public int getMianjingCount() {
        return MianjingCount;
    }

    public void setMianjingCount(int mianjingCount) {
        MianjingCount = mianjingCount;
    }

    public int getRemarkCount() {
        return RemarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        RemarkCount = remarkCount;
    }

    private int MianjingCount;
    private int RemarkCount;
    public String getAttentionDate() {
        return AttentionDate;
    }

    public void setAttentionDate(String attentionDate) {
        AttentionDate = attentionDate;
    }

    private String AttentionDate;
    /**
     * The accessor keeps the field's spelling, CompnayType. Renaming one without the other breaks
     * callers that use getCompnayType.
     */
    public String getCompnayType() {
        return CompnayType;
    }

    public void setCompnayType(String compnayType) {
        CompnayType = compnayType;
    }

    public String getCpIndustry() {
        return CpIndustry;
    }

    public void setCpIndustry(String cpIndustry) {
        CpIndustry = cpIndustry;
    }

    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private String CompnayType;
    private String CpIndustry;
    private String CpName;
    private String ID;
    /**
     * Starts empty, so getJobLists returns a list even when no jobs were set. setJobLists replaces
     * the reference rather than copying into it.
     */
    private ArrayList<JobList> jobLists=new ArrayList<>();

    public ArrayList<JobList> getJobLists() {
        return jobLists;
    }

    public void setJobLists(ArrayList<JobList> jobLists) {
        this.jobLists = jobLists;
    }
}
