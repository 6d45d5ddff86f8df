/*
 * Holds one invitation record: the candidate's résumé fields, the job it was sent for and the
 * reply state. The read-only aliases below return the stored fields unchanged, under the names the
 * invitation list reads.
 */
package com.zendaza.androidproject51rc.cp.bean

import java.util.Date

class CpInvite {

    var id = 0
    var cvMainID = 0
    var cvMatch = 0
    var gender = false
    var isJobDelete = false
    var jobID = 0

    var jobName = ""
    var paName = ""
    var birthday = ""
    var degreeName = ""
    var livePlaceName = ""
    var jobRegionName = ""
    var relatedWorkYears = 0

    var replyStatus = 0
    var addDate: Date? = null
    var isJobApply = false
    var smsMsg = ""

    // cp2b
    // The names the invitation list (CpInviteInviteLayout) reads
    val inviteId get() = id
    val cvMainId get() = cvMainID
    val status get() = replyStatus
    /**
     * A true gender value is reported as female.
     */
    fun isFemale() = gender
    val birthDate get() = birthday
    val education get() = degreeName
    val workYears get() = relatedWorkYears
    val cityName get() = livePlaceName
    val matchPercent get() = cvMatch
    val jobTitle get() = jobName
    val jobDeleted get() = isJobDelete
    // the job's region, shown after the job's name
    val jobStatus get() = jobRegionName
}
