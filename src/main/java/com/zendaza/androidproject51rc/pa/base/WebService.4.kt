package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.pa.bean.CpImage
import com.zendaza.androidproject51rc.pa.bean.CpInfo
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Each method sends one named SOAP call through GetWebServiceResult and maps the reply. Object
 * lookups return null when the call gives nothing. Int calls return a fixed fallback value instead
 * of throwing.
 */
class WebService {

    /**
     * 获取职位内容，如果无法获取则返回Null
     * @param intPaMainID
     * @param JobID
     */
    fun getJobInfo(intPaMainID: Int, JobID: String): JobInfo? {
        var strTmp: String
        val jobInfo = JobInfo()
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["jobId"] = JobID
        val soapObject = GetWebServiceResult("GetJobInfoWithCpInfo", htInput)
        if (soapObject != null) {
            strTmp = soapObject.toString()
            // If the reply text has no "cpName", an empty JobInfo is returned, not null. Null
            // means only that the call itself returned nothing, so callers must tell these two
            // cases apart.
            if (strTmp.indexOf("cpName") == -1) {
                return jobInfo
            }
            // The reply is read at the path property 0, then 1, then 0. Any other shape makes
            // these casts throw, and nothing in this method catches that.
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Each child is a row named "Table" or "Table1". Rows with other names are ignored. A
            // second row with the same name overwrites the fields set by the first.
            for (i in 0 until resultLength) {
                val tmpTableName = PropertyInfo()
                resultTable.getPropertyInfo(i, tmpTableName)
                val tmpTable = resultTable.getProperty(i) as SoapObject
                if (tmpTableName.getName() == "Table") {
                    jobInfo.setIssueEnd(Common.toDate(getResult(tmpTable, "IssueEnd")))
                    jobInfo.setID(Common.toInt(getResult(tmpTable, "id"), 0))
                    jobInfo.setLat(Common.toDouble(getResult(tmpTable, "lat"), 0.0))
                    jobInfo.setLng(Common.toDouble(getResult(tmpTable, "lng"), 0.0))
                    jobInfo.setCaMainID(Common.toInt(getResult(tmpTable, "caMainID"), 0))
                    jobInfo.setRefreshDate(Common.toDate(getResult(tmpTable, "RefreshDate")))
                    val tags = Common.getWelfare(tmpTable)
                    jobInfo.setWelfares(tags)
                    // dcSalaryId "100" and "16" map to fixed labels. Any other value becomes a
                    // range, e.g. Salary 5000 and SalaryMax 8000 give "5000-8000/月".
                    if (getResult(tmpTable, "dcSalaryId") == "100") {
                        jobInfo.setSalary("面议")
                    } else if (getResult(tmpTable, "dcSalaryId") == "16") {
                        jobInfo.setSalary("50K以上")
                    } else {
                        jobInfo.setSalary(getResult(tmpTable, "Salary") + "-" + getResult(tmpTable, "SalaryMax") + "/月")
                    }
                    jobInfo.setName(getResult(tmpTable, "Name"))
                    jobInfo.setCpMainID(Common.toInt(getResult(tmpTable, "cpMainID"), 0))
                    jobInfo.setEnCpMainID(getResult(tmpTable, "encpmainid"))
                    jobInfo.setEnJobID(getResult(tmpTable, "enjobid"))
                    jobInfo.setCpName(getResult(tmpTable, "cpName"))
                    jobInfo.setResponsibility(getResult(tmpTable, "Responsibility"))
                    jobInfo.setDemand(getResult(tmpTable, "Demand"))
                    // 99 marks an open age bound. Both 99 gives "年龄不限", MinAge 20 with MaxAge 99
                    // gives "20岁以上", and 20 with 35 gives "20-35岁".
                    jobInfo.setAge(
                        if (getResult(tmpTable, "MinAge") == "99" && getResult(
                                tmpTable,
                                "MaxAge"
                            ) == "99"
                        ) {
                            "年龄不限"
                        } else if (getResult(tmpTable, "MaxAge") == "99") {
                            getResult(tmpTable, "MinAge") + "岁以上"
                        } else if (getResult(tmpTable, "MinAge") == "99") {
                            getResult(tmpTable, "MaxAge") + "岁以下"
                        } else {
                            getResult(tmpTable, "MinAge") + "-" + getResult(
                                tmpTable,
                                "MaxAge"
                            ) + "岁"
                        }
                    )
                    jobInfo.setJobType(getResult(tmpTable, "JobType"))
                    jobInfo.setJobRegion(getResult(tmpTable, "JobRegion"))
                    // Only the exact text "不限" is replaced with a fuller label. Any other value is
                    // shown as the server sent it. Education and Experience below follow the same
                    // rule.
                    jobInfo.setNeedNum(
                        if (getResult(tmpTable, "NeedNumber") == "不限") {
                            "人数不限"
                        } else {
                            getResult(tmpTable, "NeedNumber")
                        }
                    )
                    jobInfo.setEmployType(getResult(tmpTable, "EmployType"))
                    jobInfo.setOnline(Common.toBoolean(getResult(tmpTable, "IsOnline")))
                    jobInfo.setEducation(
                        if (getResult(tmpTable, "Education") == "不限") {
                            "学历不限"
                        } else {
                            getResult(tmpTable, "Education")
                        }
                    )
                    jobInfo.setExperience(
                        if (getResult(tmpTable, "Experience") == "不限") {
                            "经验不限"
                        } else {
                            getResult(tmpTable, "Experience")
                        }
                    )
                    jobInfo.setValid(Common.toBoolean(getResult(tmpTable, "Valid")))
                    jobInfo.setJobTags(getResult(tmpTable, "JobTags"))
                    jobInfo.setCaName(getResult(tmpTable, "caName"))
                    jobInfo.setCaMobile(getResult(tmpTable, "caMobile"))
                    jobInfo.setCaTitle(getResult(tmpTable, "caTitle"))
                    jobInfo.setCaDept(getResult(tmpTable, "caDept"))
                    jobInfo.setCaTel(getResult(tmpTable, "caTel"))
                    jobInfo.setApply(Common.toBoolean(getResult(tmpTable, "hasApply")))
                    jobInfo.setAttention(Common.toBoolean(getResult(tmpTable, "hasAttention")))
                } else if (tmpTableName.getName() == "Table1") {
                    jobInfo.setCpKind(getResult(tmpTable, "CompanyKind"))
                    jobInfo.setCpSize(getResult(tmpTable, "CompanySize"))
                    jobInfo.setIndustry(getResult(tmpTable, "Industry"))
                    jobInfo.setCpLogoUrl(getResult(tmpTable, "LogoFile"))
                    // Only the exact string "1" counts as true. Any other value, including an
                    // empty one, is false.
                    jobInfo.setRealName(getResult(tmpTable, "RealName") == "1")
                    // MemberType 2 or higher sets the licence flag. A value that does not parse
                    // falls back to 0, which gives false.
                    jobInfo.setLicence(Common.toInt(getResult(tmpTable, "MemberType"), 0) >= 2)
                }
            }
            return jobInfo
        } else {
            return null
        }
    }

