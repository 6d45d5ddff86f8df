/*
 * Holds one training entry of a CV as strings. institution, course and certificate can only be
 * read; city, startDate, the length fields and details can be set.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One training entry of a CV. startDate is "yyyyMM"; the length is timeLength in the dcCvTimeUnit
 * unit timeUnit (text timeUnitValue).
 */
public class CvViewTrainingBean extends BaseBean {
    /**
     * id and cvMainID have getters only.
     */
    private String id = "";
    private String cvMainID = "";
    private String institution = "";
    private String course = "";
    private String certificate = "";
    /**
     * city has a setter, unlike the three fields above.
     */
    private String city = "";
    private String startDate = "";
    /**
     * A string, so any arithmetic on the length needs parsing.
     */
    private String timeLength = "";
    /**
     * timeUnit and timeUnitValue are separate fields: setTimeUnit does not change the text, so an
     * edit should set both to keep them matching.
     */
    private String timeUnit = "";
    private String timeUnitValue = "";
    private String details = "";

    public String getId() {
        return id;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public String getInstitution() {
        return institution;
    }

    public String getCourse() {
        return course;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getTimeUnitValue() {
        return timeUnitValue;
    }

    public void setTimeUnitValue(String timeUnitValue) {
        this.timeUnitValue = timeUnitValue;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
