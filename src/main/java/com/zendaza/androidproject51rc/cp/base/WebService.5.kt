package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.cp.bean.CpJobInfo
import com.zendaza.androidproject51rc.cp.bean.CpJobListItem
import com.zendaza.androidproject51rc.cp.bean.CpRegionInfo
import java.text.SimpleDateFormat
import java.util.Date
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Each call builds a map of named SOAP parameters and sends it through GetWebServiceResult. A null
 * result means the call itself failed, while an empty object means the call worked but returned no
 * data.
 */
object WebService {
    /**
     * 获取招聘号下的职位列表
     * @param caMainID 主账号ID
     * @param strCode 招聘号代码
     * @param intPageNo 页号
     * @param intJobStatus 职位状态
     * @return 招聘号下的职位列表
     */
    fun getCpJobList(
        caMainID: Int,
        strCode: String,
        intPageNo: Int,
        intJobStatus: Int
    ): ArrayList<CpJobListItem>? {
        val listJob = ArrayList<CpJobListItem>()

        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        htInput["intJobStatus"] = intJobStatus

        val soapObject = WebService.GetWebServiceResult("GetCpJobList", htInput) ?: return null

        // This is a case-sensitive substring test on the whole serialized response. A missing
        // "cpMainID" means there are no rows, so an empty list is returned rather than null.
        if (soapObject.toString().indexOf("cpMainID") == -1) return listJob
        val soResult = soapObject.getProperty(0) as SoapObject

        // The rows sit at a fixed depth: property 1 of the first property, then its property 0. If
        // the response has a different shape, these casts throw ClassCastException, which is not
        // caught here.
        val soResultTemp = soResult.getProperty(1) as SoapObject
        val soResultTemp2 = soResultTemp.getProperty(0) as SoapObject

        val propertyCount = soResultTemp2.propertyCount
        for (i in 0 until propertyCount) {
            val info = PropertyInfo()
            soResultTemp2.getPropertyInfo(i, info)
            // The cast runs before the name check, so a child that is not a SoapObject throws even
            // when it is not a "Table" row.
            val soRow = soResultTemp2.getProperty(i) as SoapObject // one row per record
            if (info.name == "Table") {
                val item = CpJobListItem()
                item.id = getResult(soRow, "ID", 0)
                item.cpMainID = getResult(soRow, "cpMainID", 0)
                item.applyCount = getResult(soRow, "ApplyNumber", 0)
                item.jobName = getResult(soRow, "Name")
                item.beginDate = Common.toDate(getResult(soRow, "IssueDate"))
                item.endDate = Common.toDate(getResult(soRow, "IssueEnd"))
                item.refreshDate = Common.toDate(getResult(soRow, "RefreshDate"))

                listJob.add(item)
            }
        }
        return listJob
    }

    /**
     * 通过地区ID获取地区信息
     *
     * @param dcRegionID  地区id：dcRegionID
     * @return 地区信息
     */
    fun getDcRegionInfoByID(dcRegionID: Int): CpRegionInfo? {

        val htInput = HashMap<String, Any>()

        htInput["RegionID"] = dcRegionID

        val soapObject = WebService.GetWebServiceResult("GetRegionLocByID", htInput) ?: return null

        // A response without "FullName" gives an empty CpRegionInfo, not null. Null is returned
        // only when the service call yields nothing.
        if (soapObject.toString().indexOf("FullName") == -1) return CpRegionInfo()
        val soResult = soapObject.getProperty(0) as SoapObject

        val cpRegionLocInfo = CpRegionInfo()

        val soResultTemp = soResult.getProperty(1) as SoapObject
        val soResultTempl2 = soResultTemp.getProperty(0) as SoapObject

        val propertyCount = soResultTempl2.propertyCount
        for (j in 0 until propertyCount) {

            val info = PropertyInfo()
            soResultTempl2.getPropertyInfo(j, info)
            val soRow = soResultTempl2.getProperty(j) as SoapObject // one line per record
            // Each "ds" row overwrites the same object, so when several rows come back the last
            // one wins.
            if (info.name == "ds") {
                cpRegionLocInfo.id = getResult(soRow, "ID", 0)
                cpRegionLocInfo.lat = Common.toDouble(getResult(soRow, "Lat"), 0.0)
                cpRegionLocInfo.lng = Common.toDouble(getResult(soRow, "Lng"), 0.0)
                cpRegionLocInfo.regionName = getResult(soRow, "Description")
                cpRegionLocInfo.fullRegionName = getResult(soRow, "FullName")
                cpRegionLocInfo.mapBarName = getResult(soRow, "MapBarName")
            }
        }
        return cpRegionLocInfo
    }