    /**
     * 获取联系方式
     * @param intPaMainID
     * @param strCode
     * @param intJobID
     * @return 如果无法获取，则返回-1
     */
    fun getJobContact(intPaMainID: Int, strCode: String, intJobID: Int): Int {
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["code"] = strCode
        htInput["jobId"] = intJobID
        val soapObject = GetWebServiceResult("GetContact", htInput)
        var intResult = -1
        try {
            // A null reply fails at !!, and a non-numeric reply fails at toInt. Both land in the
            // catch, so the method returns -1 instead of throwing.
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            // Errors raised while logging are swallowed, so a logging failure can never escape
            // this method. The same pattern is used in the methods below.
            try {
                InsertErrorLog("1", e.toString(), intPaMainID)
            } catch (ee: Exception) {
            }
        }
        return intResult
    }

    /**
     * 取消公司或者职位的关注
     * @param intPaMainID
     * @param strCode
     * @param id
     * @return 失败时返回1
     */
    fun deleteAttention(intPaMainID: Int, strCode: String, id: Int): Int {
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["code"] = strCode
        htInput["id"] = id
        val soapObject = GetWebServiceResult("DeleteAttention", htInput)
        // A failed call also yields 1, so a server reply of 1 and a failure look the same to the
        // caller.
        var intResult = 1
        try {
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), intPaMainID)
            } catch (ee: Exception) {
            }
        }
        return intResult
    }

    /**
     * 关注公司或者职位
     * @param intPaMainID
     * @param strCode
     * @param attentionId
     * @param attentionType
     * @return 失败时返回1
     */
    fun insertAttention(
        intPaMainID: Int,
        strCode: String,
        attentionId: Int,
        attentionType: Int
    ): Int {
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["code"] = strCode
        htInput["attentionId"] = attentionId
        htInput["attentionType"] = attentionType

        val soapObject = GetWebServiceResult("Attention", htInput)
        // A failed call also yields 1, so a server reply of 1 and a failure look the same to the
        // caller.
        var intResult = 1
        try {
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), intPaMainID)
            } catch (ee: Exception) {
            }
        }
        return intResult
    }

    /**
     * 获取公司信息
     * @param intPaMainID 个人ID
     * @param intCpMainID 公司ID
     */
    fun getCpInfo(intPaMainID: Int, intCpMainID: Int): CpInfo? {
        val cpInfo = CpInfo()
        val htInput = HashMap<String, Any>()
        val cpImages = ArrayList<CpImage>()
        htInput["paMainId"] = intPaMainID
        htInput["cpMainId"] = intCpMainID
        val soapObject = GetWebServiceResult("GetCpInfo", htInput)
        if (soapObject != null) {
            // "Address" is the marker for a filled reply. Without it, an empty CpInfo with no
            // image list set is returned. Null means only that the call returned nothing.
            if (soapObject.toString().indexOf("Address") == -1) {
                return cpInfo
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            for (i in 0 until resultLength) {
                val tmpTableName = PropertyInfo()
                resultTable.getPropertyInfo(i, tmpTableName)
                val tmpTable = resultTable.getProperty(i) as SoapObject
                // Company fields come from "Table1". Each "Table2" row adds one image, in reply
                // order. A row named "Table" is ignored here.
                if (tmpTableName.getName() == "Table1") {
                    cpInfo.setEnCpMainID(getResult(tmpTable, "secondId"))
                    cpInfo.setLat(Common.toDouble(getResult(tmpTable, "Lat"), 0.0))
                    cpInfo.setLng(Common.toDouble(getResult(tmpTable, "Lng"), 0.0))
                    cpInfo.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                    cpInfo.setName(getResult(tmpTable, "Name"))
                    cpInfo.setAddress(getResult(tmpTable, "Address"))
                    cpInfo.setMemberType(Common.toInt(getResult(tmpTable, "MemberType"), 0))
                    cpInfo.setBrief(getResult(tmpTable, "Brief"))
                    cpInfo.setRegionName(getResult(tmpTable, "RegionName"))
                    cpInfo.setCpKind(getResult(tmpTable, "CompanyKind"))
                    cpInfo.setCpSize(getResult(tmpTable, "CompanySize"))
                    cpInfo.setIndustry(getResult(tmpTable, "Industry"))
                    cpInfo.setLogoUrl(getResult(tmpTable, "LogoFile"))
                    cpInfo.setRealName(getResult(tmpTable, "RealName") == "1")
                    cpInfo.setReplyRate(Common.toDouble(getResult(tmpTable, "ReplyRate"), 0.0))
                    cpInfo.setHomePage(
                        if (getResult(tmpTable, "HomePage").length > 0) {
                            "http://" + getResult(tmpTable, "HomePage")
                        } else {
                            ""
                        }
                    )
                    cpInfo.setAttention(Common.toBoolean(getResult(tmpTable, "hasAttention")))
                } else if (tmpTableName.getName() == "Table2") {
                    val item = CpImage()
                    item.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                    item.setTitle(getResult(tmpTable, "Description"))
                    item.setUrl(getResult(tmpTable, "ImgFile"))
                    cpImages.add(item)
                }
            }
            // The list is set even when it is empty, so a filled reply always carries a non-null
            // image list.
            cpInfo.setCpImages(cpImages)
            return cpInfo
        } else {
            return null
        }
    }

    /***
     * 获取公司信息
     * @param intPaMainID   个人ID
     * @param CpMainID      公司ID
     */
    fun getCpInfo(intPaMainID: Int, CpMainID: String): CpInfo? {
        val cpInfo = CpInfo()
        val htInput = HashMap<String, Any>()
        val cpImages = ArrayList<CpImage>()
        htInput["paMainId"] = intPaMainID
        htInput["cpMainId"] = CpMainID
        val soapObject = GetWebServiceResult("GetCpInfo", htInput)
        if (soapObject != null) {
            // "Address" is the marker for a filled reply. Without it, an empty CpInfo with no
            // image list set is returned.
            if (soapObject.toString().indexOf("Address") == -1) {
                return cpInfo
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            for (i in 0 until resultLength) {
                val tmpTableName = PropertyInfo()
                resultTable.getPropertyInfo(i, tmpTableName)
                val tmpTable = resultTable.getProperty(i) as SoapObject
                if (tmpTableName.getName() == "Table1") {
                    cpInfo.setEnCpMainID(getResult(tmpTable, "secondId"))
                    cpInfo.setLat(Common.toDouble(getResult(tmpTable, "Lat"), 0.0))
                    cpInfo.setLng(Common.toDouble(getResult(tmpTable, "Lng"), 0.0))
                    cpInfo.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                    cpInfo.setName(getResult(tmpTable, "Name"))
                    cpInfo.setAddress(getResult(tmpTable, "Address"))
                    cpInfo.setMemberType(Common.toInt(getResult(tmpTable, "MemberType"), 0))
                    cpInfo.setBrief(getResult(tmpTable, "Brief"))
                    cpInfo.setRegionName(getResult(tmpTable, "RegionName"))
                    cpInfo.setCpKind(getResult(tmpTable, "CompanyKind"))
                    cpInfo.setCpSize(getResult(tmpTable, "CompanySize"))
                    cpInfo.setIndustry(getResult(tmpTable, "Industry"))
                    cpInfo.setLogoUrl(getResult(tmpTable, "LogoFile"))
                    cpInfo.setRealName(getResult(tmpTable, "RealName") == "1")
                    cpInfo.setReplyRate(Common.toDouble(getResult(tmpTable, "ReplyRate"), 0.0))
                    cpInfo.setHomePage(
                        if (getResult(tmpTable, "HomePage").length > 0) {
                            "http://" + getResult(tmpTable, "HomePage")
                        } else {
                            ""
                        }
                    )
                    cpInfo.setAttention(Common.toBoolean(getResult(tmpTable, "hasAttention")))
                } else if (tmpTableName.getName() == "Table2") {
                    val item = CpImage()
                    item.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                    item.setTitle(getResult(tmpTable, "Description"))
                    item.setUrl(getResult(tmpTable, "ImgFile"))
                    cpImages.add(item)
                }
            }
            cpInfo.setCpImages(cpImages)
            return cpInfo
        } else {
            return null
        }
    }

    /**
     * 获取公司在招职位列表
     * @param intCpMainID 公司ID
     * @param intPage 页码
     */
    fun getCpJobList(intCpMainID: Int, intPage: Int): ArrayList<JobListItem?>? {
        // Returns null when the call gives nothing, and an empty list when the reply lacks
        // "cpMainID".
        val jobList = ArrayList<JobListItem?>()
        val htInput = HashMap<String, Any>()
        htInput["cpMainId"] = intCpMainID
        htInput["page"] = intPage
        val soapObject = GetWebServiceResult("GetJobList", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("cpMainID") == -1) {
                return ArrayList()
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Every child is treated as a job row whatever its name, unlike the detail methods,
            // which filter by table name.
            for (i in 0 until resultLength) {
                val tmpTableName = PropertyInfo()
                resultTable.getPropertyInfo(i, tmpTableName)
                val tmpTable = resultTable.getProperty(i) as SoapObject
                val jobItem = JobListItem()
                // The same "ID" value fills both JobID and ID.
                jobItem.setJobID(Common.toInt(getResult(tmpTable, "ID"), 0))
                jobItem.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                jobItem.setJobName(getResult(tmpTable, "Name"))
                // The key here is "dcSalaryID", unlike getJobInfo's "dcSalaryId". Each is passed
                // exactly as written. The range built here has no "/月" suffix, e.g. "5000-8000".
                if (getResult(tmpTable, "dcSalaryID") == "100") {
                    jobItem.setSalary("面议")
                } else if (getResult(tmpTable, "dcSalaryID") == "16") {
                    jobItem.setSalary("50K以上")
                } else {
                    jobItem.setSalary(getResult(tmpTable, "Salary") + "-" + getResult(tmpTable, "SalaryMax"))
                }
                jobItem.setCpMainID(Common.toInt(getResult(tmpTable, "cpMainID"), 0))
                jobItem.setAddDate(Common.toDate(getResult(tmpTable, "RefreshDate")))
                jobItem.setJobRegion(getResult(tmpTable, "Region"))
                // The key "Eudcation" is read as written. Only the exact text "不限" is replaced.
                jobItem.setEducation(
                    if (getResult(tmpTable, "Eudcation") == "不限") {
                        "学历不限"
                    } else {
                        getResult(tmpTable, "Eudcation")
                    }
                )
                jobItem.setWorkYears(
                    if (getResult(tmpTable, "Experience") == "不限") {
                        "经验不限"
                    } else {
                        getResult(tmpTable, "Experience")
                    }
                )
                jobList.add(jobItem)
            }
            return jobList
        } else {
            return null
        }
    }

    /**
     * 回复面试邀请
     * @param intInterviewID 面试ID
     * @param intReply 反馈类型
     * @param strMessage 回复内容
     * @param intPaMainID 个人ID
     * @param Code 认证编号
     * @param intProvinceID 省份ID
     * @return 失败时返回-1
     */
    fun replyInterview(
        intInterviewID: Int,
        intReply: Int,
        strMessage: String,
        intPaMainID: Int,
        Code: String,
        intProvinceID: Int
    ): Int {
        val htInput = HashMap<String, Any>()
        htInput["interviewId"] = intInterviewID
        htInput["reply"] = intReply
        htInput["replyMessage"] = strMessage
        htInput["paMainId"] = intPaMainID
        htInput["code"] = Code
        htInput["provinceId"] = intProvinceID
        val soapObject = GetWebServiceResult("ReplyInterView", htInput)
        var intResult = -1
        try {
            // A null or non-numeric reply is caught below, and the method returns -1.
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }
        }
        return intResult
    }
}
