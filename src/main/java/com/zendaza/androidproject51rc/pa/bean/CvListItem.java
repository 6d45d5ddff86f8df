/*
 * Holds one CV row: ids, name, hidden and open flags, a level, a Valid code, a refresh date and a
 * default marker, plus a state string and salary in the pa2 block. Values pass through their
 * accessors unchanged, except that cvMainId reads back the ID field.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class CvListItem {
    private int ID;
    private int PaMainID;
    private String CvName;
    /**
     * The three flags are boxed Booleans, null until set, and their accessors drop the Is prefix:
     * getNameHidden, getCvHidden, getOpen.
     */
    private Boolean IsNameHidden;
    private Boolean IsCvHidden;
    private Boolean IsOpen;
    private String CvLevel;
    private int Valid;
    private Date RefreshDate;
    /** 1 for the job seeker's default CV. */
    private int IsDefault;

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPaMainID() {
        return PaMainID;
    }

    public void setPaMainID(int paMainID) {
        PaMainID = paMainID;
    }

    public String getCvName() {
        return CvName;
    }

    public void setCvName(String cvName) {
        CvName = cvName;
    }

    public Boolean getNameHidden() {
        return IsNameHidden;
    }

    public void setNameHidden(Boolean nameHidden) {
        IsNameHidden = nameHidden;
    }

    public Boolean getCvHidden() {
        return IsCvHidden;
    }

    public void setCvHidden(Boolean cvHidden) {
        IsCvHidden = cvHidden;
    }

    public Boolean getOpen() {
        return IsOpen;
    }

    public void setOpen(Boolean open) {
        IsOpen = open;
    }

    public String getCvLevel() {
        return CvLevel;
    }

    public void setCvLevel(String cvLevel) {
        CvLevel = cvLevel;
    }

    public int getValid() {
        return Valid;
    }

    public void setValid(int valid) {
        Valid = valid;
    }

    public Date getRefreshDate() {
        return RefreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        RefreshDate = refreshDate;
    }

    // pa2
    /** The CV's state as the service gives it ("0" for a CV in use); its expected salary; its id under the one-minute CV's name. */
    private String CvState;
    private String Salary;

    public String getCvState() {
        return CvState;
    }

    public void setCvState(String cvState) {
        CvState = cvState;
    }

    /**
     * Lacks the get prefix, so JavaBeans-style property discovery pairs setSalary with no getter;
     * callers must call salary() by name.
     */
    public String salary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    /**
     * No field of its own backs this method; it returns ID, so setID changes both getID() and
     * cvMainId().
     */
    public int cvMainId() {
        return ID;
    }
}
