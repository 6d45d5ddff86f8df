/*
 * Result of checking a password-recovery code. It gives the uniqueId credential for the later
 * reset step, plus the account's username and company name.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 找回密码验证码校验结果
 */
public class VerifyCodeBean extends BaseBean {
    private String uniqueId = "";//重置密码凭证
    private String username = "";//用户名
    private String companyName = "";//企业名称

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUsername() {
        return username;
    }

    public String getCompanyName() {
        return companyName;
    }
}
