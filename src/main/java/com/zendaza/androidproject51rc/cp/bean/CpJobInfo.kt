package com.zendaza.androidproject51rc.cp.bean

import com.zendaza.androidproject51rc.base.Common

import java.util.Calendar
import java.util.Date

class CpJobInfo {
    var caMainID = 0
    var cpMainID = 0
    var Code = ""
    var Id = 0
    var Name = ""
    var dcJobTypeMinorID = 0
    var NeedNum = -1
    var RegionID = 0
    var Lat = "0.0"
    var Lng = "0.0"
    var Responsibility = ""
    var Demand = ""
    var EducationID = 0
    var MinExperience = -1
    var dcSalaryID = 0
    var dcSalaryMaxID = 0
    var MinAge = 99
    var MaxAge = 99
    var Welfare = ""
    var Tags = ""
    var Address = ""
    var EmployType = 0
    var jobTemplateID = 0
    var IssueEnd: Date
    var ViewNum = 0
    var ApplyNum = 0
    var Recommend = "0000000"
    var RegionName = ""
    var EducationName = ""
    var JobTypeID = 0
    var JobTypeName = ""
    var JobTypeMinorName = ""
    var Negotiable = 0
    var NeedNumName = ""
    var ExperienceName = ""
    var SalaryName = ""
    var SalaryMaxName = ""
    var EmployTypeName = ""
    var WelfareName = ""


    init {
        // default end of publication: two months from now
        val date = Calendar.getInstance()
        date.time = Date()
        // Calendar is lenient by default, so month 10 + 2 rolls into January of the next year, and
        // day 31 can spill into the following month.
        date.set(Calendar.MONTH, date.get(Calendar.MONTH) + 2)
        IssueEnd = date.time

        // one "0" flag per welfare item, comma separated
        Common.getAllWelfare().forEach { item -> Welfare += ",0" }
        // With no welfare items, Welfare stays empty and the substring is skipped.
        if (Welfare.isNotEmpty())
            // Drops the leading comma; three welfare items give "0,0,0".
            Welfare = Welfare.substring(1)
    }
}