    /**
     * 根据ID获取职位详细信息
     */
    fun getJobInfoByJobID(
        caMainID: Int,
        cpMainID: Int,
        Code: String,
        intJobID: Int
    ): CpJobInfo? {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = Code
        htInput["intJobID"] = intJobID

        val soapObject =
            WebService.GetWebServiceResult("getJobDetailByID", htInput) ?: return null

        // An empty CpJobInfo means no job data came back. Null means the call failed.
        if (soapObject.toString().indexOf("cpMainID") == -1) return CpJobInfo()
        val soResult = soapObject.getProperty(0) as SoapObject

        val cpJobInfo = CpJobInfo()
        val soResultTemp = soResult.getProperty(1) as SoapObject
        val soResultTemp2 = soResultTemp.getProperty(0) as SoapObject

        val propertyCount = soResultTemp2.propertyCount
        for (j in 0 until propertyCount) {
            val info = PropertyInfo()
            soResultTemp2.getPropertyInfo(j, info)
            val soRow = soResultTemp2.getProperty(j) as SoapObject // 一条记录一行
            // Only "dtJob" rows fill the object, and a later "dtJob" row overwrites the values
            // from an earlier one.
            if (info.name == "dtJob") {
                cpJobInfo.id = getResult(soRow, "ID", 0)
                cpJobInfo.cpMainID = getResult(soRow, "cpMainID", 0)
                cpJobInfo.caMainID = getResult(soRow, "caMainID", 0)
                cpJobInfo.name = getResult(soRow, "Name")
                cpJobInfo.jobTypeID = getResult(soRow, "dcJobTypeID", 0)
                cpJobInfo.dcJobTypeMinorID = getResult(soRow, "dcJobTypeIDMinor", 0)
                cpJobInfo.needNum = getResult(soRow, "NeedNumber", 0)
                cpJobInfo.dcSalaryID = getResult(soRow, "dcSalaryID", 0)
                cpJobInfo.employType = getResult(soRow, "EmployType", 0)
                cpJobInfo.regionID = getResult(soRow, "dcRegionID", 0)
                cpJobInfo.responsibility = getResult(soRow, "Responsibility")
                cpJobInfo.demand = getResult(soRow, "Demand")
                cpJobInfo.educationID = getResult(soRow, "dcEducationID", 0)
                cpJobInfo.minExperience = getResult(soRow, "MinExperience", 0)

                // The age fallback here is 99, while the template list uses 0 for the same fields.
                cpJobInfo.minAge = getResult(soRow, "MinAge", 99)
                cpJobInfo.maxAge = getResult(soRow, "MaxAge", 99)

                cpJobInfo.recommend = getResult(soRow, "PushFreq")

                // If IssueEnd is absent, the fallback passed is Date(), which is the moment of
                // parsing.
                cpJobInfo.issueEnd = getResult(soRow, "IssueEnd", Date())
                cpJobInfo.applyNum = getResult(soRow, "ApplyNumber", 0)
                cpJobInfo.viewNum = getResult(soRow, "ViewNumber", 0)
                // An empty "Lng" falls back to "Lng2". The same pattern applies to Lat/Lat2,
                // FullName/Region and BaiduMapAddress/Address below.
                cpJobInfo.lng = getResult(soRow, if (getResult(soRow, "Lng").length == 0) "Lng2" else "Lng")// 地图经度
                cpJobInfo.lat = getResult(soRow, if (getResult(soRow, "Lat").length == 0) "Lat2" else "Lat")// 地图纬度


                val welfare = Common.GetWelfareSelectStatus(soRow)
                cpJobInfo.welfare = welfare
                cpJobInfo.dcSalaryMaxID = getResult(soRow, "dcSalaryIdMax", 0)
                cpJobInfo.regionName = getResult(soRow, if (getResult(soRow, "FullName").length == 0) "Region" else "FullName")
                cpJobInfo.tags = getResult(soRow, "JobTags")
                cpJobInfo.address = getResult(soRow, if (getResult(soRow, "BaiduMapAddress").length == 0) "Address" else "BaiduMapAddress")// 地图地址
                cpJobInfo.educationName = getResult(soRow, "Education")
                cpJobInfo.jobTypeName = getResult(soRow, "JobTypeName")
                cpJobInfo.jobTypeMinorName = getResult(soRow, "JobTypeMinorName")
                cpJobInfo.needNumName = getResult(soRow, "NeedNumName")
                cpJobInfo.employTypeName = getResult(soRow, "EmployTypeName")
                cpJobInfo.experienceName = getResult(soRow, "ExperienceName")
                cpJobInfo.salaryName = getResult(soRow, "SalaryName")
                cpJobInfo.salaryMaxName = getResult(soRow, "SalaryMaxName")
                // The boolean flag is stored as 1 or 0, which is the same integer form saveJobInfo
                // sends back as "Negotiable".
                cpJobInfo.negotiable = if (getResult(soRow, "Negotiable", false)) 1 else 0// 是否面议
                val arr = Common.getWelfare(soRow)
                // Welfare names are joined with "+", so ["A", "B"] becomes "A+B".
                cpJobInfo.welfareName = arr.joinToString("+")
            }
        }
        return cpJobInfo

    }

