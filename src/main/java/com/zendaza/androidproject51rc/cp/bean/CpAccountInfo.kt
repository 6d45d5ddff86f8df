package com.zendaza.androidproject51rc.cp.bean

/**
 * Holder with no validation. Hide and SMS flags default to 1, intGender to -1.
 */
class CpAccountInfo {
    var id = 0
    var accountType = 0
    var userName = ""
    var name = ""
    var email = ""
    var mobile = ""
    var intGender = -1
    var strTitle = ""
    var strDept = ""
    var strTelAreaNo = ""
    var strTelPhoneNo = ""
    var strTelExt = ""
    var strFaxAreaNo = ""
    var strFaxPhoneNo = ""
    var strFaxExt = ""
    var intPhoneHide = 1
    var intNameHide = 1
    var intMobileHide = 1
    var intReceiveSms = 1
    var strQQ = ""
    var strWeChat = ""
    var isCvAllocate = false
    var intQuota = 0
    var isPaused = false
    var cpMainID = 0
    var caMainID = 0
    var intEmailSentType = 0
    var intUsedQuota = 0
    var strCode = ""

    // cp1
    // The names the quota page (CpCaQuotaLayout) reads: the role is the account type (1 管理员),
    // the row starts with the user name, an account with CVs allocated has its own quota.
    val role get() = accountType
    val prefix get() = userName
    val paused get() = isPaused
    val hasOwnQuota get() = isCvAllocate
    val quota get() = intQuota
    val usedQuota get() = intUsedQuota
}
