/*
 * Holds one résumé record as a mutable, serializable value object: personal details, place and
 * job-preference pairs of ID and display name, visibility and verification flags, education and
 * work-history lists, and four log lists. Each field has one final getter and one final setter.
 * None of them validate, convert or derive anything, so whatever a caller stores is returned
 * unchanged. Text fields start as empty strings and lists as empty ArrayLists, while the Date
 * fields and the valid flag start as null. toString renders every field in declaration order.
 */
package com.zendaza.androidproject51rc.bean;

import com.zendaza.androidproject51rc.cp.bean.CpLogDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Declared final with final accessors, so no subclass can add fields or intercept a getter or
 * setter; changes in behaviour have to be made here. It implements Serializable with no
 * serialVersionUID declared, so Java computes the stream identity from the class shape. Adding,
 * removing or retyping a field therefore makes instances written before the change unreadable
 * afterwards. Serialization also walks the Date fields and every list element, and it fails with
 * NotSerializableException if any stored element type is not Serializable.
 */
public final class CvMain implements Serializable {
    /**
     * Two separate integer identifiers are kept side by side, and nothing here ties one to the
     * other. Both stay 0 until set, so a stored 0 can't be told apart from an unset value.
     */
    private int id;
    private int cvMainID;
    /**
     * Text fields start as the empty string, so a freshly built object returns "" rather than null
     * from its getter. A setter given null stores null as is, and later readers then see null.
     */
    private String name = "";//姓名
    private String paName = "";

    /**
     * Declared among the fields rather than with the other accessors. Like them, it returns the
     * stored reference with no copy or check.
     */
    public final String getPaName() {
        return paName;
    }

    public final void setPaName(String paName) {
        this.paName = paName;
    }

