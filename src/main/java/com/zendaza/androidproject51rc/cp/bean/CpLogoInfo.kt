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
}
