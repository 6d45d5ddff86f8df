/*
 * Holds one project entry of a CV. id, cvMainID and name are read-only here; startDate, endDate,
 * description and responsibilities have setters.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One project experience entry of a CV. Dates are "yyyyMM".
 */
public class CvViewProjectBean extends BaseBean {
    private String id = "";
    private String cvMainID = "";
    /**
     * Has no setter, so an edit screen cannot rename the project through this class.
     */
    private String name = "";
    /**
     * Dates are plain strings; this class neither parses nor orders them.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * description and responsibilities are separate texts, each with its own setter.
     */
    private String description = "";
    private String responsibilities = "";

    public String getId() {
        return id;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResponsibilities() {
        return responsibilities;
    }

    public void setResponsibilities(String responsibilities) {
        this.responsibilities = responsibilities;
    }
}
