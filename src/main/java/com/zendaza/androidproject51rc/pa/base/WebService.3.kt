package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.pa.bean.CpAttention
import com.zendaza.androidproject51rc.pa.bean.CpListItem
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Calls the SOAP service and maps the returned rows onto bean objects.
 */
class WebService {

    /**
     * Fetch the job list returned by the "GetYourFood" service method.
     * @param intPaMainID member identifier
     * @param strCode the user's code
     * @param intPage current page
     * @return the job list, an empty list when there is no data, or null when the call fails
     */
    fun getPaYourfood(intPaMainID: Int, strCode: String, intPage: Int): ArrayList<JobListItem>? {
        val list: ArrayList<JobListItem> = ArrayList()
        var item: JobListItem
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        // The map keys are passed as the service's parameter names, so their spelling must match
        // what the service expects.
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["page"] = intPage

        // A null result means the call failed, and the method then returns null instead of an
        // empty list.
        val soapResult = GetWebServiceResult("GetYourFood", userInfo)
        if (soapResult != null) {
            // The whole response text is searched for "JobName", so a missing marker returns an
            // empty list; null is kept for a failed call, letting callers tell "no rows" apart
            // from "request failed".
            if (soapResult.toString().indexOf("JobName") == -1) {//没有数据
                return ArrayList()
            }
            // Rows are read at result[0][1][0], one child per row; a response of another shape
            // makes these casts throw ClassCastException.
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject

                item = JobListItem()
                // The list item stores both JobID and the row's own "id", so the two ids are kept
                // separately.
                item.setJobID(Common.toInt(getResult(schDocDataDetail, "JobID"), 0))
                item.setID(Common.toInt(getResult(schDocDataDetail, "id"), 0))
                item.setJobName(getResult(schDocDataDetail, "JobName"))
                item.setCpName(getResult(schDocDataDetail, "CpName"))
                // "100" is checked before "16"; any other code joins the two amounts, e.g. Salary
                // "5000" and SalaryMax "8000" give "5000-8000".
                if (getResult(schDocDataDetail, "dcSalaryID") == "100")
                    item.setSalary("面议")
                else
                    if (getResult(schDocDataDetail, "dcSalaryID") == "16")
                        item.setSalary("50K以上")
                    else
                        item.setSalary(getResult(schDocDataDetail, "Salary") + "-" + getResult(schDocDataDetail, "SalaryMax"))
                item.setCpMainID(Common.toInt(getResult(schDocDataDetail, "cpMainID"), 0))
                item.setOnline(Common.toBoolean(getResult(schDocDataDetail, "IsOnline")))
                item.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate")))
                item.setJobValid(Common.toBoolean(getResult(schDocDataDetail, "Valid")))
                item.setJobRegion(getResult(schDocDataDetail, "Region"))
                item.setEducation(getResult(schDocDataDetail, "Education"))
                item.setWorkYears(getResult(schDocDataDetail, "Experience"))
                list.add(item)
            }
            // Rows are appended in response order, one item for each child of the row container.
            return list
        } else
            return null
    }

    /**
     * Fetch the followed jobs.
     * @param intPaMainID member identifier
     * @param strCode the user's code
     * @param intPage current page
     * @return the job list, an empty list when there is no data, or null when the call fails
     */
    fun getPaAttentionJob(intPaMainID: Int, strCode: String, intPage: Int): ArrayList<JobListItem>? {
        val list: ArrayList<JobListItem> = ArrayList()
        var item: JobListItem
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["page"] = intPage

        val soapResult = GetWebServiceResult("GetJobAttention", userInfo)
        if (soapResult != null) {
            if (soapResult.toString().indexOf("JobName") == -1) {//没有数据
                return ArrayList()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject

                item = JobListItem()
                item.setJobID(Common.toInt(getResult(schDocDataDetail, "JobID"), 0))
                // This service's rows are read with the keys "ID", "SalaryMin" and "CpMainiD",
                // written exactly as here, not the spellings used in getPaYourfood.
                item.setID(Common.toInt(getResult(schDocDataDetail, "ID"), 0))
                item.setJobName(getResult(schDocDataDetail, "JobName"))
                item.setCpName(getResult(schDocDataDetail, "CpName"))
                if (getResult(schDocDataDetail, "dcSalaryID") == "100")
                    item.setSalary("面议")
                else if (getResult(schDocDataDetail, "dcSalaryID") == "16")
                    item.setSalary("50K以上")
                else
                    item.setSalary(getResult(schDocDataDetail, "SalaryMin") + "-" + getResult(schDocDataDetail, "SalaryMax"))
                item.setCpMainID(Common.toInt(getResult(schDocDataDetail, "CpMainiD"), 0))
                item.setOnline(Common.toBoolean(getResult(schDocDataDetail, "IsOnline")))
                item.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate")))
                item.setJobValid(Common.toBoolean(getResult(schDocDataDetail, "Valid")))
                item.setJobRegion(getResult(schDocDataDetail, "Region"))
                item.setEducation(getResult(schDocDataDetail, "Education"))
                item.setWorkYears(getResult(schDocDataDetail, "Experience"))
                // Only this service's rows are read for IsApply, so items from getPaYourfood keep
                // their default apply flag.
                item.setApply(Common.toBoolean(getResult(schDocDataDetail, "IsApply")))
                list.add(item)
            }
            return list
        } else
            return null
    }

    /**
     * Fetch the followed companies.
     * @param intPaMainID member identifier
     * @param strCode the user's code
     * @param intPage current page
     * @return the company list, an empty list when there is no data, or null when the call fails
     */
    fun getPaAttentionCp(intPaMainID: Int, strCode: String, intPage: Int): ArrayList<CpListItem>? {
        val list: ArrayList<CpListItem> = ArrayList()
        var item: CpListItem
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["page"] = intPage

        val soapResult = GetWebServiceResult("GetCpAttention", userInfo)
        if (soapResult != null) {
            // For companies the no-data marker is "CpSecondID", the key that fills EnCpMainID
            // below.
            if (soapResult.toString().indexOf("CpSecondID") == -1) {//没有数据
                return ArrayList()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject

                item = CpListItem()
                item.setID(Common.toInt(getResult(schDocDataDetail, "ID"), 0))
                item.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate")))
                item.setLogoUrl(getResult(schDocDataDetail, "LogoUrl"))
                item.setCpMainID(Common.toInt(getResult(schDocDataDetail, "CpMainID"), 0))
                item.setCpName(getResult(schDocDataDetail, "Name"))
                item.setEnCpMainID(getResult(schDocDataDetail, "CpSecondID"))
                item.setCpKindName(getResult(schDocDataDetail, "DcCompanyKindName"))
                item.setCpSizeName(getResult(schDocDataDetail, "CompanySizeName"))
                item.setIndustry(getResult(schDocDataDetail, "Industry"))
                list.add(item)
            }
            return list
        } else
            return null
    }

    /**
     * Get a followed company's information, its job list and environment count by company ID.
     * @param intPaMainID member ID
     * @param strCode the user's code
     * @param cpMainId company ID
     * @return the company attention info, an empty one when there is no data, or null when the call fails
     */
    fun getCpAttentionInfo(intPaMainID: Int, strCode: String, cpMainId: Int): CpAttention? {
        val cpAttention = CpAttention()
        val jobList = ArrayList<JobListItem>()
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["cpMainId"] = cpMainId

        val soapResult = GetWebServiceResult("GetCpAttentionChange", userInfo)
        if (soapResult != null) {
            // "Industry" is used as the no-data marker, so a response without the company row
            // counts as empty even if job rows exist.
            if (soapResult.toString().indexOf("Industry") == -1) {//没有数据
                // A new blank CpAttention is returned here, so its job list is never assigned,
                // unlike the normal path.
                return CpAttention()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            // Rows are routed by their table name: one "Table" row fills the company fields, each
            // "Table1" row adds a job, and "Table2" carries the environment count. Other names are
            // ignored, and a repeated "Table" row overwrites the earlier values.
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject
                // table is company info
                if (propertyInfo2.name=="Table"){
                    cpAttention.setID(Common.toInt(getResult(schDocDataDetail, "ID"), 0)) // id
                    cpAttention.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate"))) // add date
                    cpAttention.setCpMainID(Common.toInt(getResult(schDocDataDetail, "CpMainID"), 0)) // cpMainID
                    cpAttention.setEnCpMainID(getResult(schDocDataDetail, "CpSecondID")) // en cp mainid
                    cpAttention.setName(getResult(schDocDataDetail, "Name")) // cp name
                    cpAttention.setKindName(getResult(schDocDataDetail, "DcCompanyKindName")) // kind name
                    cpAttention.setSizeName(getResult(schDocDataDetail, "CompanySizeName")) // size name
                    cpAttention.setIndustry(getResult(schDocDataDetail, "Industry")) // industry
                    cpAttention.setLogoUrl(getResult(schDocDataDetail, "LogoUrl"))  // logoUrl
                }
                // table1 is cp job list
                if (propertyInfo2.name=="Table1"){
                    val jobListItem = JobListItem()
                    jobListItem.setJobName(getResult(schDocDataDetail, "Name"))//Name
                    // In Table1 the job's id comes from "ID" and its name from "Name", not "JobID"
                    // and "JobName" as in the list services.
                    jobListItem.setJobID(Common.toInt(getResult(schDocDataDetail, "ID"),0)) //JobID
                    jobListItem.setEnJobID(getResult(schDocDataDetail, "SecondID")) //EnJobID
                    jobListItem.setJobRegion(getResult(schDocDataDetail, "Region")) //JobRegion
                    jobListItem.setWorkYears(getResult(schDocDataDetail, "Experience")) //WorkYear
                    jobListItem.setEducation(getResult(schDocDataDetail, "Education")) //Education
                    jobListItem.setNeedNum(getResult(schDocDataDetail, "NeedNuberDesc")) //Need Number
                    if (getResult(schDocDataDetail,"dcSalaryID")=="100")
                        jobListItem.setSalary("面议")
                    else
                        if (getResult(schDocDataDetail,"dcSalaryID")=="16")
                            jobListItem.setSalary("50K以上")
                        else
                            jobListItem.setSalary(getResult(schDocDataDetail,"Salary")+"-"+getResult(schDocDataDetail,"SalaryMax")) //Salary
                    jobListItem.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate"))) //Add Date
                    jobList.add(jobListItem)
                }
                // table2 is  cp environment count
                if (propertyInfo2.name=="Table2"){
                    // The environment count is read from the unnamed column "Column1", with 0 as
                    // the fallback.
                    cpAttention.setEnvirCount(Common.toInt(getResult(schDocDataDetail, "Column1"),0))
                }
            }
            // The job list is always attached on the normal path, even when no "Table1" row came
            // back.
            cpAttention.setJobListItems(jobList)
            return cpAttention
        } else
            return null
    }

    /**
     * Get the job information and the company's profile by job ID.
     * @param intPaMainID member ID
     * @param jobId the id of the job
     * @return the job info, an empty one when there is no data, or null when the call fails
     */
    fun getJobInfo(intPaMainID: Int, jobId: Int): JobInfo? {
        val jobInfo = JobInfo()
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["jobId"] = jobId
        val soapResult = GetWebServiceResult("GetJobInfoWithCpInfo", userInfo)
        if (soapResult != null) {
            // With no "cpName" anywhere in the response, the untouched JobInfo comes back, so
            // every field keeps its default.
            if (soapResult.toString().indexOf("cpName") == -1) {//没有数据
                return jobInfo
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData!!.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject
                // Table and Table1 are exclusive branches, so each row fills either job fields or
                // company fields, never both.
                if (propertyInfo2.name=="Table"){
                    jobInfo.setIssueEnd(Common.toDate(getResult(schDocDataDetail,"IssueEnd"))) //Issue End Date
                    jobInfo.setID(Common.toInt(getResult(schDocDataDetail,"id"),0))//ID
                    // 0.0 is passed as the fallback for lat and lng.
                    jobInfo.setLat(Common.toDouble(getResult(schDocDataDetail,"lat"),0.0))//Lat
                    jobInfo.setLng(Common.toDouble(getResult(schDocDataDetail,"lng"),0.0))//lng
                    jobInfo.setCaMainID(Common.toInt(getResult(schDocDataDetail,"caMainID"),0)) //caMainID
                    jobInfo.setRefreshDate(Common.toDate(getResult(schDocDataDetail,"RefreshDate")))//Refresh Date
                    // Welfare is built from the whole row object rather than from a single column.
                    jobInfo.setWelfares(Common.getWelfare(schDocDataDetail))//get welfare
                    if (getResult(schDocDataDetail,"dcSalaryId")=="100")
                        jobInfo.setSalary("面议")//Salary
                    else
                        if (getResult(schDocDataDetail,"dcSalaryId")=="16")//50以上
                            jobInfo.setSalary("50K以上")
                        else
                            jobInfo.setSalary(getResult(schDocDataDetail,"Salary")+"-"+getResult(schDocDataDetail,"SalaryMax")+"/月") //Salary
                    jobInfo.setName(getResult(schDocDataDetail,"Name"))//Job Name
                    jobInfo.setCpMainID(Common.toInt(getResult(schDocDataDetail,"cpMainID"),0))//cpMainID
                    jobInfo.setEnCpMainID(getResult(schDocDataDetail,"encpmainid"))//EnCpMainID
                    jobInfo.setEnJobID(getResult(schDocDataDetail,"enjobid"))//EnJobID
                    jobInfo.setCpName(getResult(schDocDataDetail,"cpName"))//Cp Name
                    jobInfo.setResponsibility(getResult(schDocDataDetail,"Responsibility"))//Responsibility
                    jobInfo.setDemand(getResult(schDocDataDetail,"Demand"))//Demand
                    // Age
                    if (getResult(schDocDataDetail, "MinAge") =="99" && getResult(schDocDataDetail, "MaxAge") == "99")
                        jobInfo.setAge("年龄不限")
                    else if (getResult(schDocDataDetail, "MaxAge") == "99")
                        jobInfo.setAge(getResult(schDocDataDetail, "MinAge") + "岁以上")
                    else if (getResult(schDocDataDetail, "MinAge") == "99")
                        jobInfo.setAge(getResult(schDocDataDetail, "MaxAge") + "岁以下")
                    else
                        jobInfo.setAge(getResult(schDocDataDetail, "MinAge") + "-" + getResult(schDocDataDetail, "MaxAge") + "岁")

                    jobInfo.setJobType(getResult(schDocDataDetail,"JobType"))//Job Kind
                    jobInfo.setJobRegion(getResult(schDocDataDetail,"JobRegion"))//Job Region
                    // Need number
                    if (getResult(schDocDataDetail,"NeedNumber")=="不限")
                        jobInfo.setNeedNum("人数不限") //NeedNum
                    else
                        jobInfo.setNeedNum(getResult(schDocDataDetail,"NeedNumber")) //NeedNum

                    jobInfo.setEmployType(getResult(schDocDataDetail,"EmployType"))//Employ Type
                    jobInfo.setOnline(Common.toBoolean(getResult(schDocDataDetail,"IsOnline")))//is online
                    //Education
                    if (getResult(schDocDataDetail,"Education")=="不限")
                        jobInfo.setEducation("学历不限")
                    else
                        jobInfo.setEducation(getResult(schDocDataDetail,"Education"))
                    // Experience
                    if (getResult(schDocDataDetail,"Experience")=="不限")
                        jobInfo.setExperience("经验不限")
                    else
                        jobInfo.setExperience(getResult(schDocDataDetail,"Experience"))

                    jobInfo.setValid(Common.toBoolean(getResult(schDocDataDetail,"Valid")))//is Valid

                    jobInfo.setJobTags(getResult(schDocDataDetail,"JobTags"))//Job Tags
                    jobInfo.setCaName(getResult(schDocDataDetail,"caName"))//Ca Name
                    jobInfo.setCaMobile(getResult(schDocDataDetail,"caMobile"))//Ca Mobile
                    jobInfo.setCaTitle(getResult(schDocDataDetail,"caTitle"))//Ca Title
                    jobInfo.setCaDept(getResult(schDocDataDetail,"caDept"))//Ca Dept
                    jobInfo.setCaTel(getResult(schDocDataDetail,"caTel"))//Ca Tel
                    jobInfo.setApply(Common.toBoolean(getResult(schDocDataDetail,"hasApply")))
                    jobInfo.setAttention(Common.toBoolean(getResult(schDocDataDetail,"hasAttention")))
                    jobInfo.setNegotiable(Common.toBoolean(getResult(schDocDataDetail,"Negotiable")))
                }else if(propertyInfo2.name=="Table1"){
                    jobInfo.setCpKind(getResult(schDocDataDetail,"CompanyKind"))//Cp Kind
                    jobInfo.setCpSize(getResult(schDocDataDetail,"CompanySize"))//Cp Size
                    jobInfo.setIndustry(getResult(schDocDataDetail,"Industry"))//Cp Industry
                    jobInfo.setCpLogoUrl(getResult(schDocDataDetail,"LogoFile"))//Cp Logo File URL
                    // RealName is true only for the exact string "1". Licence is true for
                    // MemberType 2 or more, and 0 is the default passed to Common.toInt.
                    jobInfo.setRealName(getResult(schDocDataDetail,"RealName")=="1")
                    jobInfo.setLicence(Common.toInt(getResult(schDocDataDetail,"MemberType"),0)>=2)
                }
            }
            return jobInfo
        } else
            return null
    }
}
