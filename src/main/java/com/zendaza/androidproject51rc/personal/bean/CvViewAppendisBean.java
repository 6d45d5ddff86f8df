/*
 * Holds one certificate entry of a CV. id, cvMainID and name can only be read, while accessDate
 * and description can also be changed, so an edit in place touches only those two.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One certificate entry of a CV: its name, when it was obtained and a description.
 */
public class CvViewAppendisBean extends BaseBean {
    private String id = "";
    private String cvMainID = "";
    private String name = "";
    /**
     * Kept as text; this class does not check its format.
     */
    private String accessDate = "";
    private String description = "";

    public String getId() {
        return id;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public String getName() {
        return name;
    }

    public String getAccessDate() {
        return accessDate;
    }

    public void setAccessDate(String accessDate) {
        this.accessDate = accessDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
