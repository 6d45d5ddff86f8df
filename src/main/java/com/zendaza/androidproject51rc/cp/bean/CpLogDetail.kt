/*
 * Holds one job log entry with its reply status and added date.
 */
package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

class CpLogDetail {
    var id = 0
    var jobID = 0
    var name = ""
    var replyStatus=0
    var addDate: Date?=null
}
