/*
 * Record of one education entry: its own id, a cvMainID, school, graduation, degree, major and
 * education type, all strings, plus a details text. Values come in pairs, such as degree with
 * degreeValue and eduType with eduTypeValue, and each half has its own setter with no link between
 * them.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvViewEducationBean extends BaseBean {
    /**
     * All twelve fields start as "", so getters return an empty string, not null, until a setter
     * stores null.
     */
    private String id = "";
    /**
     * cvMainID is a plain string; nothing here ties it to a CvViewCvMainBean or checks that the
     * ids match.
     */
    private String cvMainID = "";
    private String graduateCollage = "";
    private String graduation = "";
    private String degreeValue = "";
    private String dcMajorID = "";
    private String degree = "";
    private String majorName = "";
    /**
     * major, majorName and dcMajorID are separate fields with separate setters, so they can hold
     * text that does not agree.
     */
    private String

            major = "";
    private String

            details = "";
    private String

            eduType = "";
    private String

            eduTypeValue = "";

    public String getDcMajorID() {
        return dcMajorID;
    }

    public void setDcMajorID(String dcMajorID) {
        this.dcMajorID = dcMajorID;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getEduType() {
        return eduType;
    }

    public void setEduType(String eduType) {
        this.eduType = eduType;
    }

    public String getEduTypeValue() {
        return eduTypeValue;
    }

    public void setEduTypeValue(String eduTypeValue) {
        this.eduTypeValue = eduTypeValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public void setCvMainID(String cvMainID) {
        this.cvMainID = cvMainID;
    }

    public String getGraduateCollage() {
        return graduateCollage;
    }

    public void setGraduateCollage(String graduateCollage) {
        this.graduateCollage = graduateCollage;
    }

    public String getGraduation() {
        return graduation;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getDegreeValue() {
        return degreeValue;
    }

    public void setDegreeValue(String degreeValue) {
        this.degreeValue = degreeValue;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
