/*
 * Plain data holder for one job's detail: a single Job record plus four lists of templates,
 * welfare entries, tags and addresses, each reached only through getters and setters with no logic
 * of their own. Apart from job, which starts null, every field in this file starts at a non-null
 * default (an empty string, zero, false or an empty ArrayList), so a fresh bean reads as blanks
 * until a setter stores something else, including null. List setters keep the caller's reference
 * and list getters hand back the live list, so a change made on either side is seen by both. Job,
 * TemplateList, Welfare and JobTags are inner classes tied to an enclosing CpJobDetailBean
 * instance, while Address is static and can be built on its own.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;
import java.util.List;

public class CpJobDetailBean extends BaseBean {
    /**
     * Unlike the four lists below, this has no initializer and stays null until setJob is called,
     * so code reading getJob().getName() on a fresh bean throws a NullPointerException; nothing
     * here creates a Job automatically.
     */
    private Job job;
    /**
     * Each list starts as an empty ArrayList, so looping over an untouched bean runs zero times
     * instead of failing; a setter that passes null throws that default away and the getter then
     * returns null.
     */
    private List<TemplateList> templateList = new ArrayList<>();
    private List<Welfare> welfare = new ArrayList<>();
    private List<JobTags> jobTags = new ArrayList<>();
    /**
     * Holds Address objects, kept apart from Job.address, which is a single String; nothing in
     * this class copies one into the other or keeps them in step.
     */
    private List<Address> address = new ArrayList<>();

    /**
     * Returns the stored reference as is, so the result is null on a new bean and is the same
     * object that was handed to setJob.
     */
    public Job getJob() {
        return job;
    }

    /**
     * Replaces the whole Job object rather than merging fields into it, so values on the previous
     * Job are no longer reachable through this bean.
     */
    public void setJob(Job job) {
        this.job = job;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes what this bean holds; the other list getters behave the same way.
     */
    public List<TemplateList> getTemplateList() {
        return templateList;
    }

    /**
     * Stores the given reference unchanged: later edits to the caller's list show through
     * getTemplateList, and a null argument is kept as null rather than replaced by an empty list.
     */
    public void setTemplateList(List<TemplateList> templateList) {
        this.templateList = templateList;
    }

    public List<Welfare> getWelfare() {
        return welfare;
    }

    public void setWelfare(List<Welfare> welfare) {
        this.welfare = welfare;
    }

    public List<JobTags> getJobTags() {
        return jobTags;
    }

    public void setJobTags(List<JobTags> jobTags) {
        this.jobTags = jobTags;
    }

    public List<Address> getAddress() {
        return address;
    }

    /**
     * Like the other list setters, this swaps in the new list as a whole, so any entries in the
     * previous list are dropped, not merged.
     */
    public void setAddress(List<Address> address) {
        this.address = address;
    }

    /**
     * Static nested, so it can be created without an outer CpJobDetailBean; its only constructor
     * takes all seven values, so there is no way to build one with no arguments.
     */
    public static class Address extends BaseBean {
        private String dcRegionID = "";
        private String cityArea = "";
        private String region = "";
        /**
         * lng and lat are kept as strings with no parsing or range check; an empty string is the
         * unset value, and turning them into numbers is left to the caller.
         */
        private String lng = "";
        private String lat = "";
        private String address = "";
        /**
         * An int here, while Job.valid is a boolean; this class gives no meaning to particular
         * numbers and the value is whatever the constructor or setValid stored.
         */
        private int valid = 0;

        /**
         * Every field is overwritten here, so the defaults above never survive construction: a
         * null argument leaves that field null rather than empty.
         */
        public Address(String dcRegionID, String cityArea, String region, String lng, String lat, String address, int valid) {
            this.dcRegionID = dcRegionID;
            this.cityArea = cityArea;
            this.region = region;
            this.lng = lng;
            this.lat = lat;
            this.address = address;
            this.valid = valid;
        }

        public String getDcRegionID() {
            return dcRegionID;
        }

        public void setDcRegionID(String dcRegionID) {
            this.dcRegionID = dcRegionID;
        }

        public String getCityArea() {
            return cityArea;
        }

        public void setCityArea(String cityArea) {
            this.cityArea = cityArea;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }

    /**
     * Inner, not static, so an instance needs an enclosing CpJobDetailBean and is created as
     * outer.new Job(); it uses the implicit no-argument constructor, so every field keeps its
     * default until set.
     */
    public class Job extends BaseBean {

        private String id = "";
        private String cpMainId = "";
        private String caMainId = "";
        private String name = "";
        private String dcJobTypeId = "";
        /**
         * The field spells the suffix IDMinor while the major id uses Id, and the accessors copy
         * each spelling exactly, so code that matches on names must use both forms.
         */
        private String dcJobTypeIDMinor = "";
        private String jobType = "";
        private String jobTypeMinor = "";
        /**
         * needNumber is an int and needNumberValue a String; they are stored separately and
         * setting one never updates the other.
         */
        private int needNumber = 0;
        private String needNumberValue = "";
        private String dcSalaryId = "";
        /**
         * Salary bounds are strings, so comparing salaryMin with salaryMax needs parsing by the
         * caller; nothing here ties dcSalaryId or dcSalaryIdMax to these values or checks that the
         * minimum is not above the maximum.
         */
        private String salaryMin = "";
        private String employType = "";
        private String dcRegionId = "";
        private String region = "";
        private String responsibility = "";
        private String demand = "";
        private String dcEducationId = "";
        private String education = "";
        private String minExperience = "";
        private String experience = "";
        /**
         * Age limits are text as well; an empty string means unset, and no check keeps minAge at
         * or below maxAge.
         */
        private String minAge = "";
        private String maxAge = "";
        /**
         * emailSendFreq is a String while emailSendNumber is an int defaulting to 0; the two are
         * set independently.
         */
        private String emailSendFreq = "";
        private int emailSendNumber = 0;
        private String displayNo = "";
        /**
         * Dates here are kept exactly as given, with no parsing or format check, so sorting or
         * comparing them as text only gives a date order if every value uses the same layout.
         */
        private String issueDate = "";
        private String issueEnd = "";
        /**
         * Counts are Strings in this class, whereas CpJobsBean keeps applyNumber and viewNumber as
         * ints, so moving values between the two beans needs a conversion that can fail on
         * non-numeric text.
         */
        private String applyNumber = "";
        private String viewNumber = "";
        private String refreshDate = "";
        private String lastModifyDate = "";
        /**
         * Defaults to false, so a Job that was never given a value reads as not valid.
         */
        private boolean valid = false;
        private String lng = "";
        private String lat = "";
        /**
         * The accessors are isSetFilter and setSetFilter, so names taken from the accessors give
         * setFilter while the field itself is isSetFilter; keep both spellings in mind when
         * renaming.
         */
        private boolean isSetFilter = false;
        private String secondId = "";
        private boolean negotiable = false;
        /**
         * A single String, separate from the outer bean's list of Address objects; updating one
         * leaves the other untouched.
         */
        private String address = "";
        /**
         * Tags here are one String, while the outer bean holds a list of JobTags objects; nothing
         * splits this string into that list or joins the list back.
         */
        private String jobTags = "";
        private String salaryMax = "";
        private String dcSalaryIdMax = "";

        /**
         * Part-time fields form their own group: each text value sits beside an id field of the
         * same stem, and the two are set through separate setters with no check that they agree.
         */
        private String dcParttimeJobTypeId = "";
        private String parttimeJobType = "";
        private String dcParttimeNeedNumberId = "";
        private String parttimeNeedNumber = "";
        private String parttimeSalary = "";
        private String parttimeSalaryCycle = "";
        private String dcParttimeSalaryCycleId = "";
        private String dcParttimeSalaryTypeId = "";
        private String parttimeSalaryType = "";
        private String dcParttimeTypeId = "";
        private String parttimeType = "";
        /**
         * Part-time start and end dates are plain strings; nothing checks that the end comes after
         * the start or that either is filled in.
         */
        private String parttimeBeginDate = "";
        private String parttimeEndDate = "";

        //福利
        private boolean welfare1 = false;
        /**
         * The nineteen flags are independent fields with no array or index behind them, so adding
         * a twentieth means a new field plus its own getter and setter; they are also unrelated in
         * code to the outer welfare list.
         */
        private boolean welfare2 = false;
        private boolean welfare3 = false;
        private boolean welfare4 = false;
        private boolean welfare5 = false;
        private boolean welfare6 = false;
        private boolean welfare7 = false;
        private boolean welfare8 = false;
        private boolean welfare9 = false;
        private boolean welfare10 = false;
        private boolean welfare11 = false;
        private boolean welfare12 = false;
        private boolean welfare13 = false;
        private boolean welfare14 = false;
        private boolean welfare15 = false;
        private boolean welfare16 = false;
        private boolean welfare17 = false;
        private boolean welfare18 = false;
        private boolean welfare19 = false;

        public String getParttimeBeginDate() {
            return parttimeBeginDate;
        }

        public void setParttimeBeginDate(String parttimeBeginDate) {
            this.parttimeBeginDate = parttimeBeginDate;
        }

        public String getParttimeEndDate() {
            return parttimeEndDate;
        }

        public void setParttimeEndDate(String parttimeEndDate) {
            this.parttimeEndDate = parttimeEndDate;
        }

        public String getDcParttimeTypeId() {
            return dcParttimeTypeId;
        }

        public void setDcParttimeTypeId(String dcParttimeTypeId) {
            this.dcParttimeTypeId = dcParttimeTypeId;
        }

        public String getParttimeType() {
            return parttimeType;
        }

        public void setParttimeType(String parttimeType) {
            this.parttimeType = parttimeType;
        }

        public String getDcParttimeSalaryTypeId() {
            return dcParttimeSalaryTypeId;
        }

        public void setDcParttimeSalaryTypeId(String dcParttimeSalaryTypeId) {
            this.dcParttimeSalaryTypeId = dcParttimeSalaryTypeId;
        }

        public String getParttimeSalaryType() {
            return parttimeSalaryType;
        }

        public void setParttimeSalaryType(String parttimeSalaryType) {
            this.parttimeSalaryType = parttimeSalaryType;
        }

        public String getParttimeSalaryCycle() {
            return parttimeSalaryCycle;
        }

        public void setParttimeSalaryCycle(String parttimeSalaryCycle) {
            this.parttimeSalaryCycle = parttimeSalaryCycle;
        }

        public String getDcParttimeSalaryCycleId() {
            return dcParttimeSalaryCycleId;
        }

        public void setDcParttimeSalaryCycleId(String dcParttimeSalaryCycleId) {
            this.dcParttimeSalaryCycleId = dcParttimeSalaryCycleId;
        }

        public String getParttimeSalary() {
            return parttimeSalary;
        }

        public void setParttimeSalary(String parttimeSalary) {
            this.parttimeSalary = parttimeSalary;
        }

        public String getParttimeNeedNumber() {
            return parttimeNeedNumber;
        }

        public void setParttimeNeedNumber(String parttimeNeedNumber) {
            this.parttimeNeedNumber = parttimeNeedNumber;
        }

        public String getDcParttimeNeedNumberId() {
            return dcParttimeNeedNumberId;
        }

        public void setDcParttimeNeedNumberId(String dcParttimeNeedNumberId) {
            this.dcParttimeNeedNumberId = dcParttimeNeedNumberId;
        }

        public String getDcParttimeJobTypeId() {
            return dcParttimeJobTypeId;
        }

        public void setDcParttimeJobTypeId(String dcParttimeJobTypeId) {
            this.dcParttimeJobTypeId = dcParttimeJobTypeId;
        }

        public String getParttimeJobType() {
            return parttimeJobType;
        }

        public void setParttimeJobType(String parttimeJobType) {
            this.parttimeJobType = parttimeJobType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCpMainId() {
            return cpMainId;
        }

        public void setCpMainId(String cpMainId) {
            this.cpMainId = cpMainId;
        }

        public String getCaMainId() {
            return caMainId;
        }

        public void setCaMainId(String caMainId) {
            this.caMainId = caMainId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDcJobTypeId() {
            return dcJobTypeId;
        }

        public void setDcJobTypeId(String dcJobTypeId) {
            this.dcJobTypeId = dcJobTypeId;
        }

        public String getDcJobTypeIDMinor() {
            return dcJobTypeIDMinor;
        }

        public void setDcJobTypeIDMinor(String dcJobTypeIDMinor) {
            this.dcJobTypeIDMinor = dcJobTypeIDMinor;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getJobTypeMinor() {
            return jobTypeMinor;
        }

        public void setJobTypeMinor(String jobTypeMinor) {
            this.jobTypeMinor = jobTypeMinor;
        }

        public int getNeedNumber() {
            return needNumber;
        }

        public void setNeedNumber(int needNumber) {
            this.needNumber = needNumber;
        }

        public String getNeedNumberValue() {
            return needNumberValue;
        }

        public void setNeedNumberValue(String needNumberValue) {
            this.needNumberValue = needNumberValue;
        }

        public String getDcSalaryId() {
            return dcSalaryId;
        }

        public void setDcSalaryId(String dcSalaryId) {
            this.dcSalaryId = dcSalaryId;
        }

        public String getSalaryMin() {
            return salaryMin;
        }

        public void setSalaryMin(String salaryMin) {
            this.salaryMin = salaryMin;
        }

        public String getEmployType() {
            return employType;
        }

        public void setEmployType(String employType) {
            this.employType = employType;
        }

        public String getDcRegionId() {
            return dcRegionId;
        }

        public void setDcRegionId(String dcRegionId) {
            this.dcRegionId = dcRegionId;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getResponsibility() {
            return responsibility;
        }

        public void setResponsibility(String responsibility) {
            this.responsibility = responsibility;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getDcEducationId() {
            return dcEducationId;
        }

        public void setDcEducationId(String dcEducationId) {
            this.dcEducationId = dcEducationId;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getMinExperience() {
            return minExperience;
        }

        public void setMinExperience(String minExperience) {
            this.minExperience = minExperience;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getMinAge() {
            return minAge;
        }

        public void setMinAge(String minAge) {
            this.minAge = minAge;
        }

        public String getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(String maxAge) {
            this.maxAge = maxAge;
        }

        public String getEmailSendFreq() {
            return emailSendFreq;
        }

        public void setEmailSendFreq(String emailSendFreq) {
            this.emailSendFreq = emailSendFreq;
        }

        public int getEmailSendNumber() {
            return emailSendNumber;
        }

        public void setEmailSendNumber(int emailSendNumber) {
            this.emailSendNumber = emailSendNumber;
        }

        public String getDisplayNo() {
            return displayNo;
        }

        public void setDisplayNo(String displayNo) {
            this.displayNo = displayNo;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getIssueEnd() {
            return issueEnd;
        }

        public void setIssueEnd(String issueEnd) {
            this.issueEnd = issueEnd;
        }

        public String getApplyNumber() {
            return applyNumber;
        }

        public void setApplyNumber(String applyNumber) {
            this.applyNumber = applyNumber;
        }

        public String getViewNumber() {
            return viewNumber;
        }

        public void setViewNumber(String viewNumber) {
            this.viewNumber = viewNumber;
        }

        public String getRefreshDate() {
            return refreshDate;
        }

        public void setRefreshDate(String refreshDate) {
            this.refreshDate = refreshDate;
        }

        public String getLastModifyDate() {
            return lastModifyDate;
        }

        public void setLastModifyDate(String lastModifyDate) {
            this.lastModifyDate = lastModifyDate;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        /**
         * Boolean getter named after the field as written; the matching setter is setSetFilter,
         * not setIsSetFilter.
         */
        public boolean isSetFilter() {
            return isSetFilter;
        }

        public void setSetFilter(boolean setFilter) {
            isSetFilter = setFilter;
        }

        public String getSecondId() {
            return secondId;
        }

        public void setSecondId(String secondId) {
            this.secondId = secondId;
        }

        public boolean isNegotiable() {
            return negotiable;
        }

        public void setNegotiable(boolean negotiable) {
            this.negotiable = negotiable;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Returns the single String form of the tags; the per-tag objects live in the outer bean's
         * jobTags list.
         */
        public String getJobTags() {
            return jobTags;
        }

        public void setJobTags(String jobTags) {
            this.jobTags = jobTags;
        }

        public String getSalaryMax() {
            return salaryMax;
        }

        public void setSalaryMax(String salaryMax) {
            this.salaryMax = salaryMax;
        }

        public String getDcSalaryIdMax() {
            return dcSalaryIdMax;
        }

        public void setDcSalaryIdMax(String dcSalaryIdMax) {
            this.dcSalaryIdMax = dcSalaryIdMax;
        }

        public boolean isWelfare1() {
            return welfare1;
        }

        public void setWelfare1(boolean welfare1) {
            this.welfare1 = welfare1;
        }

        public boolean isWelfare2() {
            return welfare2;
        }

        public void setWelfare2(boolean welfare2) {
            this.welfare2 = welfare2;
        }

        public boolean isWelfare3() {
            return welfare3;
        }

        public void setWelfare3(boolean welfare3) {
            this.welfare3 = welfare3;
        }

        public boolean isWelfare4() {
            return welfare4;
        }

        public void setWelfare4(boolean welfare4) {
            this.welfare4 = welfare4;
        }

        public boolean isWelfare5() {
            return welfare5;
        }

        public void setWelfare5(boolean welfare5) {
            this.welfare5 = welfare5;
        }

        public boolean isWelfare6() {
            return welfare6;
        }

        public void setWelfare6(boolean welfare6) {
            this.welfare6 = welfare6;
        }

        public boolean isWelfare7() {
            return welfare7;
        }

        public void setWelfare7(boolean welfare7) {
            this.welfare7 = welfare7;
        }

        public boolean isWelfare8() {
            return welfare8;
        }

        public void setWelfare8(boolean welfare8) {
            this.welfare8 = welfare8;
        }

        public boolean isWelfare9() {
            return welfare9;
        }

        public void setWelfare9(boolean welfare9) {
            this.welfare9 = welfare9;
        }

        public boolean isWelfare10() {
            return welfare10;
        }

        public void setWelfare10(boolean welfare10) {
            this.welfare10 = welfare10;
        }

        public boolean isWelfare11() {
            return welfare11;
        }

        public void setWelfare11(boolean welfare11) {
            this.welfare11 = welfare11;
        }

        public boolean isWelfare12() {
            return welfare12;
        }

        public void setWelfare12(boolean welfare12) {
            this.welfare12 = welfare12;
        }

        public boolean isWelfare13() {
            return welfare13;
        }

        public void setWelfare13(boolean welfare13) {
            this.welfare13 = welfare13;
        }

        public boolean isWelfare14() {
            return welfare14;
        }

        public void setWelfare14(boolean welfare14) {
            this.welfare14 = welfare14;
        }

        public boolean isWelfare15() {
            return welfare15;
        }

        public void setWelfare15(boolean welfare15) {
            this.welfare15 = welfare15;
        }

        public boolean isWelfare16() {
            return welfare16;
        }

        public void setWelfare16(boolean welfare16) {
            this.welfare16 = welfare16;
        }

        public boolean isWelfare17() {
            return welfare17;
        }

        public void setWelfare17(boolean welfare17) {
            this.welfare17 = welfare17;
        }

        public boolean isWelfare18() {
            return welfare18;
        }

        public void setWelfare18(boolean welfare18) {
            this.welfare18 = welfare18;
        }

        public boolean isWelfare19() {
            return welfare19;
        }

        public void setWelfare19(boolean welfare19) {
            this.welfare19 = welfare19;
        }
    }

    /**
     * Inner class like Job, so it also needs an outer CpJobDetailBean instance; all eight fields
     * are Strings, including salary and both dates, each starting empty.
     */
    public class TemplateList extends BaseBean {
        private String id = "";
        private String name = "";
        private String salary = "";
        private String region = "";
        private String addDate = "";
        private String education = "";
        private String experience = "";
        private String lastModifyDate = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getLastModifyDate() {
            return lastModifyDate;
        }

        public void setLastModifyDate(String lastModifyDate) {
            this.lastModifyDate = lastModifyDate;
        }
    }

    /**
     * Inner class whose only constructor takes a description, so it cannot be built with no
     * arguments and, being inner, still needs an enclosing CpJobDetailBean.
     */
    public class Welfare extends BaseBean {
        private String id = "";
        private String description = "";
        /**
         * Selection state read through isSelected and changed only through setSelected; it starts
         * false for every new Welfare.
         */
        private boolean isSelected = false;

        /**
         * Sets only description; id stays the empty string until setId is called, so several
         * Welfare objects built this way all share the same empty id.
         */
        public Welfare(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Inner class holding one description string; unlike Welfare it keeps the implicit no-argument
     * constructor, so each new instance starts with an empty description.
     */
    public class JobTags extends BaseBean {
        private String description = "";

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
