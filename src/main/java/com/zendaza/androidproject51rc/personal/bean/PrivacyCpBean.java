package com.zendaza.androidproject51rc.personal.bean;

/**
 * One company found by name (to hide the CV from it, or as a work experience company).
 */
public class PrivacyCpBean extends BaseBean {
    private String id = "";
    private String secondId = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
