/*
 * Holds one job posting as the job editor edits it: code-and-name pairs for type, region,
 * education, experience, salary, headcount and employment type, plus free text and coordinates
 * kept as strings. The constructor fills two derived defaults: an end date two months ahead, and a
 * welfare flag string sized to the default welfare list. The method-style accessors read and write
 * the same backing properties, so a value set either way is seen by both.
 */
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


    /**
     * issueEnd has no initializer, so this block must assign it. welfare is still empty here, so
     * the appends below build it from scratch.
     */
    init {
        // default end of publication: two months from now
        val date = Calendar.getInstance()
        date.time = Date()
        // Calendar is lenient by default, so a month past December rolls into the next year: from
        // November, month 10 plus 2 is 12, which is read as January. A day that the target month
        // lacks, such as the 31st in February, spills into the following month.
        date.set(Calendar.MONTH, date.get(Calendar.MONTH) + 2)
        issueEnd = date.time

        // one "0" flag per welfare item, comma separated
        CommonUtils.defaultWelfareItems().forEach { item -> welfare += ",0" }
        // With no welfare items, welfare stays empty and the substring is skipped.
        if (welfare.isNotEmpty())
            // Drops the leading comma: three items give ",0,0,0", which becomes "0,0,0".
            welfare = welfare.substring(1)
    }

    // cp1
    // The names the job editor (CpJobEditActivity) and its loaders read and write: the main job
    // type is dcJobTypeID, the second one dcJobTypeIDMinor, the salary dcSalaryID..dcSalaryMaxID,
    // the recommended days PushFreq.
    fun jobId() = id
    fun jobName() = name
    fun setJobName(value: String) { name = value }
    fun mainJobTypeId() = jobTypeID
    fun setMainJobType(value: Int) { jobTypeID = value }
    fun mainJobTypeName() = jobTypeName
    fun secondJobTypeId() = dcJobTypeMinorID
    fun setSecondJobType(value: Int) { dcJobTypeMinorID = value }
    fun secondJobTypeName() = jobTypeMinorName
    fun neededNumCode() = needNum
    @JvmName("setNeedNumCode") fun setNeedNum(value: Int) { needNum = value }
    fun neededNumName() = needNumName
    fun employTypeCode() = employType
    @JvmName("setEmployTypeCode") fun setEmployType(value: Int) { employType = value }
    fun employTypeName() = employTypeName
    fun regionId() = regionID
    fun setRegionId(value: Int) { regionID = value }
    fun regionName() = regionName
    fun latitude() = lat
    fun setLatitude(value: String) { lat = value }
    fun longitude() = lng
    fun setLongitude(value: String) { lng = value }
    fun address() = address
    @JvmName("setAddressText") fun setAddress(value: String) { address = value }
    /**
     * Falls back to the current time if issueEnd has been set to null through the property; the
     * constructor on its own never leaves it null.
     */
    fun endDate() = issueEnd ?: Date()
    fun setEndDate(value: Date) { issueEnd = value }
    fun degreeCode() = educationID
    fun setDegree(value: Int) { educationID = value }
    fun degreeName() = educationName
    fun expCode() = minExperience
    fun setExp(value: Int) { minExperience = value }
    fun expName() = experienceName
    fun minAge() = minAge
    @JvmName("setMinAgeCode") fun setMinAge(value: Int) { minAge = value }
    fun maxAge() = maxAge
    @JvmName("setMaxAgeCode") fun setMaxAge(value: Int) { maxAge = value }
    fun responsibility() = responsibility
    @JvmName("setResponsibilityText") fun setResponsibility(value: String) { responsibility = value }
    fun demand() = demand
    @JvmName("setDemandText") fun setDemand(value: String) { demand = value }
    fun negotiable() = negotiable
    @JvmName("setNegotiableCode") fun setNegotiable(value: Int) { negotiable = value }
    /**
     * Returns the welfare string as stored: the flags built in init, unless setWelfare has
     * replaced it.
     */
    fun welfareId() = welfare
    @JvmName("setWelfareId") fun setWelfare(value: String) { welfare = value }
    fun welfareName() = welfareName
    fun jobTags() = tags
    @JvmName("setJobTags") fun setTags(value: String) { tags = value }
    fun recommendDays() = recommend
    fun setRecommendDays(value: String) { recommend = value }
    fun salaryCode() = dcSalaryID
    fun setMinSalary(value: Int) { dcSalaryID = value }
    fun salaryMinName() = salaryName
    fun salaryMaxCode() = dcSalaryMaxID
    fun setMaxSalary(value: Int) { dcSalaryMaxID = value }
    fun salaryMaxName() = salaryMaxName
    fun jobTemplateId() = jobTemplateID
    fun setJobTemplateId(value: Int) { jobTemplateID = value }
    fun setCaMainId(value: Int) { caMainID = value }
    fun setCpMainId(value: Int) { cpMainID = value }
    fun setCpCode(value: String) { code = value }
}
