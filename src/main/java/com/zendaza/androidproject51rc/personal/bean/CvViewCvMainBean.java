/*
 * Flat record for one main section: strings for name, refresh and top dates, id, level, employ
 * type, tags, speciality, work years, salary, job place, job type and industry, ints for view
 * count and status, and booleans for the hidden and negotiable flags. Dates are kept as strings,
 * not Date objects, so any parsing or formatting happens outside this class. Several values come
 * in pairs, such as cvJobPlace with cvJobPlaceId or relatedWorkYears with relatedWorkYearsValue,
 * and each half is stored on its own with nothing keeping them in step.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvViewCvMainBean extends BaseBean {
    private String name = "";
    private String refreshDate = "";
    private String id = "";
    private String cvLevel = "";
    private int viewNumber = 0;
    private boolean isNameHidden = false;
    private boolean iscvHidden = false;
    private String topBeginDate = "";
    private String topEndDate = "";
    private boolean isNegotiable;
    /**
     * From here down, the String fields have no initializer and read as null until set, unlike the
     * fields above, which start as empty strings; isNegotiable starts false by the Java boolean
     * default.
     */
    private String employType;
    private String cvTags;
    private int cvStatus = 0;
    private String speciality;
    private String relatedWorkYearsValue;
    private String relatedWorkYears;
    private String dcSalaryID;
    private String

            salary;
    private String

            cvJobPlace;
    private String

            cvJobPlaceId;
    private String cvJobTypeId;
    private String cvJobType;
    private String cvIndustry;
    private String cvIndustryId;

    /**
     * Getters return the stored value directly and setters check no range, so any int given to
     * setCvStatus or setViewNumber comes back unchanged.
     */
    public int getCvStatus() {
        return cvStatus;
    }

    public void setCvStatus(int cvStatus) {
        this.cvStatus = cvStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCvLevel() {
        return cvLevel;
    }

    public void setCvLevel(String cvLevel) {
        this.cvLevel = cvLevel;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    /**
     * Under JavaBeans naming, this isNameHidden and setNameHidden pair exposes a property called
     * nameHidden, just as isNegotiable and setNegotiable expose negotiable.
     */
    public boolean isNameHidden() {
        return isNameHidden;
    }

    public void setNameHidden(boolean nameHidden) {
        isNameHidden = nameHidden;
    }

    public boolean isIscvHidden() {
        return iscvHidden;
    }

    public void setIscvHidden(boolean iscvHidden) {
        this.iscvHidden = iscvHidden;
    }

    /**
     * topBeginDate and topEndDate are independent strings; nothing here checks that either is a
     * valid date or that the begin text comes before the end text.
     */
    public String getTopBeginDate() {
        return topBeginDate;
    }

    public void setTopBeginDate(String topBeginDate) {
        this.topBeginDate = topBeginDate;
    }

    public String getTopEndDate() {
        return topEndDate;
    }

    public void setTopEndDate(String topEndDate) {
        this.topEndDate = topEndDate;
    }

    public boolean isNegotiable() {
        return isNegotiable;
    }

    public void setNegotiable(boolean negotiable) {
        isNegotiable = negotiable;
    }

    public String getEmployType() {
        return employType;
    }

    public void setEmployType(String employType) {
        this.employType = employType;
    }

    public String getCvTags() {
        return cvTags;
    }

    public void setCvTags(String cvTags) {
        this.cvTags = cvTags;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getRelatedWorkYearsValue() {
        return relatedWorkYearsValue;
    }

    public void setRelatedWorkYearsValue(String relatedWorkYearsValue) {
        this.relatedWorkYearsValue = relatedWorkYearsValue;
    }

    public String getRelatedWorkYears() {
        return relatedWorkYears;
    }

    public void setRelatedWorkYears(String relatedWorkYears) {
        this.relatedWorkYears = relatedWorkYears;
    }

    public String getDcSalaryID() {
        return dcSalaryID;
    }

    public void setDcSalaryID(String dcSalaryID) {
        this.dcSalaryID = dcSalaryID;
    }

    /**
     * salary and dcSalaryID have separate setters, so a caller that changes one must set the other
     * itself to keep them matching.
     */
    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCvJobPlace() {
        return cvJobPlace;
    }

    public void setCvJobPlace(String cvJobPlace) {
        this.cvJobPlace = cvJobPlace;
    }

    public String getCvJobPlaceId() {
        return cvJobPlaceId;
    }

    public void setCvJobPlaceId(String cvJobPlaceId) {
        this.cvJobPlaceId = cvJobPlaceId;
    }

    public String getCvJobTypeId() {
        return cvJobTypeId;
    }

    public void setCvJobTypeId(String cvJobTypeId) {
        this.cvJobTypeId = cvJobTypeId;
    }

    public String getCvJobType() {
        return cvJobType;
    }

    public void setCvJobType(String cvJobType) {
        this.cvJobType = cvJobType;
    }

    public String getCvIndustry() {
        return cvIndustry;
    }

    public void setCvIndustry(String cvIndustry) {
        this.cvIndustry = cvIndustry;
    }

    public String getCvIndustryId() {
        return cvIndustryId;
    }

    public void setCvIndustryId(String cvIndustryId) {
        this.cvIndustryId = cvIndustryId;
    }

}
