package com.zendaza.androidproject51rc.pa.bean

import java.util.Date

/**
 * A test a company invited the job seeker to (BusinessAssessmentFragment): statusCode "0" not started, "1" started,
 * else done (statusText says which); the notice page is keyed by cpInviteId, the test page by testLogId.
 */
class AssessmentItem {
    var cpLogoUrl: String? = null
    var cpName = ""
    var name = ""
    var startTime: Date? = null
    var endTime: Date? = null
    var timeRemark = ""
    var statusText = ""
    var statusCode = ""
    var assessTypeId = ""
    var cpInviteId = ""
    var testLogId = ""
}
