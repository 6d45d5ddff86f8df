/*
 * Holds one resume detail as a company sees it. Top-level objects cover the person, the resume,
 * the application, the download, the favourite and the interview. Lists hold each kind of history,
 * the remarks and the operation log. Each part is a nested static class extending BaseBean, with
 * "" or false defaults and getters only, so the whole tree is read-only through these methods. The
 * top-level fields have no defaults, so every getter on CvDetailBean returns null until filled,
 * and a list can be null as well as empty.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 简历详情（接口返回List，取第一条）
 */
public class CvDetailBean extends BaseBean {
    /**
     * paMain and cvMain have no default, so code reading their fields must check for null first.
     * The same holds for download and favorite, even though their comments give no null case.
     */
    private PaMain paMain;//个人信息
    private CvMain cvMain;//简历信息
    /**
     * apply and interview being null is how an absent application or invitation shows, so a null
     * check doubles as the "has applied" or "has invited" test.
     */
    private Apply apply;//应聘信息，没有应聘时为null
    private Download download;//下载信息
    private Favorite favorite;//收藏信息
    private Interview interview;//面试邀请，没有邀请时为null
    /**
     * Each list getter returns the stored list itself, so a caller that adds or removes items
     * changes what this bean holds.
     */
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

    public CvMain getCvMain() {
        return cvMain;
    }

    public Apply getApply() {
        return apply;
    }