    private String email = "";//邮箱
    /**
     * A primitive int that defaults to 0 until set. The meaning of each numeric value is decided
     * outside this class.
     */
    private int gender;//性别
    /**
     * Held as plain text and never parsed here, so its format is whatever the setter was given.
     * The age field below is stored separately and is not computed from it.
     */
    private String birthday = "";//出生年月
    /**
     * Places, career status, degree, employment type and salary each pair a numeric ID with a
     * display name. The two halves are set independently, so updating one without the other leaves
     * them out of step.
     */
    private int livePlaceID;//现住地id
    private String livePlaceName = "";//现住地名字
    private int accountPlaceID;//户口地id
    private String accountPlaceName = "";//户口地名字
    private int growPlaceID;//长大地id
    private String growPlaceName = "";//长大地名字
    private String mobile = "";//手机
    private int careerStatusID;//求职状态
    private String careerStatusName = "";//求职状态名字
    private int paMainID;
    private int degreeID;//学历
    private String degreeName = "";//学历
    /**
     * A plain int with no range check, so the setter accepts negative values or any other int.
     */
    private int relatedWorkYears;//工作年限id
    private int employTypeID;//就业方向id
    private String employTypeName = "";//就业方向名字
    private int salaryID;//期望薪水id
    private String salaryName = "";//期望薪水名字
    private String speciality = "";
    /**
     * Primitive booleans like these start false, so an object built without setting them reads as
     * not hidden.
     */
    private boolean nameHidden;//姓名是否隐藏
    private boolean cvHidden;//CV是否隐藏
    private int viewNum;
    /**
     * Date fields default to null until set. Their getters hand back the stored Date itself, so
     * calling setTime on the result changes this object's value too.
     */
    private Date refreshDate;//简历刷新时间
    private int score;//简历完整度得分
    /**
     * Unlike the integer IDs above, the job type, job place and industry IDs are kept as strings.
     * Whatever text the setter receives is stored unchanged and never parsed or split here.
     */
    private String jobTypeID = "";//职位id
    private String jobTypeName = "";//职位
    private String jobPlaceID = "";//工作地id
    private String jobPlaceName = "";//工作地名字
    private String industryID = "";//行业id
    private String industryName = "";//行业名称
    /**
     * Collection fields start as empty lists, so callers can iterate or add without a null check.
     * That holds until a setter replaces the list, possibly with null.
     */
    private ArrayList<CvEduInfo> cvEduInfos = new ArrayList();//教育经历array
    private ArrayList<CvExpInfo> cvExpInfos = new ArrayList();//工作经历array
    /**
     * This boxed Boolean stays null until set, unlike the primitive flags. Code that unboxes
     * getValid() into a boolean before it is set throws NullPointerException.
     */
    private Boolean valid;//简历是否有效
    private boolean negotiable;//是否期望薪水面议
    private String photoProcessed = "";//头像url
    private int age;//年龄
    private Date lastLoginDate;//最后登陆时间
    /**
     * Its accessors are isPassed() and setPassed(), so under JavaBeans naming the property is
     * passed, not isPassed. The same holds for isOpen below, whose property is open.
     */
    private boolean isPassed;//认证是否通过
    private boolean hasApply;
    /**
     * The match percent and matched job ID are plain ints, and no 0 to 100 bound is enforced here.
     */
    private int intMatchPercent;//匹配度
    private String strMatchJobName = "";
    private int intMatchJobID;
    private String strNoticeText = "";//提示文字
    private String strRecruitmentCerInfo = "";//招聘认证信息
    /**
     * The four log lists hold the same entry type, so they are told apart only by which field
     * holds them. Each starts as its own empty list, so adding to one never affects another.
     */
    private ArrayList<CpLogDetail> arrApplyLog = new ArrayList();//申请log
    private ArrayList<CpLogDetail> arrInterviewLog = new ArrayList();//面试log
    private ArrayList<CpLogDetail> arrFavorateLog = new ArrayList();//喜欢log
    private ArrayList<CpLogDetail> arrCvViewLog = new ArrayList();//cv查看log
    private String secondID = "";
    private String homePage = "";
    private String strOnlineContactName = "";//在线联系人信息
    private String strOnlineContactNo = "";//在线联系人号码
    private String strMapPlaceName = "";
    private int intCpMemberType;//会员类型
    private boolean isOpen;//是否公开简历
    private String strMobileRegion = "";//手机号码地区
    private int viewType;//查看类型
    private String strNoticeTextNew = "";//提示文字
    /**
     * Unlike the Date fields, this date is stored as text and is never parsed here.
     */
    private String mobileVerifyDate = "";//手机验证日期
    /**
     * This counter is separate from viewNum; neither is updated by the other or by anything in
     * this class.
     */
    private int cacvviewCnt;//累计浏览次数
    private boolean hasPaOrder;//是否有订单
    private Date endDate;//订单结束日期
    private String cvLevel = "";//cv等级
    /**
     * The accessors from here on are one-line reads and writes of the matching field, with no
     * validation, conversion or change notification.
     */
    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getCvMainID() {
        return this.cvMainID;
    }

