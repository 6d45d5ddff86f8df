package com.zendaza.androidproject51rc.company.bean

/**
 * 面试日程的一天：日期（yyyy-MM-dd）、年份（yyyy-）、日、星期、面试数、是否选中
 */
class InterviewDateBean(
    var dateStr: String,//日期
    var yearMonth: String,//年份
    var day: String,//日
    var week: String,//星期
    var num: Int,//当天的面试数
    @get:JvmName("isSelected")
    var selected: Boolean//是否选中
) : BaseBean()
