package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

class CpLogoInfo {
    var id = 0
    var cpMainID = 0
    var imgPath = ""
    /**
     * Both dates default to null and stay so until assigned.
     */
    var addDate: Date? = null
    var hasPassed = ""
    var checkMsg = ""
    var checkDate: Date? = null

    // The names the logo and environment screens (CpLogoActivity, CpEnvironmentActivity) read
    val auditStatus get() = hasPassed
    val auditReason get() = checkMsg
    val logoPath get() = imgPath
    val imageUrl get() = imgPath
    val status get() = hasPassed
}