    public final void setCvMainID(int cvMainID) {
        this.cvMainID = cvMainID;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final int getLivePlaceID() {
        return this.livePlaceID;
    }

    public final void setLivePlaceID(int livePlaceID) {
        this.livePlaceID = livePlaceID;
    }

    public final String getLivePlaceName() {
        return this.livePlaceName;
    }

    public final void setLivePlaceName(String livePlaceName) {
        this.livePlaceName = livePlaceName;
    }

    public final int getAccountPlaceID() {
        return this.accountPlaceID;
    }

    public final void setAccountPlaceID(int accountPlaceID) {
        this.accountPlaceID = accountPlaceID;
    }

    public final String getAccountPlaceName() {
        return this.accountPlaceName;
    }

    public final void setAccountPlaceName(String accountPlaceName) {
        this.accountPlaceName = accountPlaceName;
    }

    public final int getGrowPlaceID() {
        return this.growPlaceID;
    }

    public final void setGrowPlaceID(int growPlaceID) {
        this.growPlaceID = growPlaceID;
    }

    public final String getGrowPlaceName() {
        return this.growPlaceName;
    }

    public final void setGrowPlaceName(String growPlaceName) {
        this.growPlaceName = growPlaceName;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final int getCareerStatusID() {
        return this.careerStatusID;
    }

    public final void setCareerStatusID(int careerStatusID) {
        this.careerStatusID = careerStatusID;
    }

    public final String getCareerStatusName() {
        return this.careerStatusName;
    }

    public final void setCareerStatusName(String careerStatusName) {
        this.careerStatusName = careerStatusName;
    }

    public final int getPaMainID() {
        return this.paMainID;
    }

    public final void setPaMainID(int paMainID) {
        this.paMainID = paMainID;
    }

    public final int getDegreeID() {
        return this.degreeID;
    }

    public final void setDegreeID(int degreeID) {
        this.degreeID = degreeID;
    }

    public final String getDegreeName() {
        return this.degreeName;
    }

    public final void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public final int getRelatedWorkYears() {
        return this.relatedWorkYears;
    }

    public final void setRelatedWorkYears(int relatedWorkYears) {
        this.relatedWorkYears = relatedWorkYears;
    }

    public final int getEmployTypeID() {
        return this.employTypeID;
    }

    public final void setEmployTypeID(int employTypeID) {
        this.employTypeID = employTypeID;
    }

    public final String getEmployTypeName() {
        return this.employTypeName;
    }

    public final void setEmployTypeName(String employTypeName) {
        this.employTypeName = employTypeName;
    }

    public final int getSalaryID() {
        return this.salaryID;
    }

    public final void setSalaryID(int salaryID) {
        this.salaryID = salaryID;
    }

    public final String getSalaryName() {
        return this.salaryName;
    }

    public final void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public final String getSpeciality() {
        return this.speciality;
    }

    public final void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public final boolean getNameHidden() {
        return this.nameHidden;
    }

    public final void setNameHidden(boolean nameHidden) {
        this.nameHidden = nameHidden;
    }

    public final boolean getCvHidden() {
        return this.cvHidden;
    }

    public final void setCvHidden(boolean cvHidden) {
        this.cvHidden = cvHidden;
    }

    public final int getViewNum() {
        return this.viewNum;
    }

    public final void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public final Date getRefreshDate() {
        return this.refreshDate;
    }

    public final void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final String getJobTypeID() {
        return this.jobTypeID;
    }

    public final void setJobTypeID(String jobTypeID) {
        this.jobTypeID = jobTypeID;
    }

    public final String getJobTypeName() {
        return this.jobTypeName;
    }

    public final void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public final String getJobPlaceID() {
        return this.jobPlaceID;
    }

    public final void setJobPlaceID(String jobPlaceID) {
        this.jobPlaceID = jobPlaceID;
    }

    public final String getJobPlaceName() {
        return this.jobPlaceName;
    }

    public final void setJobPlaceName(String jobPlaceName) {
        this.jobPlaceName = jobPlaceName;
    }

    public final String getIndustryID() {
        return this.industryID;
    }

    public final void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public final String getIndustryName() {
        return this.industryName;
    }

    public final void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    /**
     * Returns the live list, not a copy. Adding to or removing from the result changes this
     * object, and every holder of the same reference sees the change.
     */
    public final ArrayList<CvEduInfo> getCvEduInfos() {
        return this.cvEduInfos;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through this object. Passing null replaces the empty default, and getCvEduInfos then
     * returns null.
     */
    public final void setCvEduInfos(ArrayList<CvEduInfo> cvEduInfos) {
        this.cvEduInfos = cvEduInfos;
    }

    public final ArrayList<CvExpInfo> getCvExpInfos() {
        return this.cvExpInfos;
    }

    public final void setCvExpInfos(ArrayList<CvExpInfo> cvExpInfos) {
        this.cvExpInfos = cvExpInfos;
    }

    /**
     * Returns the Boolean object itself, which is null until setValid is called with a value.
     */
    public final Boolean getValid() {
        return this.valid;
    }

    public final void setValid(Boolean valid) {
        this.valid = valid;
    }

    public final boolean getNegotiable() {
        return this.negotiable;
    }

    public final void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public final String getPhotoProcessed() {
        return this.photoProcessed;
    }

    public final void setPhotoProcessed(String photoProcessed) {
        this.photoProcessed = photoProcessed;
    }

    public final int getAge() {
        return this.age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final Date getLastLoginDate() {
        return this.lastLoginDate;
    }

    public final void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public final boolean isPassed() {
        return this.isPassed;
    }

    public final void setPassed(boolean isPassed) {
        this.isPassed = isPassed;
    }

    public final boolean getHasApply() {
        return this.hasApply;
    }

    public final void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public final int getIntMatchPercent() {
        return this.intMatchPercent;
    }

    public final void setIntMatchPercent(int intMatchPercent) {
        this.intMatchPercent = intMatchPercent;
    }

    public final String getStrMatchJobName() {
        return this.strMatchJobName;
    }

    public final void setStrMatchJobName(String strMatchJobName) {
        this.strMatchJobName = strMatchJobName;
    }

    public final int getIntMatchJobID() {
        return this.intMatchJobID;
    }

    public final void setIntMatchJobID(int intMatchJobID) {
        this.intMatchJobID = intMatchJobID;
    }

    public final String getStrNoticeText() {
        return this.strNoticeText;
    }

    public final void setStrNoticeText(String strNoticeText) {
        this.strNoticeText = strNoticeText;
    }

    public final String getStrRecruitmentCerInfo() {
        return this.strRecruitmentCerInfo;
    }

    public final void setStrRecruitmentCerInfo(String strRecruitmentCerInfo) {
        this.strRecruitmentCerInfo = strRecruitmentCerInfo;
    }

    /**
     * The log-list accessors share references in both directions, just like the education and work
     * lists above.
     */
    public final ArrayList<CpLogDetail> getArrApplyLog() {
        return this.arrApplyLog;
    }

    public final void setArrApplyLog(ArrayList<CpLogDetail> arrApplyLog) {
        this.arrApplyLog = arrApplyLog;
    }

    public final ArrayList<CpLogDetail> getArrInterviewLog() {
        return this.arrInterviewLog;
    }

    public final void setArrInterviewLog(ArrayList<CpLogDetail> arrInterviewLog) {
        this.arrInterviewLog = arrInterviewLog;
    }

    public final ArrayList<CpLogDetail> getArrFavorateLog() {
        return this.arrFavorateLog;
    }

    public final void setArrFavorateLog(ArrayList<CpLogDetail> arrFavorateLog) {
        this.arrFavorateLog = arrFavorateLog;
    }

    public final ArrayList<CpLogDetail> getArrCvViewLog() {
        return this.arrCvViewLog;
    }

    public final void setArrCvViewLog(ArrayList<CpLogDetail> arrCvViewLog) {
        this.arrCvViewLog = arrCvViewLog;
    }

    public final String getSecondID() {
        return this.secondID;
    }

    public final void setSecondID(String secondID) {
        this.secondID = secondID;
    }

    public final String getHomePage() {
        return this.homePage;
    }

    public final void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public final String getStrOnlineContactName() {
        return this.strOnlineContactName;
    }

    public final void setStrOnlineContactName(String strOnlineContactName) {
        this.strOnlineContactName = strOnlineContactName;
    }

    public final String getStrOnlineContactNo() {
        return this.strOnlineContactNo;
    }

    public final void setStrOnlineContactNo(String strOnlineContactNo) {
        this.strOnlineContactNo = strOnlineContactNo;
    }

    public final String getStrMapPlaceName() {
        return this.strMapPlaceName;
    }

    public final void setStrMapPlaceName(String strMapPlaceName) {
        this.strMapPlaceName = strMapPlaceName;
    }

    public final int getIntCpMemberType() {
        return this.intCpMemberType;
    }

    public final void setIntCpMemberType(int intCpMemberType) {
        this.intCpMemberType = intCpMemberType;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final String getStrMobileRegion() {
        return this.strMobileRegion;
    }

    public final void setStrMobileRegion(String strMobileRegion) {
        this.strMobileRegion = strMobileRegion;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final String getStrNoticeTextNew() {
        return this.strNoticeTextNew;
    }

    public final void setStrNoticeTextNew(String strNoticeTextNew) {
        this.strNoticeTextNew = strNoticeTextNew;
    }

    public final String getMobileVerifyDate() {
        return this.mobileVerifyDate;
    }

    public final void setMobileVerifyDate(String mobileVerifyDate) {
        this.mobileVerifyDate = mobileVerifyDate;
    }

    public final int getCacvviewCnt() {
        return this.cacvviewCnt;
    }

    public final void setCacvviewCnt(int cacvviewCnt) {
        this.cacvviewCnt = cacvviewCnt;
    }

    public final boolean getHasPaOrder() {
        return this.hasPaOrder;
    }

    public final void setHasPaOrder(boolean hasPaOrder) {
        this.hasPaOrder = hasPaOrder;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public final String getCvLevel() {
        return this.cvLevel;
    }

    public final void setCvLevel(String cvLevel) {
        this.cvLevel = cvLevel;
    }

    /**
     * Builds one string of every field in declaration order. Text fields are wrapped in single
     * quotes, while numbers, booleans, dates and lists are not, and a null text field prints as
     * 'null'. For example, a new object after setId(5) and setName("x") begins CvMain(id=5,
     * cvMainID=0, name='x', paName='', ... Lists print through their own toString, so each entry's
     * toString appears inline. The result also includes the contact fields, such as mobile and
     * email.
     */
    @Override
    public String toString() {
        return "CvMain(id=" + this.id + ", cvMainID=" + this.cvMainID + ", name='" + this.name + '\'' + ", paName='" + this.paName + '\'' + ", email='" + this.email + '\'' + ", gender=" + this.gender + ", birthday='" + this.birthday + '\'' + ", livePlaceID=" + this.livePlaceID + ", livePlaceName='" + this.livePlaceName + '\'' + ", accountPlaceID=" + this.accountPlaceID + ", accountPlaceName='" + this.accountPlaceName + '\'' + ", growPlaceID=" + this.growPlaceID + ", growPlaceName='" + this.growPlaceName + '\'' + ", mobile='" + this.mobile + '\'' + ", careerStatusID=" + this.careerStatusID + ", careerStatusName='" + this.careerStatusName + '\'' + ", paMainID=" + this.paMainID + ", degreeID=" + this.degreeID + ", degreeName='" + this.degreeName + '\'' + ", relatedWorkYears=" + this.relatedWorkYears + ", employTypeID=" + this.employTypeID + ", employTypeName='" + this.employTypeName + '\'' + ", salaryID=" + this.salaryID + ", salaryName='" + this.salaryName + '\'' + ", speciality='" + this.speciality + '\'' + ", nameHidden=" + this.nameHidden + ", cvHidden=" + this.cvHidden + ", viewNum=" + this.viewNum + ", refreshDate=" + this.refreshDate + ", score=" + this.score + ", jobTypeID='" + this.jobTypeID + '\'' + ", jobTypeName='" + this.jobTypeName + '\'' + ", jobPlaceID='" + this.jobPlaceID + '\'' + ", jobPlaceName='" + this.jobPlaceName + '\'' + ", industryID='" + this.industryID + '\'' + ", industryName='" + this.industryName + '\'' + ", cvEduInfos=" + this.cvEduInfos + ", cvExpInfos=" + this.cvExpInfos + ", valid=" + this.valid + ", negotiable=" + this.negotiable + ", photoProcessed='" + this.photoProcessed + '\'' + ", age=" + this.age + ", lastLoginDate=" + this.lastLoginDate + ", isPassed=" + this.isPassed + ", hasApply=" + this.hasApply + ", intMatchPercent=" + this.intMatchPercent + ", strMatchJobName='" + this.strMatchJobName + '\'' + ", intMatchJobID=" + this.intMatchJobID + ", strNoticeText='" + this.strNoticeText + '\'' + ", strRecruitmentCerInfo='" + this.strRecruitmentCerInfo + '\'' + ", arrApplyLog=" + this.arrApplyLog + ", arrInterviewLog=" + this.arrInterviewLog + ", arrFavorateLog=" + this.arrFavorateLog + ", arrCvViewLog=" + this.arrCvViewLog + ", secondID='" + this.secondID + '\'' + ", homePage='" + this.homePage + '\'' + ", strOnlineContactName='" + this.strOnlineContactName + '\'' + ", strOnlineContactNo='" + this.strOnlineContactNo + '\'' + ", strMapPlaceName='" + this.strMapPlaceName + '\'' + ", intCpMemberType=" + this.intCpMemberType + ", isOpen=" + this.isOpen + ", strMobileRegion='" + this.strMobileRegion + '\'' + ", viewType=" + this.viewType + ", strNoticeTextNew='" + this.strNoticeTextNew + '\'' + ", mobileVerifyDate='" + this.mobileVerifyDate + '\'' + ", cacvviewCnt=" + this.cacvviewCnt + ", hasPaOrder=" + this.hasPaOrder + ", endDate=" + this.endDate + ", cvLevel='" + this.cvLevel + '\'' + ')';
    }
}
