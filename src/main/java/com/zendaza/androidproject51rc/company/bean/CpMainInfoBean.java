/*
 * Carries a company's main record and its logo record as two nested objects with getters and
 * setters and no logic. The outer cpMain and logo references have no initializer and read null
 * until set. Every field inside Logo and CpMain starts at a non-null default instead: an empty
 * string, 0, false or 0.0. Both nested classes are non-static inner classes that also extend
 * BaseBean, so each needs an enclosing CpMainInfoBean to be created and carries whatever BaseBean
 * declares. Callers need a null check on the two outer references, but not on the fields beneath
 * them unless a setter stored null.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CpMainInfoBean extends BaseBean {
    /**
     * Null until set, so a call such as getCpMain().getName() throws NullPointerException when
     * cpMain was never assigned.
     */
    private CpMain cpMain;
    private Logo logo;

    public CpMain getCpMain() {
        return cpMain;
    }

    public void setCpMain(CpMain cpMain) {
        this.cpMain = cpMain;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    /**
     * Creating one outside this bean takes the form bean.new Logo(). An empty string in any field
     * can mean either never set or set to empty, and the class cannot tell the two apart.
     */
    public class Logo extends  BaseBean {
        private String id = "";
        private String cpMainId = "";
        /**
         * imgType is the only int in Logo. Its default of 0 is indistinguishable from an
         * explicitly stored 0.
         */
        private int imgType = 0;
        private String imgFile = "";
        /**
         * hasPassed is a String rather than a boolean, so callers must compare text instead of
         * testing a flag.
         */
        private String hasPassed = "";
        private String fileUrl = "";
        private String checkMessage = "";

        public String getCheckMessage() {
            return checkMessage;
        }

        public void setCheckMessage(String checkMessage) {
            this.checkMessage = checkMessage;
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

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getImgFile() {
            return imgFile;
        }

        public void setImgFile(String imgFile) {
            this.imgFile = imgFile;
        }

        public String getHasPassed() {
            return hasPassed;
        }

        public void setHasPassed(String hasPassed) {
            this.hasPassed = hasPassed;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
    /**
     * Same inner-class and BaseBean arrangement as Logo, with every field defaulted so no getter
     * returns null on a fresh instance. Boolean fields named isX are read by isX() but written by
     * setX(boolean) without the prefix, for example isLock through setLock. hasLogo is read
     * through isHasLogo(). Renaming a field here means updating its accessor pair by hand.
     */
    public class CpMain extends BaseBean{
        private String id = "";
        private String regDate = "";
        /**
         * The getter keeps the is-prefix as isDefaultPassword(), but the setter drops it as
         * setDefaultPassword(boolean).
         */
        private boolean isDefaultPassword = false;
        private String name = "";
        private boolean isLock = false;
        private String remainPoint = "";
        /**
         * The int ids dcCompanyKindId and dcCompanySizeId sit beside their String labels
         * companyKind and companySize. The class does not keep each pair consistent, so setting
         * one leaves the other as it was. dcRegionId, unlike these two, is held as a String.
         */
        private int dcCompanyKindId = 0;
        private String companyKind = "";
        private int dcCompanySizeId = 0;
        private String companySize="";
        private String dcRegionId = "";
        private String region = "";
        private String address = "";
        private String homePage = "";
        private String brief = "";
        private boolean hasLogo = false;
        private int maxUserNumber = 0;
        private int maxJobNumber = 0;
        private boolean isAgent = false;
        /**
         * isLimitLogin is an int, not a boolean like the other is-fields. Its getter is therefore
         * getIsLimitLogin(), and it can hold any int, not just two states.
         */
        private int isLimitLogin = 0;
        private int memberType = 0;
        private String refreshDate = "";
        private String lastLoginDate = "";
        private String lastLoginIP = "";
        /**
         * lng and lat are boxed Double values defaulting to 0.0. A setter can store null, and
         * unboxing that null into a primitive double throws NullPointerException. A stored 0.0
         * reads the same as the default.
         */
        private Double lng = 0.0;
        private Double lat = 0.0;
        private String secondId = "";
        private boolean isProtect = false;
        private String replyRate = "";
        private String h5Mode = "";
        /**
         * realName is an int rather than a boolean, defaulting to 0, so it can hold more than two
         * values.
         */
        private int realName = 0;
        private String logoFile = "";
        private String autoReplyConfirm = "";
        /**
         * dcIndustryIds is one String, not a list, so any splitting into parts is left to the
         * caller. industry beside it is likewise a single String.
         */
        private String dcIndustryIds = "";
        private String industry = "";
        private boolean isCold = false;
        /**
         * realNameTryCount is a plain int with no bound and no increment logic here; only the
         * setter changes it. Its accessors come first in the class, ahead of id's.
         */
        private int realNameTryCount = 0;

        public int getRealNameTryCount() {
            return realNameTryCount;
        }

        public void setRealNameTryCount(int realNameTryCount) {
            this.realNameTryCount = realNameTryCount;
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

        public boolean isDefaultPassword() {
            return isDefaultPassword;
        }

        public void setDefaultPassword(boolean defaultPassword) {
            isDefaultPassword = defaultPassword;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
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

        public int getDcCompanyKindId() {
            return dcCompanyKindId;
        }

        public void setDcCompanyKindId(int dcCompanyKindId) {
            this.dcCompanyKindId = dcCompanyKindId;
        }

        public String getCompanyKind() {
            return companyKind;
        }

        public void setCompanyKind(String companyKind) {
            this.companyKind = companyKind;
        }

        public int getDcCompanySizeId() {
            return dcCompanySizeId;
        }

        public void setDcCompanySizeId(int dcCompanySizeId) {
            this.dcCompanySizeId = dcCompanySizeId;
        }

        public String getCompanySize() {
            return companySize;
        }

        public void setCompanySize(String companySize) {
            this.companySize = companySize;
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

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public boolean isHasLogo() {
            return hasLogo;
        }

        public void setHasLogo(boolean hasLogo) {
            this.hasLogo = hasLogo;
        }

        public int getMaxUserNumber() {
            return maxUserNumber;
        }

        public void setMaxUserNumber(int maxUserNumber) {
            this.maxUserNumber = maxUserNumber;
        }

        public int getMaxJobNumber() {
            return maxJobNumber;
        }

        public void setMaxJobNumber(int maxJobNumber) {
            this.maxJobNumber = maxJobNumber;
        }

        public boolean isAgent() {
            return isAgent;
        }

        public void setAgent(boolean agent) {
            isAgent = agent;
        }

        public int getIsLimitLogin() {
            return isLimitLogin;
        }

        public void setIsLimitLogin(int isLimitLogin) {
            this.isLimitLogin = isLimitLogin;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getRefreshDate() {
            return refreshDate;
        }

        public void setRefreshDate(String refreshDate) {
            this.refreshDate = refreshDate;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getLastLoginIP() {
            return lastLoginIP;
        }

        public void setLastLoginIP(String lastLoginIP) {
            this.lastLoginIP = lastLoginIP;
        }

        public Double getLng() {
            return lng;
        }

        public void setLng(Double lng) {
            this.lng = lng;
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

        public void setProtect(boolean protect) {
            isProtect = protect;
        }

        public String getReplyRate() {
            return replyRate;
        }

        public void setReplyRate(String replyRate) {
            this.replyRate = replyRate;
        }

        public String getH5Mode() {
            return h5Mode;
        }

        public void setH5Mode(String h5Mode) {
            this.h5Mode = h5Mode;
        }

        public int getRealName() {
            return realName;
        }

        public void setRealName(int realName) {
            this.realName = realName;
        }

        public String getLogoFile() {
            return logoFile;
        }

        public void setLogoFile(String logoFile) {
            this.logoFile = logoFile;
        }

        public String getAutoReplyConfirm() {
            return autoReplyConfirm;
        }

        public void setAutoReplyConfirm(String autoReplyConfirm) {
            this.autoReplyConfirm = autoReplyConfirm;
        }

        public String getDcIndustryIds() {
            return dcIndustryIds;
        }

        public void setDcIndustryIds(String dcIndustryIds) {
            this.dcIndustryIds = dcIndustryIds;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public boolean isCold() {
            return isCold;
        }

        public void setCold(boolean cold) {
            isCold = cold;
        }
    }
}
