package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 简历详情（接口返回List，取第一条）
 */
public class CvDetailBean extends BaseBean {
    private PaMain paMain;//个人信息
    private CvMain cvMain;//简历信息
    private Apply apply;//应聘信息，没有应聘时为null
    private Download download;//下载信息
    private Favorite favorite;//收藏信息
    private Interview interview;//面试邀请，没有邀请时为null
    private ArrayList<ExperienceBean> experience;//工作经历
    private ArrayList<EducationBean> education;//教育经历
    private ArrayList<ProjectBean> project;//项目经历
    private ArrayList<TrainingBean> training;//培训经历
    private ArrayList<LanguageBean> language;//语言能力
    private ArrayList<AppendixBean> appendix;//证书
    private ArrayList<AttachmentBean> attachment;//附件简历
    private ArrayList<AssessBean> assess;//测评报告
    private ArrayList<RemarBean> remark;//备注
    private ArrayList<OperateLogBean> operateLog;//操作记录

    public PaMain getPaMain() {
        return paMain;
    }

    public void setPaMain(PaMain paMain) {
        this.paMain = paMain;
    }

    public CvMain getCvMain() {
        return cvMain;
    }

    public void setCvMain(CvMain cvMain) {
        this.cvMain = cvMain;
    }

    public Apply getApply() {
        return apply;
    }

    public void setApply(Apply apply) {
        this.apply = apply;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public Interview getInterview() {
        return interview;
    }

    public void setInterview(Interview interview) {
        this.interview = interview;
    }

    public ArrayList<ExperienceBean> getExperience() {
        return experience;
    }

    public void setExperience(ArrayList<ExperienceBean> experience) {
        this.experience = experience;
    }

    public ArrayList<EducationBean> getEducation() {
        return education;
    }

    public void setEducation(ArrayList<EducationBean> education) {
        this.education = education;
    }

    public ArrayList<ProjectBean> getProject() {
        return project;
    }

    public void setProject(ArrayList<ProjectBean> project) {
        this.project = project;
    }

    public ArrayList<TrainingBean> getTraining() {
        return training;
    }

    public void setTraining(ArrayList<TrainingBean> training) {
        this.training = training;
    }

    public ArrayList<LanguageBean> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<LanguageBean> language) {
        this.language = language;
    }

    public ArrayList<AppendixBean> getAppendix() {
        return appendix;
    }

    public void setAppendix(ArrayList<AppendixBean> appendix) {
        this.appendix = appendix;
    }

