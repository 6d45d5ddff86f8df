/*
 * Holds one education entry of a résumé: school, graduation date, degree, school type, major, a
 * free-text description and the owning résumé's ID. Each coded attribute is kept as an ID beside
 * its display name. The two are set independently, so nothing here keeps them matching. The class
 * implements Serializable, and its no-argument constructor starts every int at 0 and every string
 * at empty.
 */
package com.zendaza.androidproject51rc.bean;

import java.io.Serializable;

//教育经历
public class CvEduInfo implements Serializable {
    //ID
    public int ID ;
    //学校名称
    private String SchoolName;
    //毕业时间
    private String GraduateDate;
    //所获学位（最高学位）
    private int DegreeID;
    private String DegreeName;
    //毕业学校类型
    private int EduTypeID ;
    private String EduTypeName;
    //所学专业
    private int MajorID ;
    /**
     * A second major name kept beside MajorName; this class sets no rule linking either one to
     * MajorID.
     */
    private String DcMajorName;
    private String MajorName;
    //教育经历说明
    private String EduExp;
    //简历ID
    private int CvMainID;


    /**
     * Strings start as "" rather than null, so getters on a new object return empty text until a
     * setter stores something else, null included.
     */
    public CvEduInfo(){
        ID  = 0;
        SchoolName = "";
        GraduateDate = "";
        DegreeID = 0;
        DegreeName = "";
        EduTypeID = 0;
        EduTypeName = "";
        MajorID = 0;
        DcMajorName = "";
        MajorName = "";
        EduExp = "";
        CvMainID = 0;

    }

    public int getCvMainID() {
        return CvMainID;
    }

    public String getDcMajorName() {
        return DcMajorName;
    }

    public int getDegreeID() {
        return DegreeID;
    }

    public String getDegreeName() {
        return DegreeName;
    }

    public String getEduExp() {
        return EduExp;
    }

    public int getEduTypeID() {
        return EduTypeID;
    }

    public String getEduTypeName() {
        return EduTypeName;
    }

    /**
     * Returned exactly as stored; no date format is parsed or checked in this class.
     */
    public String getGraduateDate() {
        return GraduateDate;
    }

    public int getID() {
        return ID;
    }

    public int getMajorID() {
        return MajorID;
    }

    public String getMajorName() {
        return MajorName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setCvMainID(int cvMainID) {
        CvMainID = cvMainID;
    }

    public void setDcMajorName(String dcMajorName) {
        DcMajorName = dcMajorName;
    }

    public void setDegreeID(int degreeID) {
        DegreeID = degreeID;
    }

    public void setDegreeName(String degreeName) {
        DegreeName = degreeName;
    }

    public void setEduExp(String eduExp) {
        EduExp = eduExp;
    }

    public void setEduTypeID(int eduTypeID) {
        EduTypeID = eduTypeID;
    }

    public void setEduTypeName(String eduTypeName) {
        EduTypeName = eduTypeName;
    }

    public void setGraduateDate(String graduateDate) {
        GraduateDate = graduateDate;
    }

    /**
     * ID is also a public field, so code can change it directly without going through this setter.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMajorID(int majorID) {
        MajorID = majorID;
    }

    public void setMajorName(String majorName) {
        MajorName = majorName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }


}
