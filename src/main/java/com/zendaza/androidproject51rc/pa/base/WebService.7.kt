package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.pa.bean.JobSearchCondition
import com.zendaza.androidproject51rc.pa.bean.JobSearchResult
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

class WebService {
    /**
     * Map search that fills the job rows plus the job type and region filter lists from one reply.
     * Returns null when the service reply is null.
     */
    fun getJobListByMapSearch(jobSearchCondition: JobSearchCondition): JobSearchResult? {
        val jobSearchResult = JobSearchResult()
        val jobList = ArrayList<JobListItem>()
        val jobTypeFilter = ArrayList<Dictionary>()
        val jobRegionFilter = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        // lng and lat are sent as text. The other inputs are passed with their own types.
        htInput["lng"] = "" + jobSearchCondition.lng
        htInput["lat"] = "" + jobSearchCondition.lat
        htInput["Distance"] = jobSearchCondition.distance
        htInput["jobType"] = jobSearchCondition.jobTypeID
        htInput["salary"] = jobSearchCondition.salaryID
        htInput["experience"] = jobSearchCondition.workExperienceID
        htInput["education"] = jobSearchCondition.educationID
        htInput["employType"] = jobSearchCondition.employTypeID
        htInput["pageNumber"] = jobSearchCondition.pageNo
        htInput["companySize"] = jobSearchCondition.companySizeID
        htInput["welfare"] = jobSearchCondition.welfare
        htInput["isOnline"] = jobSearchCondition.onlineStatus
        val soapObject =
            GetWebServiceResult("GetJobListByMapSearch", htInput)
        if (soapObject != null) {
            // A reply with no "JobName" anywhere returns a fresh empty result, so the type and
            // region filters are dropped as well. Null is returned only when the service reply
            // itself is null.
            if (soapObject.toString().indexOf("JobName") == -1) return JobSearchResult()
            // This descends the fixed path property 0, then 1, then 0 to reach the row list. A
            // reply of another shape throws ClassCastException, which nothing here catches.
            var resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            // resSoap1 keeps the row container because resSoap is reassigned to each row inside
            // the loop.
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            // Rows are told apart only by their property name. Rows with names not matched below
            // are skipped.
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "dtJobList") {
                    val item = JobListItem()
                    // jobID and ID both take the same "ID" field.
                    item.jobID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.logoUrl = getResult(resSoap, "LogoUrl")
                    item.jobName = getResult(resSoap, "JobName")
                    item.cpName = getResult(resSoap, "cpName")
                    item.cpMainID = Common.toInt(getResult(resSoap, "cpMainID"), 0)
                    // Two salary IDs map to fixed labels. Any other ID joins minimum and maximum,
                    // e.g. "5000" and "8000" give "5000-8000".
                    if (getResult(resSoap, "dcSalaryID") == "100") {
                        item.salary = "面议"
                    } else if (getResult(resSoap, "dcSalaryID") == "16") {
                        item.salary = "50K以上"
                    } else {
                        item.salary =
                            getResult(resSoap, "dcSalary") + "-" + getResult(resSoap, "dcSalaryMax")
                    }
                    item.top = Common.toBoolean(getResult(resSoap, "IsTop"))
                    item.online = Common.toBoolean(getResult(resSoap, "IsOnline"))
                    item.refreshDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    // addDate is also read from RefreshDate, so both dates always match.
                    item.addDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    item.jobRegion = getResult(resSoap, "RegionName")
                    item.education = getResult(resSoap, "EducationName")
                    item.workYears = getResult(resSoap, "ExperienceName")
                    jobList.add(item)
                } else if (pi.name == "dtJobType") {
                    jobTypeFilter.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "TitleID"),
                                0
                            ), getResult(resSoap, "Description")
                        )
                    )
                } else if (pi.name == "dtJobRegion") {
                    if (getResult(resSoap, "Description").length > 0) {
                        jobRegionFilter.add(
                            Dictionary(
                                Common.toInt(
                                    getResult(resSoap, "TitleID"),
                                    0
                                ), getResult(resSoap, "Description")
                            )
                        )
                    } else {
                        // Region rows without a Description are labelled from Name instead. Their
                        // hotPlaceID joins dcRegionID, ID and Name with "##@@", e.g. 12, 345 and
                        // "X" give "12##@@345##@@X".
                        val dic = Dictionary(
                            Common.toInt(getResult(resSoap, "TitleID"), 0),
                            getResult(resSoap, "Name")
                        )
                        dic.hotPlaceID = (getResult(resSoap, "dcRegionID") + "##@@" + getResult(
                            resSoap,
                            "ID"
                        )
                                + "##@@" + getResult(resSoap, "Name"))

                        jobRegionFilter.add(dic)
                    }
                }
            }
            jobSearchResult.jobListItems = jobList
            jobSearchResult.jobTypeFilter = jobTypeFilter
            jobSearchResult.regionFilter = jobRegionFilter
            return jobSearchResult
        }
        return null
    }

    /**
     * Keyword suggestions for strKeyWord, with SearchResult parsed as the id and 0 as the
     * fallback. Returns an empty list when no "SearchResult" appears and null when the reply is
     * null.
     */
    fun getSearchKeyword(strKeyWord: String): ArrayList<Dictionary>? {
        val searchKeyword = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["strKeyWord"] = strKeyWord
        val soapObject = GetWebServiceResult("GetSearchKeyWords", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("SearchResult") == -1) return searchKeyword
            var resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    searchKeyword.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "SearchResult"),
                                0
                            ), getResult(resSoap, "KeyWord")
                        )
                    )
                }
            }
            return searchKeyword
        }
        return null
    }

    /**
     * Hot job types for a subsite as ID and JobName pairs. Returns an empty list when no "JobName"
     * appears and null when the reply is null.
     */
    fun getHotJobType(intSubsiteID: Int): ArrayList<Dictionary>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val hotJobType = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["intSiteID"] = intSubsiteID
        soapObject = GetWebServiceResult("GetHotJobType", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("JobName") == -1) return hotJobType
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    hotJobType.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "ID"),
                                0
                            ), getResult(resSoap, "JobName")
                        )
                    )
                }
            }
            return hotJobType
        }
        return null
    }

    /**
     * Submits an application and returns the job rows from the reply. Returns null only when the
     * reply is null.
     */
    fun insertJobApply(
        intCvMainID: Int,
        intPaMainID: Int,
        code: String,
        strJobIDs: String,
        subSiteID: String
    ): ArrayList<JobListItem>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val jobList = ArrayList<JobListItem>()
        val htInput = HashMap<String, Any>()
        htInput["strCvMainID"] = intCvMainID
        htInput["PaMainID"] = intPaMainID
        htInput["code"] = code
        htInput["strJobIDs"] = strJobIDs
        htInput["subsiteID"] = subSiteID
        soapObject = GetWebServiceResult("InsertJobApply", htInput)
        if (soapObject != null) {
            // A reply without "ValidJobNumber" yields an empty list. A reply that has it but no
            // "JobName" yields a single blank item, so callers can tell the two outcomes apart by
            // the list's size.
            if (soapObject.toString().indexOf("ValidJobNumber") == -1) return jobList
            if (soapObject.toString().indexOf("JobName") == -1) {
                jobList.add(JobListItem())
                return jobList
            }
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                // Job rows in this reply sit under "Table1", not "Table" as in the other lookups.
                if (pi.name == "Table1") {
                    val item = JobListItem()
                    item.jobID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.logoUrl = getResult(resSoap, "LogoUrl")
                    item.jobName = getResult(resSoap, "JobName")
                    item.cpName = getResult(resSoap, "cpName")
                    item.cpMainID = Common.toInt(getResult(resSoap, "cpMainID"), 0)
                    if (getResult(resSoap, "dcSalaryID") == "100") {
                        item.salary = "面议"
                    } else if (getResult(resSoap, "dcSalaryID") == "16") {
                        item.salary = "50K以上"
                    } else {
                        item.salary =
                            getResult(resSoap, "dcSalary") + "-" + getResult(resSoap, "dcSalaryMax")
                    }
                    item.top = Common.toBoolean(getResult(resSoap, "IsTop"))
                    item.online = Common.toBoolean(getResult(resSoap, "IsOnline"))
                    item.refreshDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    item.addDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    // This reply names the region field "Region", where the map search reads
                    // "RegionName".
                    item.jobRegion = getResult(resSoap, "Region")
                    item.education = getResult(resSoap, "EducationName")
                    item.workYears = getResult(resSoap, "ExperienceName")
                    jobList.add(item)
                }
            }
            return jobList
        }
        return null
    }

    /**
     * CV list for applying, with CvExpStatus passed as the third value. Returns an empty list when
     * no "cvLevel" appears and null when the reply is null.
     */
    fun getCvListApply(paMainID: Int, Code: String): ArrayList<Dictionary>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val cvList = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["paMainID"] = paMainID
        htInput["code"] = Code
        soapObject = GetWebServiceResult("GetCvListApply", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("cvLevel") == -1) return cvList
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    cvList.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "ID"),
                                0
                            ), getResult(resSoap, "Name"), getResult(resSoap, "CvExpStatus", 1)
                        )
                    )
                }
            }
            return cvList
        }
        return null
    }

    /**
     * Chat list for a person. Returns an empty list when no "LastSendDate" appears and null when
     * the reply is null.
     */
    fun getPaChatList(paMainID: Int, Code: String): ArrayList<ChatListItem>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val chatList = ArrayList<ChatListItem>()
        val htInput = HashMap<String, Any>()
        htInput["paMainID"] = paMainID
        htInput["code"] = Code
        soapObject = GetWebServiceResult("GetPaChatList", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("LastSendDate") == -1) return chatList
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    val item = ChatListItem()
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.cvMainID = Common.toInt(getResult(resSoap, "cvMainID"), 0)
                    item.caMainID = Common.toInt(getResult(resSoap, "caMainID"), 0)
                    item.name = getResult(resSoap, "Name")
                    item.message = getResult(resSoap, "Message")
                    item.lastSendDate = Common.toDate(getResult(resSoap, "LastSendDate"))
                    // A missing or non-numeric unread count becomes 0.
                    item.noViewCount = Common.toInt(getResult(resSoap, "NoViewedNum"), 0)
                    item.online = Common.toBoolean(getResult(resSoap, "OnlineStatus"))
                    item.photoUrl = getResult(resSoap, "PhotoUrl")
                    chatList.add(item)
                }
            }
            return chatList
        }
        return null
    }

    /**
     * Returns the integer the service sends back, or -11 on any failure.
     */
    fun SendMessage(
        intCaMainID: Int,
        intCvMainID: Int,
        strMsg: String,
        intMsgType: Int,
        jobID: Int,
        intPaMainID: Int,
        strCode: String
    ): Int {
        val htInput = HashMap<String, Any>()
        htInput["caMainId"] = intCaMainID
        htInput["cvMainId"] = intCvMainID
        htInput["message"] = strMsg
        htInput["messageType"] = intMsgType
        htInput["JobID"] = jobID
        htInput["paMainID"] = intPaMainID
        htInput["code"] = strCode
        val soapObject = GetWebServiceResult("SendMessage", htInput)
        return try {
            // A null reply makes !! throw, and a non-numeric first property makes toInt throw. The
            // catch below turns both into -11.
            soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            // A failure while logging is swallowed, so the method still returns -11 instead of
            // throwing.
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (ei: Exception) {
            }
            -11
        }
    }
}
