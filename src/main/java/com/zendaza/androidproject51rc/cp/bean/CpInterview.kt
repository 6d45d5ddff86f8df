package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

/**
 * <p>描述：招聘会员发送的需要通知面试人员面试的一条通知 </p>
 */
class CpInterview {


    /**
     * 面试表序号
     */
    var id: Int = 0
    /**
     * Strings default to empty rather than null.
     */
    var code: String= ""
    var caMainID: Int = 0
    var cvMainID: Int = 0
    var cpMainID: Int = 0
    var jobID: Int = 0
    /**
     * 发送的模板的序号
     */
    var templateID: Int = 0
    /**
     * The two dates are the only nullable fields; both stay null until assigned.
     */
    var addDate: Date?= null
    /**
     * 发送的模板的内容
     */
    var title: String= ""
    var jobName: String= ""
    /**
     * 面试时间
     */
    var interviewDate: String= ""
    /**
     * 面试地点
     */
    var interviewPlace: String= ""
    /**
     * 招聘负责人
     */
    var linkMan: String= ""
    /**
     * 联系电话
     */
    var telPhone: String= ""
    /**
     * 备注
     */
    var remark: String= ""
    /**
     * 是否已回复
     */
    var reply: Int = 0
    /**
     * 发送人姓名
     */
    var paName: String= ""
    /**
     * 发送人生日
     */
    var birthday: String= ""
    var gender: Boolean = false
    /**
     * 候选人原来回复的内容
     */
    var replyMessage: String= ""
    /**
     * 已发送面试通知次数
     */
    var interviewCount: Int = 0
    /**
     * Starts at -1, unlike the other Int fields, so an unset result can be told apart from 0.
     */
    var result:Int = -1
    var resultDate: Date?= null
    /**
     * 是否发送的短信
     */
    var intSendSms: Int = 0
    /**
     * 短信内容
     */
    var smsMsg: String= ""
    /**
     * 学历
     */
    var degreeName: String= ""
    /**
     * 居住地
     */
    var livePlaceName: String= ""
    /**
     * 期望工作地
     */
    var jobRegionName: String= ""
    /**
     * 有效工作年数
     */
    var relatedWorkYears: Int = 0


    var isJobDelete: Boolean = false

    // The names the interview screen (CpInterviewMainActivity) reads
    val replyStatus get() = reply
    val replyReason get() = replyMessage
    val workYears get() = relatedWorkYears
    val noticeDate get() = addDate
    val replyResult get() = result
    val replyDate get() = resultDate

    // cp2b
    // The names the interview send screen, the interview list and the interview detail read
    var cvMainId: Int get() = cvMainID; set(v) { cvMainID = v }
    var caMainId: Int get() = caMainID; set(v) { caMainID = v }
    var cpMainId: Int get() = cpMainID; set(v) { cpMainID = v }
    var cpCode: String get() = code; set(v) { code = v }
    var jobId: Int get() = jobID; set(v) { jobID = v }
    var templateId: Int get() = templateID; set(v) { templateID = v }
    var date: String get() = interviewDate; set(v) { interviewDate = v }
    var address: String get() = interviewPlace; set(v) { interviewPlace = v }
    var linkman: String get() = linkMan; set(v) { linkMan = v }
    var tel: String get() = telPhone; set(v) { telPhone = v }
    var sms: Int get() = intSendSms; set(v) { intSendSms = v }
    val name get() = title
    val interviewId get() = id
    // the detail names its row by the interview's ID (0 when nothing came back)
    val cvId get() = id
    val cvName get() = paName
    val isFemale get() = gender
    val birthDay get() = birthday
    val education get() = degreeName
    val degree get() = degreeName
    val experienceYears get() = relatedWorkYears
    val residence get() = livePlaceName
    var salary = ""
    val interviewTime get() = interviewDate
    val isJobDeleted get() = isJobDelete
    val jobDeleted get() = isJobDelete
    // the job's region, shown after the job's name
    val jobStatus get() = jobRegionName
    val jobRemark get() = jobRegionName
    val smsNotice get() = smsMsg
}