    /**
     * 创建/编辑 职位
     */
    fun saveJobInfo(cpJobInfo: CpJobInfo): String {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = cpJobInfo.caMainID
        htInput["cpMainID"] = cpJobInfo.cpMainID
        htInput["Code"] = cpJobInfo.code
        htInput["intJobId"] = cpJobInfo.id
        htInput["strJobName"] = cpJobInfo.name
        htInput["JobTypeID"] = cpJobInfo.jobTypeID
        // A minor job type of 0 is sent as an empty string instead of "0". Any other value is sent
        // as its decimal text.
        htInput["dcJobTypeMinorID"] =
            if (cpJobInfo.dcJobTypeMinorID == 0) "" else cpJobInfo.dcJobTypeMinorID.toString()
        htInput["NeedNum"] = cpJobInfo.needNum
        htInput["dcSalaryID"] = cpJobInfo.dcSalaryID
        htInput["dcSalaryMaxID"] = cpJobInfo.dcSalaryMaxID
        htInput["EmployType"] = cpJobInfo.employType
        htInput["RegionID"] = cpJobInfo.regionID
        htInput["Lat"] = cpJobInfo.lat
        htInput["Lng"] = cpJobInfo.lng
        htInput["Responsibility"] = cpJobInfo.responsibility
        htInput["Demand"] = cpJobInfo.demand
        htInput["EducationID"] = cpJobInfo.educationID
        htInput["MinExperience"] = cpJobInfo.minExperience
        htInput["MinAge"] = cpJobInfo.minAge
        htInput["MaxAge"] = cpJobInfo.maxAge
        htInput["Negotiable"] = cpJobInfo.negotiable
        htInput["Welfare"] = cpJobInfo.welfare
        htInput["Tags"] = cpJobInfo.tags
        htInput["Address"] = cpJobInfo.address
        // A new SimpleDateFormat is created for each call and uses the default time zone. For
        // example, a date in early March gives "yyyy-MM-dd" text with no time part.
        htInput["IssueEnd"] = SimpleDateFormat("yyyy-MM-dd").format(cpJobInfo.issueEnd)
        htInput["strEMailSendFreq"] = cpJobInfo.recommend

        val soapObject = WebService.GetWebServiceResult("SaveJobInfo", htInput)

        // The first property of the response is returned as the result string. A null response
        // throws at `!!`, and that error is caught too, so every failure becomes "-101".
        return try {
            soapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            // Any failure while logging is swallowed so that the sentinel is still returned.
            try {//记录错误日志
                WebService.InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }

            "-101"
        }
    }

