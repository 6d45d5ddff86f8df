/*
 * Holds one company account's base data in a single mutable object. It groups five nested beans, a
 * list of a sixth nested type, and one int flag, and each is reached only through its getter and
 * setter pair. No method computes anything: each getter returns the field as last set, and each
 * setter overwrites it with no check or conversion. The nested types are non-static inner classes,
 * so every instance of them belongs to an enclosing CaBaseInfoBean. Inside the nested beans the
 * fields start at fixed defaults, while the outer bean's object fields start as null.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.List;

/**
 * None of the object fields below has an initializer, so caMain, cpMain, consultant, users,
 * userInfo and photo are all null until their setters run, and noViewNotify is 0. Callers reading
 * a partly filled instance must check each getter result for null before calling into it.
 */
public class CaBaseInfoBean extends BaseBean {
    private CaMain caMain;//账户主表信息
    private CpMain cpMain;//企业数据表
    private Consultant consultant;//客户经理信息类
    /**
     * The list is kept by reference. setUsers stores the caller's list object and getUsers hands
     * that same object back, so adding or removing entries through either side is seen by the
     * other.
     */
    private List<User> users;//登录用户信息
    private UserInfo userInfo;//用户信息
    /**
     * The sub-account image is kept in its own Photo bean, apart from CaMain.photoUrl. The two are
     * set independently and nothing here copies one into the other.
     */
    private Photo photo;//子帐号图片
    /**
     * This is an int, not a boolean, so any value is accepted and stored as given. Until
     * setNoViewNotify is called, getNoViewNotify returns 0.
     */
    private int noViewNotify;//顶部公告是否可见

    public CaMain getCaMain() {
        return caMain;
    }

    public void setCaMain(CaMain caMain) {
        this.caMain = caMain;
    }

    public CpMain getCpMain() {
        return cpMain;
    }

    public void setCpMain(CpMain cpMain) {
        this.cpMain = cpMain;
    }

