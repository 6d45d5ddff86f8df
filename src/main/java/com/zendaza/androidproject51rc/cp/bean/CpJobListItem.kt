package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

class CpJobListItem {
    var id = 0
    var cpMainID = 0
    var jobName = ""
    var applyCount = 0
    /**
     * All three dates default to null; readers must check before using them.
     */
    var beginDate: Date? = null
    var refreshDate: Date? = null
    var endDate: Date? = null

    // The names the job list page (CpJobListLayout) reads
    val startDate get() = beginDate
    val refreshTime get() = refreshDate
}