    public Download getDownload() {
        return download;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public Interview getInterview() {
        return interview;
    }

    public ArrayList<ExperienceBean> getExperience() {
        return experience;
    }

    public ArrayList<EducationBean> getEducation() {
        return education;
    }

    public ArrayList<ProjectBean> getProject() {
        return project;
    }

    public ArrayList<TrainingBean> getTraining() {
        return training;
    }

    public ArrayList<LanguageBean> getLanguage() {
        return language;
    }

    public ArrayList<AppendixBean> getAppendix() {
        return appendix;
    }

    public ArrayList<AttachmentBean> getAttachment() {
        return attachment;
    }

    public ArrayList<AssessBean> getAssess() {
        return assess;
    }

    public ArrayList<RemarBean> getRemark() {
        return remark;
    }

    public ArrayList<OperateLogBean> getOperateLog() {
        return operateLog;
    }

    // 个人信息
    public static class PaMain extends BaseBean {
        private String id = "";
        private String name = "";//姓名
        /**
         * By the field comment, true means male. false covers female and also an unfilled bean,
         * since false is the default, so those two cases cannot be told apart.
         */
        private boolean isGender = false;//性别：true男：false女
        /**
         * age and height are strings, so they are shown as given and must be parsed before any
         * comparison.
         */
        private String age = "";//年龄
        private String photoUrl = "";//头像
        /**
         * isOnline and lastLoginDate are independent, and nothing here derives one from the other.
         */
        private boolean isOnline = false;//是否在线
        private String lastLoginDate = "";//最后登录时间
        private String careerStatusValue = "";//求职状态
        private String livePlaceValue = "";//居住地
        private String mapPlace = "";//详细地址
        private String accountPlaceValue = "";//户口所在地
        private String growPlaceValue = "";//成长地
        private String height = "";//身高
        private String nationValue = "";//民族
        /**
         * The fields ending in Value hold display text rather than codes, so they can be shown
         * directly.
         */
        private String marriageValue = "";//婚姻状况
        private String mobile = "";//手机
        /**
         * The verify dates are kept next to mobile and email but are not tied to them; each is ""
         * until filled.
         */
        private String mobileVerifyDate = "";//手机认证时间
        private String email = "";//邮箱
        private String emailVerifyDate = "";//邮箱认证时间
        private String homepage = "";//个人主页
        private String onlineContactNo = "";//在线联系方式
        private String weChatOpenId = "";//微信

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isGender() {
            return isGender;
        }

        public String getAge() {
            return age;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public String getCareerStatusValue() {
            return careerStatusValue;
        }

        public String getLivePlaceValue() {
            return livePlaceValue;
        }

        public String getMapPlace() {
            return mapPlace;
        }

        public String getAccountPlaceValue() {
            return accountPlaceValue;
        }

        public String getGrowPlaceValue() {
            return growPlaceValue;
        }

        public String getHeight() {
            return height;
        }

        public String getNationValue() {
            return nationValue;
        }

        public String getMarriageValue() {
            return marriageValue;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileVerifyDate() {
            return mobileVerifyDate;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailVerifyDate() {
            return emailVerifyDate;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getOnlineContactNo() {
            return onlineContactNo;
        }

        public String getWeChatOpenId() {
            return weChatOpenId;
        }
    }

    // 简历信息
    public static class CvMain extends BaseBean {
        /**
         * isOpen and isTop are false until filled, so an unfilled resume reads as not public and
         * not on top.
         */
        private boolean isOpen = false;//简历是否公开
        private boolean isTop = false;//是否置顶
        /**
         * A string, not a boolean: by its comment "1" marks verified, so the test is a comparison
         * with "1", and an unfilled "" reads as not verified.
         */
        private String isVerified = "";//是否认证，1：已认证
        private String degreeValue = "";//学历
        private String relatedWorkYearsValue = "";//工作年限
        private String employTypeValue = "";//求职类型
        /**
         * salary and the expected place, type and industry are free text, returned as stored.
         */
        private String salary = "";//期望薪资
        private String cvJobPlace = "";//期望工作地点
        private String cvJobType = "";//期望职位类别
        private String cvIndustry = "";//期望行业
        /**
         * cvTags is one string, and no separator is defined here, so splitting it into tags is up
         * to the caller.
         */
        private String cvTags = "";//工作能力标签
        private String speciality = "";//工作能力描述

        public boolean isOpen() {
            return isOpen;
        }

        public boolean isTop() {
            return isTop;
        }

        public String getIsVerified() {
            return isVerified;
        }

        public String getDegreeValue() {
            return degreeValue;
        }

        public String getRelatedWorkYearsValue() {
            return relatedWorkYearsValue;
        }

        public String getEmployTypeValue() {
            return employTypeValue;
        }

        public String getSalary() {
            return salary;
        }

        public String getCvJobPlace() {
            return cvJobPlace;
        }

        public String getCvJobType() {
            return cvJobType;
        }

        public String getCvIndustry() {
            return cvIndustry;
        }

        public String getCvTags() {
            return cvTags;
        }

        public String getSpeciality() {
            return speciality;
        }
    }

    // 应聘信息
    public static class Apply extends BaseBean {
        private String jobApplyId = "";//应聘记录ID
        private String jobID = "";//应聘职位ID
        private String jobName = "";//应聘职位名称
        /**
         * cvMatch is text, so ranking applicants by it needs parsing first.
         */
        private String cvMatch = "";//匹配度
        private String addDate = "";//应聘时间
        /**
         * Codes are strings, so a check must compare "0", "1", "2" or "5" as text. Both "2" and
         * "5" mean reserve, so a test for reserve has to accept either value.
         */
        private String reply = "";//答复状态：0待答复，1合适，2储备，5储备（自动）
        /**
         * remindDate is "" until filled, which is how a row with no reminder shows.
         */
        private String remindDate = "";//催办时间

        public String getJobApplyId() {
            return jobApplyId;
        }

        public String getJobID() {
            return jobID;
        }

        public String getJobName() {
            return jobName;
        }

        public String getCvMatch() {
            return cvMatch;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getReply() {
            return reply;
        }

        public String getRemindDate() {
            return remindDate;
        }
    }

    // 下载信息
    public static class Download extends BaseBean {
        private String id = "";//下载记录ID
        /**
         * Three states are held as text: "true", "false" and "". Boolean.parseBoolean folds ""
         * into false and loses the not-downloaded case, so compare the strings directly.
         */
        private String state = "";//下载状态："true"/"false"，未下载为空

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }

    // 收藏信息
    public static class Favorite extends BaseBean {
        /**
         * "" marks not favourited, and "" is also the default, so an unfilled Favorite reads as
         * not favourited.
         */
        private String id = "";//收藏记录ID，未收藏为空

        public String getId() {
            return id;
        }
    }

    // 面试邀请
    public static class Interview extends BaseBean {
    }

    // 工作经历
    public static class ExperienceBean extends BaseBean {
        private String companyName = "";//企业名称
        private String jobName = "";//职位名称
        /**
         * Months are yyyyMM strings of fixed width, so string order matches time order. An ongoing
         * job has endDate 999999, so "201903" to "999999" reads as March 2019 to the present and
         * always sorts after any real month.
         */
        private String beginDate = "";//开始年月，yyyyMM
        private String endDate = "";//结束年月，yyyyMM，至今为999999
        /**
         * lowerNumber is text, so a headcount must be parsed before any arithmetic.
         */
        private String lowerNumber = "";//下属人数
        private String workPlaceValue = "";//工作地点
        private String dept = "";//所在部门
        private String upperPost = "";//汇报对象
        private String leaveReason = "";//离职原因
        private String description = "";//工作描述

        public String getCompanyName() {
            return companyName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLowerNumber() {
            return lowerNumber;
        }

        public String getWorkPlaceValue() {
            return workPlaceValue;
        }

        public String getDept() {
            return dept;
        }

        public String getUpperPost() {
            return upperPost;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public String getDescription() {
            return description;
        }
    }

    // 教育经历
    public static class EducationBean extends BaseBean {
        private String graduateCollage = "";//学校
        /**
         * A yyyyMM string, so "201807" reads as July 2018.
         */
        private String graduation = "";//毕业年月，yyyyMM
        private String degreeValue = "";//学历
        private String eduTypeValue = "";//学历类型
        private String major = "";//专业
        private String details = "";//在校经历

        public String getGraduateCollage() {
            return graduateCollage;
        }

        public String getGraduation() {
            return graduation;
        }

        public String getDegreeValue() {
            return degreeValue;
        }

        public String getEduTypeValue() {
            return eduTypeValue;
        }

        public String getMajor() {
            return major;
        }

        public String getDetails() {
            return details;
        }
    }

    // 项目经历
    public static class ProjectBean extends BaseBean {
        private String name = "";//项目名称
        /**
         * Uses the same yyyyMM and 999999 rules as ExperienceBean, but the start field here is
         * named startDate, not beginDate.
         */
        private String startDate = "";//开始年月，yyyyMM
        private String endDate = "";//结束年月，yyyyMM，至今为999999
        private String description = "";//项目描述
        private String responsibilities = "";//项目职责

        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getDescription() {
            return description;
        }

        public String getResponsibilities() {
            return responsibilities;
        }
    }

    // 培训经历
    public static class TrainingBean extends BaseBean {
        private String course = "";//培训课程
        /**
         * Named startDate but documented as the completion month, in yyyyMM.
         */
        private String startDate = "";//完成年月，yyyyMM
        /**
         * timeLength only makes sense with timeUnitValue, for example "3" with its unit text, so
         * the two are shown together.
         */
        private String timeLength = "";//培训时长
        private String timeUnitValue = "";//时长单位
        private String city = "";//培训地点
        private String institution = "";//培训机构
        private String certificate = "";//获得证书
        private String details = "";//培训描述

        public String getCourse() {
            return course;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getTimeUnitValue() {
            return timeUnitValue;
        }

        public String getCity() {
            return city;
        }

        public String getInstitution() {
            return institution;
        }

        public String getCertificate() {
            return certificate;
        }

        public String getDetails() {
            return details;
        }
    }

    // 语言能力
    public static class LanguageBean extends BaseBean {
        private String languageValue = "";//语言
        private String masteryValue = "";//掌握程度
        private String readWriteValue = "";//读写能力
        private String spokenValue = "";//听说能力
        /**
         * score is free text, since a language result may not be a plain number.
         */
        private String score = "";//成绩

        public String getLanguageValue() {
            return languageValue;
        }

        public String getMasteryValue() {
            return masteryValue;
        }

        public String getReadWriteValue() {
            return readWriteValue;
        }

        public String getSpokenValue() {
            return spokenValue;
        }

        public String getScore() {
            return score;
        }
    }

    // 证书
    public static class AppendixBean extends BaseBean {
        private String name = "";//证书名称
        /**
         * accessDate is a string whose format is not fixed here.
         */
        private String accessDate = "";//获得时间
        private String description = "";//证书描述

        public String getName() {
            return name;
        }

        public String getAccessDate() {
            return accessDate;
        }

        public String getDescription() {
            return description;
        }
    }

    // 附件简历
    public static class AttachmentBean extends BaseBean {
        private String fileName = "";//文件名
        /**
         * fileUrl is returned as stored, so the caller decides how to open or download it.
         */
        private String fileUrl = "";//文件地址

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }

    // 测评报告
    public static class AssessBean extends BaseBean {
        /**
         * Holds only the report name; nothing else about a report is carried.
         */
        private String name = "";//测评名称

        public String getName() {
            return name;
        }
    }

    // 备注
    public static class RemarBean extends BaseBean {
        private String name = "";//备注人
        /**
         * The field is named gender here, not isGender, though the getter is isGender as in
         * PaMain. false again covers both female and unfilled.
         */
        private boolean gender = false;//备注人性别：true男：false女
        private String photo = "";//备注人头像
        /**
         * addDate is text and is shown as given.
         */
        private String addDate = "";//备注时间
        private String remark = "";//备注内容

        public String getName() {
            return name;
        }

        public boolean isGender() {
            return gender;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getRemark() {
            return remark;
        }
    }

    // 操作记录
    public static class OperateLogBean extends BaseBean {
        /**
         * Title and body share one string per the field comment, so a reader splits at the first
         * full-width colon. For example "A：B：C" gives title A and body B：C.
         */
        private String content = "";//记录内容，格式：标题：内容

        public String getContent() {
            return content;
        }
    }
}
