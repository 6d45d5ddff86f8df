package com.zendaza.androidproject51rc.pa.bean

/**
 * One test of the talent assessment list (TalentAssessmentActivity): status "1" bought, hasTest "1" started,
 * oneMinuteFlag "1" the one-minute CV is done; price "0" or empty is free; the first item carries the list's top image.
 */
class TalentAssessmentItem {
    var id = ""
    var name = ""
    var description = ""
    var price = ""
    var status = ""
    var hasTest = ""
    var oneMinuteFlag = ""
    var indexImageUrl = ""
}