    public Consultant getConsultant() {
        return consultant;
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

    /**
     * Returns null, not an empty list, when setUsers was never called, so a loop over the result
     * needs a null check first.
     */
    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Returns the same UserInfo object that was stored, so counters changed on it later are seen
     * through this bean as well.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getNoViewNotify() {
        return noViewNotify;
    }

    public void setNoViewNotify(int noViewNotify) {
        this.noViewNotify = noViewNotify;
    }

    /**
     * Because CaMain is an inner class, each instance keeps a hidden reference to the
     * CaBaseInfoBean it was built from, and outside code creates one as info.new CaMain(). String
     * fields start as empty strings, so on a fresh instance no getter here returns null unless a
     * setter was given null.
     */
    public class CaMain extends BaseBean {
        private String id = "";//用户id
        /**
         * regDate and mobileVerifyDate are stored as raw strings. Nothing here parses or checks
         * their format, so callers that need a date must parse them.
         */
        private String regDate = "";//注册时间
        private String cpMainID = "";//企业ID
        private String photoUrl = "";//头像，图片路径
        /**
         * Defaults to 0 when never set. Neither this bean nor its accessors give any particular
         * number a meaning, so the caller decides what each value stands for.
         */
        private int accountType = 0;//帐号类型
        private String userName = "";//登录用户名
        private String name = "";//人名
        private String telephone = "";//电话
        private String mobile = "";//手机号
        private String email = "";//电邮
        private String gender = "";//性别
        /**
         * Each hide flag follows one pattern: a boolean field named with an is prefix, read by
         * isXxx and written by setXxx without the prefix. For example, setNameHide(true) makes
         * isNameHide() return true.
         */
        private boolean isNameHide = false;//人名是否保密
        private boolean isMobileHide = false;//手机是否保密
        private boolean isPhoneHide = false;//电话是否保密
        private boolean isReceiveSms = false;//客服发布短信
        /**
         * Unlike the name, mobile and phone flags, the QQ and WeChat hide flags start as true. A
         * fresh CaMain therefore reports both as hidden until setQQHide(false) or
         * setWechatHide(false) is called.
         */
        private boolean isQQHide = true;//QQ是否保密
        private boolean isWechatHide = true;//微信是否保密
        private String dept = "";//部门
        private String title = "";//职位
        private String wechat = "";//微信名称
        private String qq = "";//QQ号码
        private boolean isPause = false;//账户是否锁定
        private String mobileVerifyDate = "";//验证日期
        /**
         * Starts at -1, the only int field in CaMain with a non-zero default. This lets a value
         * that was never set be told apart from one set to 0.
         */
        private int emailSentType = -1;//邮箱验证状态

        public boolean isQQHide() {
            return isQQHide;
        }

        /**
         * The parameter is capitalised to match the accessor name QQHide. It still writes the
         * isQQHide field.
         */
        public void setQQHide(boolean QQHide) {
            isQQHide = QQHide;
        }

        public boolean isWechatHide() {
            return isWechatHide;
        }

        public void setWechatHide(boolean wechatHide) {
            isWechatHide = wechatHide;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getCpMainID() {
            return cpMainID;
        }

        public void setCpMainID(String cpMainID) {
            this.cpMainID = cpMainID;
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public boolean isNameHide() {
            return isNameHide;
        }

        public void setNameHide(boolean nameHide) {
            isNameHide = nameHide;
        }

        public boolean isMobileHide() {
            return isMobileHide;
        }

        public void setMobileHide(boolean mobileHide) {
            isMobileHide = mobileHide;
        }

        public boolean isPhoneHide() {
            return isPhoneHide;
        }

        public void setPhoneHide(boolean phoneHide) {
            isPhoneHide = phoneHide;
        }

        public boolean isReceiveSms() {
            return isReceiveSms;
        }

        public void setReceiveSms(boolean receiveSms) {
            isReceiveSms = receiveSms;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public boolean isPause() {
            return isPause;
        }

        /**
         * Writes the same isPause flag that isPause() reads. Nothing else in CaMain changes when
         * the account is marked paused.
         */
        public void setPause(boolean pause) {
            isPause = pause;
        }

        public String getMobileVerifyDate() {
            return mobileVerifyDate;
        }

        public void setMobileVerifyDate(String mobileVerifyDate) {
            this.mobileVerifyDate = mobileVerifyDate;
        }

        public int getEmailSentType() {
            return emailSentType;
        }

        public void setEmailSentType(int emailSentType) {
            this.emailSentType = emailSentType;
        }
    }

    /**
     * CpMain is another inner class tied to an enclosing CaBaseInfoBean. Booleans start false and
     * ints 0, so a fresh CpMain reports itself as not locked and not protected, with member type 0
     * and realName 0.
     */
    public class CpMain extends BaseBean {
        private String id = "";//ID
        private String name = "";//企业名称
        private boolean isLock = false;//账户冻结
        /**
         * This field has no description. It is an int defaulting to 0, while the related
         * realNameLimit below is a String. The two are set independently, and nothing here checks
         * one against the other.
         */
        private int realName = 0;
        /**
         * Stored as a string rather than a number, as are replyRate and realNameLimit, so any
         * arithmetic or comparison on it needs the caller to parse it first.
         */
        private String remainPoint = "";//剩余积分
        private String consultantId = "";//归属客服ID
        private String logoFile = "";//企业LOGO
        private int memberType = 0;//企业会员类型
        /**
         * secondId is kept apart from id. Setting one never changes the other, so both must be
         * filled when both are needed.
         */
        private String secondId = "";//分支机构页面连接ID
        private boolean isProtect = false;//职位保护
        private String replyRate = "";//回复率
        private String autoReplyConfirm = "";//企业自动回复信息
        private String cerDate = "";//营业执照验证时间
        private String region = "";//企业地区
        private String address = "";//详细地址
        private String homePage = "";//企业主页
        private String realNameLimit = "";//实名认证上限

        public String getRealNameLimit() {
            return realNameLimit;
        }

        public void setRealNameLimit(String realNameLimit) {
            this.realNameLimit = realNameLimit;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHomePage() {
            return homePage;
        }

        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public String getLogoFile() {
            return logoFile;
        }

        public void setLogoFile(String logoFile) {
            this.logoFile = logoFile;
        }

        public int getRealName() {
            return realName;
        }

        public void setRealName(int realName) {
            this.realName = realName;
        }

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

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean lock) {
            isLock = lock;
        }

        public String getRemainPoint() {
            return remainPoint;
        }

        public void setRemainPoint(String remainPoint) {
            this.remainPoint = remainPoint;
        }

        public String getConsultantId() {
            return consultantId;
        }

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getSecondId() {
            return secondId;
        }

        public void setSecondId(String secondId) {
            this.secondId = secondId;
        }

        public boolean isProtect() {
            return isProtect;
        }

        /**
         * The parameter name differs from the field, but the setter writes isProtect directly,
         * which isProtect() then returns.
         */
        public void setProtect(boolean aProtect) {
            isProtect = aProtect;
        }

        public String getReplyRate() {
            return replyRate;
        }

        public void setReplyRate(String replyRate) {
            this.replyRate = replyRate;
        }

        public String getAutoReplyConfirm() {
            return autoReplyConfirm;
        }

        public void setAutoReplyConfirm(String autoReplyConfirm) {
            this.autoReplyConfirm = autoReplyConfirm;
        }

        public String getCerDate() {
            return cerDate;
        }

        public void setCerDate(String cerDate) {
            this.cerDate = cerDate;
        }
    }

    /**
     * Holds the assigned consultant's contact details. All thirteen fields are strings with an
     * empty-string default, so the getters return empty text rather than null on a fresh instance.
     */
    public class Consultant extends BaseBean {
        private String id = "";//客服id
        private String name = "";//客服姓名
        private String email = "";//客服邮箱
        private String mobile = "";//客服手机号
        private String companyQQ = "";//客服QQ
        private String weiXinNo = "";//客服微信号
        private String photoUrl = "";//客服头像
        private String salesTitle = "";//客服职位
        private String introduce = "";//个人简介
        private String wechatQr = "";//微信二维码
        /**
         * Although it reads as a flag, it is a String with accessors getIsWorking and
         * setIsWorking. Callers must compare its text rather than test a boolean.
         */
        private String isWorking = "";//逻辑上代表是否在线
        private String telephone = "";//客服电话
        /**
         * The underscore is kept in the accessor names, getName_Eng and setName_Eng, so code
         * looking the property up by name must use that exact spelling.
         */
        private String name_Eng = "";//英文名

        public String getName_Eng() {
            return name_Eng;
        }

        public void setName_Eng(String name_Eng) {
            this.name_Eng = name_Eng;
        }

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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCompanyQQ() {
            return companyQQ;
        }

        public void setCompanyQQ(String companyQQ) {
            this.companyQQ = companyQQ;
        }

        public String getWeiXinNo() {
            return weiXinNo;
        }

        public void setWeiXinNo(String weiXinNo) {
            this.weiXinNo = weiXinNo;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getSalesTitle() {
            return salesTitle;
        }

        public void setSalesTitle(String salesTitle) {
            this.salesTitle = salesTitle;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getWechatQr() {
            return wechatQr;
        }

        public void setWechatQr(String wechatQr) {
            this.wechatQr = wechatQr;
        }

        public String getIsWorking() {
            return isWorking;
        }

        public void setIsWorking(String isWorking) {
            this.isWorking = isWorking;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    //登录用户信息
    public class User extends BaseBean {
        /**
         * Each User is one entry of the outer users list. It repeats several CaMain columns (id,
         * cpMainID, accountType, userName, name, mobile, email, isPause), but it is a separate
         * object, so changing a value on one does not change the other.
         */
        private String id = "";//用户ID
        private String cpMainID = "";//企业ID
        private int accountType = 0;//帐号类型
        private String userName = "";//登录用户名
        private String name = "";//用户昵称
        private String mobile = "";//手机号
        private String email = "";//邮箱地址
        private boolean isPause = false;//是否被锁住
        /**
         * Like the other strings here it defaults to an empty string, so a fresh User returns
         * empty text rather than null from getWeChatOpenId.
         */
        private String weChatOpenId = "";//绑定的微信OpenId

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCpMainID() {
            return cpMainID;
        }

        public void setCpMainID(String cpMainID) {
            this.cpMainID = cpMainID;
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        public String getWeChatOpenId() {
            return weChatOpenId;
        }

        public void setWeChatOpenId(String weChatOpenId) {
            this.weChatOpenId = weChatOpenId;
        }
    }

    /**
     * The remaining-quota fields are strings, while the job, user, application and message counts
     * are ints defaulting to 0. Callers must parse the quotas but can compare the counts directly.
     */
    public class UserInfo extends BaseBean {
        private String id = "";
        private String vipDate = "";//会员到期时间
        private String remainActiveQuota = "";//剩余刷新配额
        private String remainSmsQuota = "";//剩余短信额度
        private String remainJobRefreshQuota = "";//剩余自动刷新配额
        private String remainAssessReportQuota = "";//剩余测评报告次数
        private int jobNumber = 0;//职位数量
        private int jobViewCount = 0;//职位浏览数
        /**
         * maxJobNumber and maxUserNumber are plain stored values. Nothing here keeps jobNumber at
         * or below maxJobNumber, or userNumber at or below maxUserNumber, so any limit check is
         * the caller's job: with jobNumber 5 and maxJobNumber 5 the two are equal, and the caller
         * decides what follows.
         */
        private int maxJobNumber = 0;//职位上限
        private int userNumber = 0;//用户数量
        private int maxUserNumber = 0;//用户上限
        /**
         * The three application counts are set independently. Nothing here keeps applyNoView or
         * applyNoReply at or below applyAll, or derives one from the others.
         */
        private int applyNoView = 0;//新申请
        private int applyNoReply = 0;//待回复申请
        private int applyAll = 0;//所有申请
        private int pauseJobNumber = 0;//被暂停职位数量
        /**
         * The four unread counters (chat, interview, intention, recommend) are separate ints. No
         * total is kept, so a combined badge count must be summed by the caller.
         */
        private int chatNoView = 0;//面对面新消息数
        private int interviewNoView = 0;//面对面新面试邀请数
        private int intentionNoView = 0;//意向沟通新邀请数
        private int recommendNoView = 0;//推荐简历新消息数

        public int getRecommendNoView() {
            return recommendNoView;
        }

        public void setRecommendNoView(int recommendNoView) {
            this.recommendNoView = recommendNoView;
        }

        public int getPauseJobNumber() {
            return pauseJobNumber;
        }

        public void setPauseJobNumber(int pauseJobNumber) {
            this.pauseJobNumber = pauseJobNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVipDate() {
            return vipDate;
        }

        public void setVipDate(String vipDate) {
            this.vipDate = vipDate;
        }

        public String getRemainActiveQuota() {
            return remainActiveQuota;
        }

        public void setRemainActiveQuota(String remainActiveQuota) {
            this.remainActiveQuota = remainActiveQuota;
        }

        public String getRemainSmsQuota() {
            return remainSmsQuota;
        }

        public void setRemainSmsQuota(String remainSmsQuota) {
            this.remainSmsQuota = remainSmsQuota;
        }

        public String getRemainJobRefreshQuota() {
            return remainJobRefreshQuota;
        }

        public void setRemainJobRefreshQuota(String remainJobRefreshQuota) {
            this.remainJobRefreshQuota = remainJobRefreshQuota;
        }

        public String getRemainAssessReportQuota() {
            return remainAssessReportQuota;
        }

        public void setRemainAssessReportQuota(String remainAssessReportQuota) {
            this.remainAssessReportQuota = remainAssessReportQuota;
        }

        public int getJobNumber() {
            return jobNumber;
        }

        public void setJobNumber(int jobNumber) {
            this.jobNumber = jobNumber;
        }

        public int getJobViewCount() {
            return jobViewCount;
        }

        public void setJobViewCount(int jobViewCount) {
            this.jobViewCount = jobViewCount;
        }

        public int getMaxJobNumber() {
            return maxJobNumber;
        }

        public void setMaxJobNumber(int maxJobNumber) {
            this.maxJobNumber = maxJobNumber;
        }

        public int getUserNumber() {
            return userNumber;
        }

        public void setUserNumber(int userNumber) {
            this.userNumber = userNumber;
        }

        public int getMaxUserNumber() {
            return maxUserNumber;
        }

        public void setMaxUserNumber(int maxUserNumber) {
            this.maxUserNumber = maxUserNumber;
        }

        public int getApplyNoView() {
            return applyNoView;
        }

        public void setApplyNoView(int applyNoView) {
            this.applyNoView = applyNoView;
        }

        public int getApplyNoReply() {
            return applyNoReply;
        }

        public void setApplyNoReply(int applyNoReply) {
            this.applyNoReply = applyNoReply;
        }

        public int getApplyAll() {
            return applyAll;
        }

        public void setApplyAll(int applyAll) {
            this.applyAll = applyAll;
        }

        public int getChatNoView() {
            return chatNoView;
        }

        public void setChatNoView(int chatNoView) {
            this.chatNoView = chatNoView;
        }

        public int getInterviewNoView() {
            return interviewNoView;
        }

        public void setInterviewNoView(int interviewNoView) {
            this.interviewNoView = interviewNoView;
        }

        public int getIntentionNoView() {
            return intentionNoView;
        }

        public void setIntentionNoView(int intentionNoView) {
            this.intentionNoView = intentionNoView;
        }
    }

    /**
     * Wraps a single URL string. A fresh Photo returns empty text from getFileUrl, while the outer
     * photo field that holds it stays null until setPhoto is called.
     */
    public class Photo extends BaseBean {
        private String fileUrl = "";//子帐号默认头像url

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
