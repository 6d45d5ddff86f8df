/*
 * Represents one system message. The text fields start as "" and are exposed through getters only,
 * so they keep those defaults unless filled from outside these methods. status alone has a setter.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业系统消息
 */
public class ChatSystemMessageListBean extends BaseBean {
    private String operate = "";//消息类别，如企业认证、招聘会、付款提醒、网站消息
    private String operateId = "";//相关记录ID
    private String content = "";//消息内容
    private String url = "";//链接
    private String addDate = "";//消息时间
    /**
     * status is the single field with a setter, so it can be changed after the message is loaded
     * without rebuilding the bean.
     */
    private boolean status = false;//招聘会是否已报名

    public String getOperate() {
        return operate;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getAddDate() {
        return addDate;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
