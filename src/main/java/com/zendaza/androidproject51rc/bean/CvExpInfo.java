/*
 * Holds one work-experience entry of a résumé: employer, industry, company size, job title,
 * department, begin and end dates, reporting relation, description and the owning résumé's ID.
 * Each coded attribute comes as an ID plus a display name, set separately with no check that they
 * match. The class implements Serializable. Its no-argument constructor starts every int at 0 and
 * every string at empty.
 */
package com.zendaza.androidproject51rc.bean;

import java.io.Serializable;

//工作经验
public class CvExpInfo implements Serializable {
    //ID
    public int ID ;
    //工作经验单位名称
    private String CpName;
    //所在行业
    private int IndustryID ;
    private String IndustryName;
    //单位规模
    private int CpSizeID ;
    private String CpSizeName;
    //职位名称
    private String JobName;
    //所在部门
    private int DcJobTypeID ;
    private String DcJobTypeName;
    //开始至结束日期
    private String BeginDate;
    /**
     * BeginDate and EndDate are plain strings, and no order between them is enforced here, so an
     * end before a begin is stored as given.
     */
    private String EndDate;
    //汇报对象(下属)
    private int LowerID ;
    private String LowerName;
    //工作描述
    private String Desc;
    //简历ID
    private int CvMainID;

    /**
     * Starting strings at "" means getters on a new object return empty text, not null, until a
     * setter is called with null.
     */
    public CvExpInfo(){
        ID = 0;
        CpName = "";
        IndustryID = 0;
        IndustryName = "";
        CpSizeID = 0;
        CpSizeName = "";
        JobName = "";
        DcJobTypeID = 0;
        DcJobTypeName = "";
        BeginDate = "";
        EndDate = "";
        LowerID = 0;
        LowerName = "";
        Desc = "";
        CvMainID = 0;

    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getCpName() {
        return CpName;
    }

    public int getCpSizeID() {
        return CpSizeID;
    }

    public String getCpSizeName() {
        return CpSizeName;
    }

    public int getCvMainID() {
        return CvMainID;
    }

    public int getDcJobTypeID() {
        return DcJobTypeID;
    }

    public String getDcJobTypeName() {
        return DcJobTypeName;
    }

    public String getDesc() {
        return Desc;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getID() {
        return ID;
    }

    public int getIndustryID() {
        return IndustryID;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public String getJobName() {
        return JobName;
    }

    public int getLowerID() {
        return LowerID;
    }

    public String getLowerName() {
        return LowerName;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public void setCpSizeID(int cpSizeID) {
        CpSizeID = cpSizeID;
    }

    public void setCpSizeName(String cpSizeName) {
        CpSizeName = cpSizeName;
    }

    public void setCvMainID(int cvMainID) {
        CvMainID = cvMainID;
    }

    public void setDcJobTypeID(int dcJobTypeID) {
        DcJobTypeID = dcJobTypeID;
    }

    public void setDcJobTypeName(String dcJobTypeName) {
        DcJobTypeName = dcJobTypeName;
    }

    /**
     * Stored as passed, with no trimming or length limit.
     */
    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * ID is public too, so direct writes to it bypass this setter.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIndustryID(int industryID) {
        IndustryID = industryID;
    }

    public void setIndustryName(String industryName) {
        IndustryName = industryName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    /**
     * LowerID and LowerName are set separately, so changing one leaves the other as it was.
     */
    public void setLowerID(int lowerID) {
        LowerID = lowerID;
    }

    public void setLowerName(String lowerName) {
        LowerName = lowerName;
    }
}
