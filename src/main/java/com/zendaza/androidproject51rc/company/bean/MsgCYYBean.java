/*
 * One saved chat quick-reply phrase, held as read-only text.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 聊天常用语
 */
public class MsgCYYBean extends BaseBean {
    private String msg = "";//常用语内容

    public String getMsg() {
        return msg;
    }
}