    public ArrayList<AttachmentBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(ArrayList<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

    public ArrayList<AssessBean> getAssess() {
        return assess;
    }

    public void setAssess(ArrayList<AssessBean> assess) {
        this.assess = assess;
    }

    public ArrayList<RemarBean> getRemark() {
        return remark;
    }

    public void setRemark(ArrayList<RemarBean> remark) {
        this.remark = remark;
    }

    public ArrayList<OperateLogBean> getOperateLog() {
        return operateLog;
    }

    public void setOperateLog(ArrayList<OperateLogBean> operateLog) {
        this.operateLog = operateLog;
    }

    // 个人信息
    public static class PaMain extends BaseBean {
        private String id = "";
        private String name = "";//姓名
        private boolean isGender = false;//性别：true男：false女
        private String age = "";//年龄
        private String photoUrl = "";//头像
        private boolean isOnline = false;//是否在线
        private String lastLoginDate = "";//最后登录时间
        private String careerStatusValue = "";//求职状态
        private String livePlaceValue = "";//居住地
        private String mapPlace = "";//详细地址
        private String accountPlaceValue = "";//户口所在地
        private String growPlaceValue = "";//成长地
        private String height = "";//身高
        private String nationValue = "";//民族
        private String marriageValue = "";//婚姻状况
        private String mobile = "";//手机
        private String mobileVerifyDate = "";//手机认证时间
        private String email = "";//邮箱
        private String emailVerifyDate = "";//邮箱认证时间
        private String homepage = "";//个人主页
        private String onlineContactNo = "";//在线联系方式
        private String weChatOpenId = "";//微信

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

        public boolean isGender() {
            return isGender;
        }

        public void setGender(boolean isGender) {
            this.isGender = isGender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getCareerStatusValue() {
            return careerStatusValue;
        }

        public void setCareerStatusValue(String careerStatusValue) {
            this.careerStatusValue = careerStatusValue;
        }

        public String getLivePlaceValue() {
            return livePlaceValue;
        }

        public void setLivePlaceValue(String livePlaceValue) {
            this.livePlaceValue = livePlaceValue;
        }

        public String getMapPlace() {
            return mapPlace;
        }

        public void setMapPlace(String mapPlace) {
            this.mapPlace = mapPlace;
        }

        public String getAccountPlaceValue() {
            return accountPlaceValue;
        }

        public void setAccountPlaceValue(String accountPlaceValue) {
            this.accountPlaceValue = accountPlaceValue;
        }

        public String getGrowPlaceValue() {
            return growPlaceValue;
        }

        public void setGrowPlaceValue(String growPlaceValue) {
            this.growPlaceValue = growPlaceValue;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getNationValue() {
            return nationValue;
        }

        public void setNationValue(String nationValue) {
            this.nationValue = nationValue;
        }

        public String getMarriageValue() {
            return marriageValue;
        }

        public void setMarriageValue(String marriageValue) {
            this.marriageValue = marriageValue;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobileVerifyDate() {
            return mobileVerifyDate;
        }

        public void setMobileVerifyDate(String mobileVerifyDate) {
            this.mobileVerifyDate = mobileVerifyDate;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmailVerifyDate() {
            return emailVerifyDate;
        }

        public void setEmailVerifyDate(String emailVerifyDate) {
            this.emailVerifyDate = emailVerifyDate;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public String getOnlineContactNo() {
            return onlineContactNo;
        }

        public void setOnlineContactNo(String onlineContactNo) {
            this.onlineContactNo = onlineContactNo;
        }

        public String getWeChatOpenId() {
            return weChatOpenId;
        }

        public void setWeChatOpenId(String weChatOpenId) {
            this.weChatOpenId = weChatOpenId;
        }
    }

    // 简历信息
    public static class CvMain extends BaseBean {
        private boolean isOpen = false;//简历是否公开
        private boolean isTop = false;//是否置顶
        private String isVerified = "";//是否认证，1：已认证
        private String degreeValue = "";//学历
        private String relatedWorkYearsValue = "";//工作年限
        private String employTypeValue = "";//求职类型
        private String salary = "";//期望薪资
        private String cvJobPlace = "";//期望工作地点
        private String cvJobType = "";//期望职位类别
        private String cvIndustry = "";//期望行业
        private String cvTags = "";//工作能力标签
        private String speciality = "";//工作能力描述

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public boolean isTop() {
            return isTop;
        }

        public void setTop(boolean isTop) {
            this.isTop = isTop;
        }

        public String getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(String isVerified) {
            this.isVerified = isVerified;
        }

        public String getDegreeValue() {
            return degreeValue;
        }

        public void setDegreeValue(String degreeValue) {
            this.degreeValue = degreeValue;
        }

        public String getRelatedWorkYearsValue() {
            return relatedWorkYearsValue;
        }

        public void setRelatedWorkYearsValue(String relatedWorkYearsValue) {
            this.relatedWorkYearsValue = relatedWorkYearsValue;
        }

        public String getEmployTypeValue() {
            return employTypeValue;
        }

        public void setEmployTypeValue(String employTypeValue) {
            this.employTypeValue = employTypeValue;
        }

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
    }

    // 应聘信息
    public static class Apply extends BaseBean {
        private String jobApplyId = "";//应聘记录ID
        private String jobID = "";//应聘职位ID
        private String jobName = "";//应聘职位名称
        private String cvMatch = "";//匹配度
        private String addDate = "";//应聘时间
        private String reply = "";//答复状态：0待答复，1合适，2储备，5储备（自动）
        private String remindDate = "";//催办时间

        public String getJobApplyId() {
            return jobApplyId;
        }

        public void setJobApplyId(String jobApplyId) {
            this.jobApplyId = jobApplyId;
        }

        public String getJobID() {
            return jobID;
        }

        public void setJobID(String jobID) {
            this.jobID = jobID;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getCvMatch() {
            return cvMatch;
        }

        public void setCvMatch(String cvMatch) {
            this.cvMatch = cvMatch;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }
    }

    // 下载信息
    public static class Download extends BaseBean {
        private String id = "";//下载记录ID
        private String state = "";//下载状态："true"/"false"，未下载为空

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    // 收藏信息
    public static class Favorite extends BaseBean {
        private String id = "";//收藏记录ID，未收藏为空

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    // 面试邀请
    public static class Interview extends BaseBean {
    }

    // 工作经历
    public static class ExperienceBean extends BaseBean {
        private String companyName = "";//企业名称
        private String jobName = "";//职位名称
        private String beginDate = "";//开始年月，yyyyMM
        private String endDate = "";//结束年月，yyyyMM，至今为999999
        private String lowerNumber = "";//下属人数
        private String workPlaceValue = "";//工作地点
        private String dept = "";//所在部门
        private String upperPost = "";//汇报对象
        private String leaveReason = "";//离职原因
        private String description = "";//工作描述

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getLowerNumber() {
            return lowerNumber;
        }

        public void setLowerNumber(String lowerNumber) {
            this.lowerNumber = lowerNumber;
        }

        public String getWorkPlaceValue() {
            return workPlaceValue;
        }

        public void setWorkPlaceValue(String workPlaceValue) {
            this.workPlaceValue = workPlaceValue;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getUpperPost() {
            return upperPost;
        }

        public void setUpperPost(String upperPost) {
            this.upperPost = upperPost;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public void setLeaveReason(String leaveReason) {
            this.leaveReason = leaveReason;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    // 教育经历
    public static class EducationBean extends BaseBean {
        private String graduateCollage = "";//学校
        private String graduation = "";//毕业年月，yyyyMM
        private String degreeValue = "";//学历
        private String eduTypeValue = "";//学历类型
        private String major = "";//专业
        private String details = "";//在校经历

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

        public String getEduTypeValue() {
            return eduTypeValue;
        }

        public void setEduTypeValue(String eduTypeValue) {
            this.eduTypeValue = eduTypeValue;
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

    // 项目经历
    public static class ProjectBean extends BaseBean {
        private String name = "";//项目名称
        private String startDate = "";//开始年月，yyyyMM
        private String endDate = "";//结束年月，yyyyMM，至今为999999
        private String description = "";//项目描述
        private String responsibilities = "";//项目职责

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

    // 培训经历
    public static class TrainingBean extends BaseBean {
        private String course = "";//培训课程
        private String startDate = "";//完成年月，yyyyMM
        private String timeLength = "";//培训时长
        private String timeUnitValue = "";//时长单位
        private String city = "";//培训地点
        private String institution = "";//培训机构
        private String certificate = "";//获得证书
        private String details = "";//培训描述

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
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

        public String getTimeUnitValue() {
            return timeUnitValue;
        }

        public void setTimeUnitValue(String timeUnitValue) {
            this.timeUnitValue = timeUnitValue;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }

    // 语言能力
    public static class LanguageBean extends BaseBean {
        private String languageValue = "";//语言
        private String masteryValue = "";//掌握程度
        private String readWriteValue = "";//读写能力
        private String spokenValue = "";//听说能力
        private String score = "";//成绩

        public String getLanguageValue() {
            return languageValue;
        }

        public void setLanguageValue(String languageValue) {
            this.languageValue = languageValue;
        }

        public String getMasteryValue() {
            return masteryValue;
        }

        public void setMasteryValue(String masteryValue) {
            this.masteryValue = masteryValue;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    // 证书
    public static class AppendixBean extends BaseBean {
        private String name = "";//证书名称
        private String accessDate = "";//获得时间
        private String description = "";//证书描述

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

    // 附件简历
    public static class AttachmentBean extends BaseBean {
        private String fileName = "";//文件名
        private String fileUrl = "";//文件地址

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

    // 测评报告
    public static class AssessBean extends BaseBean {
        private String name = "";//测评名称

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // 备注
    public static class RemarBean extends BaseBean {
        private String name = "";//备注人
        private boolean gender = false;//备注人性别：true男：false女
        private String photo = "";//备注人头像
        private String addDate = "";//备注时间
        private String remark = "";//备注内容

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isGender() {
            return gender;
        }

        public void setGender(boolean gender) {
            this.gender = gender;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    // 操作记录
    public static class OperateLogBean extends BaseBean {
        private String content = "";//记录内容，格式：标题：内容

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
