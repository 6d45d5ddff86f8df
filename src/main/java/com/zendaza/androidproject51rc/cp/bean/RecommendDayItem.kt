package com.zendaza.androidproject51rc.cp.bean

/**
 * One weekday of a job's recommendation plan (CpJobRecommendSelect): its number ("一".."七"),
 * its label ("星期一".."星期天") and whether it is picked.
 */
class RecommendDayItem(val dayNumber: String, val weekDayLabel: String) {
    var isSelected = false
}
