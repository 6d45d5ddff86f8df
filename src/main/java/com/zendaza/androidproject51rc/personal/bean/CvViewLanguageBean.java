/*
 * Record of one language entry with an id, a cvMainID, a score, and four pairs of a plain field
 * and a matching Value field for language, read-write, spoken and mastery. All eleven fields are
 * strings set to "", so none reads as null unless a setter is passed null.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvViewLanguageBean extends BaseBean {
    private String id = "";
    private String cvMainID = "";
    /**
     * languageValue pairs with languageType, not with a field called language; the two are stored
     * and set independently.
     */
    private String languageValue = "";
    private String languageType = "";
    private String readWriteValue = "";
    private String readWrite = "";
    private String spokenValue = "";
    private String spoken = "";
    private String masteryValue = "";
    private String mastery = "";
    /**
     * score is text, not a number, so any numeric comparison needs parsing by the caller, and ""
     * means either the setter was never called or was given an empty string.
     */
    private String score = "";

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getReadWrite() {
        return readWrite;
    }

    public void setReadWrite(String readWrite) {
        this.readWrite = readWrite;
    }

    public String getSpoken() {
        return spoken;
    }

    public void setSpoken(String spoken) {
        this.spoken = spoken;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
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

    public String getLanguageValue() {
        return languageValue;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    public String getReadWriteValue() {
        return readWriteValue;
    }

    public void setReadWriteValue(String readWriteValue) {
        this.readWriteValue = readWriteValue;
    }

    public String getSpokenValue() {
        return spokenValue;
    }

    public void setSpokenValue(String spokenValue) {
        this.spokenValue = spokenValue;
    }

    public String getMasteryValue() {
        return masteryValue;
    }

    public void setMasteryValue(String masteryValue) {
        this.masteryValue = masteryValue;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
