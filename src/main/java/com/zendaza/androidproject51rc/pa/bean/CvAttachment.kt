/*
 * Mutable record of an attachment's ids, file path, name and two nullable dates.
 */
package com.zendaza.androidproject51rc.pa.bean

import java.util.Date

class CvAttachment {
    var id:Int=0
    var cvMainID:Int=0
    var FilePath:String=""
    var FileName:String=""
    var AddDate:Date?=null
    var VerifyDate:Date?=null
}