    /**
     * 获取可用模板列表
     */
    fun getJobTemplateList(caMainID: Int, Code: String): ArrayList<CpJobInfo>? {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("getJobTemplateList", htInput)
                ?: return null
        // Here the emptiness test looks for "cpMainId" with this exact casing, because indexOf is
        // case-sensitive.
        if (soapObject.toString().indexOf("cpMainId") == -1) return ArrayList()
        val listTemplate = ArrayList<CpJobInfo>()
        val soResult = soapObject.getProperty(0) as SoapObject
        val soResultTemp = soResult.getProperty(1) as SoapObject
        val soResultTemp2 = soResultTemp.getProperty(0) as SoapObject

        val propertyCount = soResultTemp2.propertyCount
        for (j in 0 until propertyCount) {
            val info = PropertyInfo()
            soResultTemp2.getPropertyInfo(j, info)
            val soRow = soResultTemp2.getProperty(j) as SoapObject // 一条记录一行
            // Template rows use different key casing from the job detail, such as "dcJobTypeId",
            // "DeMand" and "jobTags". The lookups must match these keys exactly.
            if (info.name == "Table") {
                val cpJobInfo = CpJobInfo()
                cpJobInfo.name = getResult(soRow, "Name")
                cpJobInfo.jobTypeID = getResult(soRow, "dcJobTypeId", 0)
                cpJobInfo.dcJobTypeMinorID = getResult(soRow, "dcJobTypeIdMinor", 0)
                cpJobInfo.needNum = getResult(soRow, "NeedNumber", 0)
                cpJobInfo.dcSalaryID = getResult(soRow, "dcSalaryId", 0)
                cpJobInfo.employType = getResult(soRow, "EmployType", 0)
                cpJobInfo.regionID = getResult(soRow, "dcRegionId", 0)
                cpJobInfo.responsibility = getResult(soRow, "Responsibility")
                cpJobInfo.demand = getResult(soRow, "DeMand")
                cpJobInfo.educationID = getResult(soRow, "dcEducationId", 0)
                cpJobInfo.minExperience = getResult(soRow, "MinExperience", 0)

                // Missing ages default to 0 here, compared with 99 in getJobInfoByJobID.
                cpJobInfo.minAge = getResult(soRow, "MinAge", 0)
                cpJobInfo.maxAge = getResult(soRow, "MaxAge", 0)

                cpJobInfo.recommend = getResult(soRow, "PushFreq")

                cpJobInfo.lng = getResult(soRow, "Lng")// 地图经度
                cpJobInfo.lat = getResult(soRow, "Lat")// 地图纬度


                val welfare = Common.GetWelfareSelectStatus(soRow)
                cpJobInfo.welfare = welfare
                cpJobInfo.dcSalaryMaxID = getResult(soRow, "dcSalaryIdMax", 0)
                cpJobInfo.regionName = getResult(soRow, "Region")
                cpJobInfo.tags = getResult(soRow, "jobTags")
                cpJobInfo.educationName = getResult(soRow, "Education")
                cpJobInfo.jobTypeName = getResult(soRow, "JobTypeName")
                cpJobInfo.jobTypeMinorName = getResult(soRow, "JobTypeMinorName")
                cpJobInfo.needNumName = getResult(soRow, "NeedNumName")
                cpJobInfo.employTypeName = getResult(soRow, "EmployTypeName")
                cpJobInfo.experienceName = getResult(soRow, "ExperienceName")
                cpJobInfo.salaryName = getResult(soRow, "SalaryName")
                cpJobInfo.salaryMaxName = getResult(soRow, "SalaryMaxName")
                val arr = Common.getWelfare(soRow)
                cpJobInfo.welfareName = arr.joinToString("+")
                listTemplate.add(cpJobInfo)
            }
        }
        return listTemplate
    }

    /**
     * 获取CP职位刷新次数
     */
    fun getCpRefreshNum(
        caMainID: Int,
        cpMainID: Int,
        Code: String,
        intJobID: Int
    ): Int? {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("GetCpRefreshNumber", htInput)

        // A null response, a missing property or non-numeric text all end up as -100. So the
        // function never returns null, even though its return type is Int?.
        return try {
            soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {//记录错误日志
                WebService.InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }

            -100
        }

    }

    /**
     * 刷新职位
     */
    fun refreshJob(caMainID: Int, cpMainID: Int, Code: String, intJobID: Int): Int? {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("RefreshJob", htInput)

        // This uses the same failure convention as getCpRefreshNum: any exception gives -100.
        return try {
            soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {//记录错误日志
                WebService.InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }

            -100
        }
    }

    /**
     * 发布职位
     */
    fun issueJob(caMainID: Int, cpMainID: Int, Code: String, intJobID: Int, issueDate: Date): Int? {
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        // Only the calendar date of issueDate is sent, formatted in the default time zone. Any
        // time of day is dropped.
        htInput["IssueEnd"] = SimpleDateFormat("yyyy-MM-dd").format(issueDate)

        val soapObject = WebService.GetWebServiceResult("IssueJob", htInput)

        // A null response or non-numeric reply is mapped to -100 after an attempt to log the
        // error.
        return try {
            soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {//记录错误日志
                WebService.InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }

            -100
        }
    }
}
