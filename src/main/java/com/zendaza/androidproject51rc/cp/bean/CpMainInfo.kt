package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

/**
 * The company account's main record as GetCpMainInfo returns it: the company (TableCp), the
 * account holder (TableCa), unread interview replies (TableNoViewInfo) and the membership quotas
 * (TableVipInfo). vipDate stays null until set.
 */
class CpMainInfo {
    var caMainID = 0
    var consultantID = 0
    var cpMainID = 0
    var cpName = ""
    var isInfoComplete = false
    var isRealName = false
    var logoPath = ""
    var memberType = 0
    var secondID = ""
    var cpH5Mould = 1
    var isJobRefreshOld = false
    var intMaxJobNum = 0
    var replyRate = ""
    var caName = ""
    var mobile = ""
    var mobileCer = false
    var hasSafePassword = false
    var interviewReplyCount = 0
    var remainCvCnt = 0
    var remainRefreshCnt = 0
    var remainSmsCnt = 0
    var useSmsCnt = 0
    var vipDate: Date? = null
    var cpRefreshCnt = 0

    // The names the main screen's "my" tab (CpMainMyLayout) reads.
    var accountType = ""
    var callType = 0
    val advisorID get() = consultantID
    val isBasicInfoComplete get() = isInfoComplete
    val isMobileVerified get() = mobileCer
    val logoUrl get() = logoPath
    val h5PageId get() = secondID
    val mouldType get() = cpH5Mould
    val maxJobNum get() = intMaxJobNum
    val refreshType get() = isJobRefreshOld
    val jobRefreshNum get() = remainRefreshCnt
    val jobRefreshQuota get() = cpRefreshCnt
    val remainResumeNum get() = remainCvCnt
    val smsRemainNum get() = remainSmsCnt
    val smsSentNum get() = useSmsCnt
    val vipEndDate get() = vipDate
    val safePassword get() = hasSafePassword
}
