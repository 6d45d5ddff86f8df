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
    // cp3b
    // The names the account list and the account editor (CpAccountListLayout, CpAccountEditActivity)
    // read and write; the *Public switches are the inverse of the stored hide flags
    val caType get() = accountType
    val caUserName get() = userName
    val caName get() = name
    var namePublic get() = 1 - intNameHide
        set(value) { intNameHide = 1 - value }
    var mobilePublic get() = 1 - intMobileHide
        set(value) { intMobileHide = 1 - value }
    var telPublic get() = 1 - intPhoneHide
        set(value) { intPhoneHide = 1 - value }
    var gender get() = intGender
        set(value) { intGender = value }
    var dept get() = strDept
        set(value) { strDept = value }
    var title get() = strTitle
        set(value) { strTitle = value }
    var telAreaCode get() = strTelAreaNo
        set(value) { strTelAreaNo = value }
    var telMain get() = strTelPhoneNo
        set(value) { strTelPhoneNo = value }
    var telExt get() = strTelExt
        set(value) { strTelExt = value }
    var faxAreaCode get() = strFaxAreaNo
        set(value) { strFaxAreaNo = value }
    var faxMain get() = strFaxPhoneNo
        set(value) { strFaxPhoneNo = value }
    var faxExt get() = strFaxExt
        set(value) { strFaxExt = value }
    var qq get() = strQQ
        set(value) { strQQ = value }
    var wechat get() = strWeChat
        set(value) { strWeChat = value }
    var mobileNotice get() = intReceiveSms
        set(value) { intReceiveSms = value }
    var recommendId get() = intEmailSentType
        set(value) { intEmailSentType = value }
    var cpMainId get() = cpMainID
        set(value) { cpMainID = value }
    var caMainId get() = caMainID
        set(value) { caMainID = value }
    var cpCode get() = strCode
        set(value) { strCode = value }
}
