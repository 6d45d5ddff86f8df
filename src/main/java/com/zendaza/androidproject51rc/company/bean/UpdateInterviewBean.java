package com.zendaza.androidproject51rc.company.bean;

/**
 * 修改面试邀请的结果：与发起面试邀请返回的InterviewBean同一结构（是否接收短信、短信剩余数量、短信内容…）
 */
public class UpdateInterviewBean extends InterviewBean {
}
