/*
 * Reports how many users a checked phone number is verified for.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 手机号验证结果
 */
public class MobileCheckBean extends BaseBean {
    private int userCount = 0;//该手机号认证的用户数

    public int getUserCount() {
        return userCount;
    }
}
