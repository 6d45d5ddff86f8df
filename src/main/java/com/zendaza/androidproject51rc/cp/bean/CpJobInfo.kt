package com.zendaza.androidproject51rc.cp.bean

import com.zendaza.androidproject51rc.base.CommonUtils

import java.util.Calendar
import java.util.Date

class CpJobInfo {
    var caMainID = 0
    var cpMainID = 0
    var code = ""
    var id = 0
    var name = ""
    var dcJobTypeMinorID = 0
    var needNum = -1
    var regionID = 0
    var lat = "0.0"
    var lng = "0.0"
    var responsibility = ""
    var demand = ""
    var educationID = 0
    var minExperience = -1
    var dcSalaryID = 0
    var dcSalaryMaxID = 0
    var minAge = 99
    var maxAge = 99
    var welfare = ""
    var tags = ""
    var address = ""
    var employType = 0
    var jobTemplateID = 0
    var issueEnd: Date?
    var viewNum = 0
    var applyNum = 0
    var recommend = "0000000"
    var regionName = ""
    var educationName = ""
    var jobTypeID = 0
    var jobTypeName = ""
    var jobTypeMinorName = ""
    var negotiable = 0
    var needNumName = ""
    var experienceName = ""
    var salaryName = ""
    var salaryMaxName = ""
    var employTypeName = ""
    var welfareName = ""


    init {
        // default end of publication: two months from now
        val date = Calendar.getInstance()
        date.time = Date()
        // Calendar is lenient by default, so month 10 + 2 rolls into January of the next year, and
        // day 31 can spill into the following month.
        date.set(Calendar.MONTH, date.get(Calendar.MONTH) + 2)
        issueEnd = date.time

        // one "0" flag per welfare item, comma separated
        CommonUtils.defaultWelfareItems().forEach { item -> welfare += ",0" }
        // With no welfare items, welfare stays empty and the substring is skipped.
        if (welfare.isNotEmpty())
            // Drops the leading comma; three welfare items give "0,0,0".
            welfare = welfare.substring(1)
    }
}
