/*
 * A generic operation result: a success flag that starts false, a message explaining why an action
 * is unavailable, and interview-invitation preview text.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 通用操作结果（两端多个接口共用）
 */
public class SuccessBean extends BaseBean {
    private boolean success = false;//操作是否成功
    private String disableInfo = "";//不能操作时的提示
    private String inviteInfo = "";//面试邀请预览信息

    public boolean isSuccess() {
        return success;
    }

    public String getDisableInfo() {
        return disableInfo;
    }

    public String getInviteInfo() {
        return inviteInfo;
    }
}
