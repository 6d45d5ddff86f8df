/*
 * Holds data for a company login or register step as plain fields with getters and setters and no
 * logic of its own: a few strings, a list of Account entries and three nested objects. No field
 * has an initializer, so every String, the list and each nested object read as null until a setter
 * fills them, and callers must check for null before use. The four nested types are non-static
 * inner classes, so every instance of them is tied to an enclosing CpLoginOrRegisterBean.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.List;

public class CpLoginOrRegisterBean extends BaseBean {
    private String token;
    private String go;
    /**
     * getAccount hands back this same List object rather than a copy, so adding to or clearing the
     * returned list changes the bean. The field stays null when never set, which callers must
     * treat apart from an empty list.
     */
    private List<Account> account;
    private String errorInfo;//输入的注册信息如果有错误时显示的错误信息
    /**
     * limitLogin, realNameLimit and subSite each hold one nested object, not a list, so a bean
     * keeps at most one of each. Any of them may be null while the others are set.
     */
    private LimitLogin limitLogin;
    private RealNameLimit realNameLimit;
    private SubSite subSite;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public List<Account> getAccount() {
        return account;
    }

    public void setAccount(List<Account> account) {
        this.account = account;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public LimitLogin getLimitLogin() {
        return limitLogin;
    }

    public void setLimitLogin(LimitLogin limitLogin) {
        this.limitLogin = limitLogin;
    }

    public RealNameLimit getRealNameLimit() {
        return realNameLimit;
    }

    public void setRealNameLimit(RealNameLimit realNameLimit) {
        this.realNameLimit = realNameLimit;
    }

    public SubSite getSubSite() {
        return subSite;
    }

    public void setSubSite(SubSite subSite) {
        this.subSite = subSite;
    }

    /**
     * Non-static inner class: creating one outside this bean takes the form bean.new Account(),
     * and each instance keeps a hidden reference to its enclosing bean. id is an int and reads 0
     * when unset, while companyId is a String and reads null.
     */
    public class Account{
        private int id;
        private String username;
        private String companyName;
        private String companyId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
    }

    /**
     * Pairs a name string with a URL string. Both start null, and the URL is not checked or parsed
     * when set.
     */
    public class SubSite{
        private String subSiteName;
        private String subSiteUrl;

        public String getSubSiteUrl() {
            return subSiteUrl;
        }

        public void setSubSiteUrl(String subSiteUrl) {
            this.subSiteUrl = subSiteUrl;
        }

        public String getSubSiteName() {
            return subSiteName;
        }

        public void setSubSiteName(String subSiteName) {
            this.subSiteName = subSiteName;
        }
    }

    /**
     * The String field limitLogin has the same name as the outer bean's LimitLogin field. Inside
     * this class the bare name means the String, and the outer object is reached only as
     * CpLoginOrRegisterBean.this.limitLogin. The two getLimitLogin methods likewise return a
     * String or a LimitLogin depending on the receiver.
     */
    public class LimitLogin{
        private String limitLogin;
        private String consultantId;
        private String consultantMobile;
        private String cpMainId;
        private String mobile;

        public String getLimitLogin() {
            return limitLogin;
        }

        public void setLimitLogin(String limitLogin) {
            this.limitLogin = limitLogin;
        }

        public String getConsultantId() {
            return consultantId;
        }

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        public String getConsultantMobile() {
            return consultantMobile;
        }

        public void setConsultantMobile(String consultantMobile) {
            this.consultantMobile = consultantMobile;
        }

        public String getCpMainId() {
            return cpMainId;
        }

        public void setCpMainId(String cpMainId) {
            this.cpMainId = cpMainId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Thirteen String fields, all null until set. Inside this class, account is a single String
     * that hides the outer List<Account> account, and realNameLimit hides the outer field of the
     * same name. For that reason getAccount on this type and on the outer bean return unrelated
     * types.
     */
    public class RealNameLimit{
        private String id;
        private String payMethodId;
        private String receiver;
        private String account;
        private String bankName;
        private String jointNo;
        private String name;
        private String realNameMoney;
        private String mobile;
        private String cpMainId;
        private String consultantMobile;
        private String serviceTelephone;
        private String realNameLimit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayMethodId() {
            return payMethodId;
        }

        public void setPayMethodId(String payMethodId) {
            this.payMethodId = payMethodId;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getJointNo() {
            return jointNo;
        }

        public void setJointNo(String jointNo) {
            this.jointNo = jointNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealNameMoney() {
            return realNameMoney;
        }

        public void setRealNameMoney(String realNameMoney) {
            this.realNameMoney = realNameMoney;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCpMainId() {
            return cpMainId;
        }

        public void setCpMainId(String cpMainId) {
            this.cpMainId = cpMainId;
        }

        public String getConsultantMobile() {
            return consultantMobile;
        }

        public void setConsultantMobile(String consultantMobile) {
            this.consultantMobile = consultantMobile;
        }

        public String getServiceTelephone() {
            return serviceTelephone;
        }

        public void setServiceTelephone(String serviceTelephone) {
            this.serviceTelephone = serviceTelephone;
        }

        public String getRealNameLimit() {
            return realNameLimit;
        }

        /**
         * As with every setter in the four inner types, this stores the given value as is, null
         * included, and returns void, so calls cannot be chained.
         */
        public void setRealNameLimit(String realNameLimit) {
            this.realNameLimit = realNameLimit;
        }
    }
}
