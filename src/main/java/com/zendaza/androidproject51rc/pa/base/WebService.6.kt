package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.pa.bean.JobSearchCondition
import com.zendaza.androidproject51rc.pa.bean.JobSearchResult
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

// The calls below read and write experience, speciality, resume and job search data over SOAP.
// They use these members declared elsewhere in the class:
//   private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, Any>): SoapObject?
//   private fun getResult(soapObject: SoapObject, s: String): String
//   fun InsertErrorLog(s: String, s1: String, i: Int)
class WebService {

    /**
     * Returns null when the service gave no reply, an empty list when the reply held no
     * experience, and otherwise one CvExpInfo per Experience row.
     */
    fun getExpList(intPaMainID: Int, strCode: String, intCvMainId: Int): ArrayList<CvExpInfo>? {
        var listData = ArrayList<CvExpInfo>();

        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", strCode);
        htInput.put("cvMainId", intCvMainId);
        var objRet = GetWebServiceResult("GetExperience", htInput)

        if (objRet != null) {


            // 返回结果中没有经历数据时，直接返回空列表
            if (objRet.toString().indexOf("CompanyName") == -1) {
                return listData;
            }

            // The rows sit three levels down: the first property, then its second property, then
            // that one's first property. A reply of another shape throws here, and this method
            // does not catch it.
            var rootData = objRet.getProperty(0) as SoapObject
            var rootValue = rootData.getProperty(1) as SoapObject
            var dataTable = rootValue.getProperty(0) as SoapObject
            var count = dataTable.propertyCount

            for (i in 0..count - 1) {
                var pInfo = PropertyInfo()
                dataTable.getPropertyInfo(i, pInfo)
                var dt = dataTable.getProperty(i) as SoapObject
                // Only children named "Experience" become items, in the order they appear in the
                // reply.
                if (pInfo.name == "Experience") {
                    var cvExpInfo = CvExpInfo();

                    // Each numeric field is read with 0 as its fallback value.
                    cvExpInfo.ID = Common.toInt(getResult(dt, "ID"), 0)
                    cvExpInfo.cvMainID = Common.toInt(getResult(dt, "cvMainID"), 0)

                    cvExpInfo.cpName = getResult(dt, "CompanyName")
                    cvExpInfo.industryID = Common.toInt(getResult(dt, "dcIndustryID"), 0)
                    cvExpInfo.cpSizeID = Common.toInt(getResult(dt, "dcCompanySizeID"), 0)
                    cvExpInfo.dcJobTypeID = Common.toInt(getResult(dt, "dcJobtypeID"), 0)

                    cvExpInfo.jobName = getResult(dt, "JobName")
                    cvExpInfo.beginDate = getResult(dt, "BeginDate")
                    cvExpInfo.endDate = getResult(dt, "EndDate")
                    cvExpInfo.desc = getResult(dt, "Description")


                    cvExpInfo.dcJobTypeName = getResult(dt, "JobType")
                    cvExpInfo.cpSizeName = getResult(dt, "CpmpanySize")
                    cvExpInfo.industryName = getResult(dt, "Industry")

                    cvExpInfo.lowerName = getResult(dt, "LowerNumber")
                    cvExpInfo.lowerID = Common.toInt(getResult(dt, "SubNodeNum"), 0)

                    listData.add(cvExpInfo)
                }
            }

            return listData;
        }

        return null;
    }

    /**
     * Sends cvExpInfo.ID as experienceId, so the same call serves whatever ID the caller has set
     * on the item.
     */
    fun savePaExpInfo(intPaMainID: Int, Code: String, cvExpInfo: CvExpInfo): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", cvExpInfo.cvMainID);
        htInput.put("experienceId", cvExpInfo.ID);
        htInput.put("companyName", cvExpInfo.cpName);
        htInput.put("industryId", cvExpInfo.industryID);
        htInput.put("companySizeId", cvExpInfo.cpSizeID);
        htInput.put("jobTypeId", cvExpInfo.dcJobTypeID);
        htInput.put("jobName", cvExpInfo.jobName);
        htInput.put("beginDate", cvExpInfo.beginDate);
        htInput.put("endDate", cvExpInfo.endDate);
        htInput.put("subNodeNum", cvExpInfo.lowerID)
        htInput.put("description", cvExpInfo.desc);

        var objRet = GetWebServiceResult("ModifyExperience", htInput);
        // -11 is returned in two cases: the service gave no reply, so the !! below throws and is
        // caught, or the first property is not an integer. Any other value comes from the server.
        var Ret: Int = -11;
        try {

            // The first property of the reply is read as the integer status code.
            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                // Parse failures are logged and swallowed, and a failure while writing the log is
                // ignored too, so the caller only ever sees the status code.
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }

    fun deletePaExpInfo(intPaMainID: Int, Code: String, intCvExpInfoID: Int): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("experienceId", intCvExpInfoID);

        var objRet = GetWebServiceResult("DeleteExperience", htInput);
        var Ret: Int = -11;
        try {

            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }

    fun savePaSpecialy(intPaMainID: Int, Code: String, intCvMainID: Int, strSpecialy: String): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);
        htInput.put("speciality", strSpecialy);

        var objRet = GetWebServiceResult("ModifySpeciality", htInput);
        var Ret: Int = -11;
        try {

            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }

    fun deletePaCv(intPaMainID: Int, Code: String, intCvMainID: Int): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);

        var objRet = GetWebServiceResult("DeleteResume", htInput);
        var Ret: Int = -11;
        try {

            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }




    fun refreshPaCv(intPaMainID: Int, Code: String, intCvMainID: Int, strMobile: String, intCareerStatus: Int): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);
        htInput.put("mobile", strMobile);
        htInput.put("careerStatus", intCareerStatus);

        var objRet = GetWebServiceResult("RefreshResume", htInput);
        var Ret: Int = -11;
        try {
            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }


    fun updatePaCareerStatus(intPaMainID: Int, Code: String, intCareerStatus: Int): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("careerStatus", intCareerStatus);

        var objRet = GetWebServiceResult("UpdateCareerStatus", htInput);
        var Ret: Int = -11;
        try {
            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }


    fun updateCvName(intPaMainID: Int, Code: String, intCvMainID: Int, strCvName: String): Int {
        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);
        htInput.put("name", strCvName);

        var objRet = GetWebServiceResult("UpdateCvName", htInput);
        var Ret: Int = -11;
        try {

            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }


    fun updateCvOpenSet(intPaMainID: Int, Code: String, intCvMainID: Int, blnCvHidden: Boolean, blnNameHidden: Boolean, intModifyType: Int): Int {

        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);
        // intModifyType 1 changes only cvHidden, and any other value changes only nameHidden. The
        // flag left alone is sent as an empty string, and the changed one as "1" or "0".
        if (intModifyType == 1) {
            htInput.put("cvHidden", if (blnCvHidden) "1" else "0");
            htInput.put("nameHidden", "");
        } else {
            htInput.put("cvHidden", "");
            htInput.put("nameHidden", if (blnNameHidden) "1" else "0");
        }

        var objRet = GetWebServiceResult("OpenSet", htInput);
        var Ret: Int = -11;
        try {

            Ret = Integer.valueOf(objRet!!.getPropertyAsString(0).toString());

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (ex0: Exception) {
                //不需要处理
            }
        }

        return Ret
    }


    /**
     * Returns null when the service gave no reply. Otherwise it returns the job rows plus the job
     * type and region filter lists taken from the same reply.
     */
    fun getJobListBySearch(jobSearchCondition: JobSearchCondition): JobSearchResult? {
        var result = JobSearchResult();
        var jobItems = ArrayList<JobListItem>();
        var regionFilter = ArrayList<Dictionary>();
        var jobTypeFilter = ArrayList<Dictionary>();

        var htInput = HashMap<String, Any>();
        htInput.put("jobType", jobSearchCondition.jobTypeID);
        htInput.put("workPlace", jobSearchCondition.regionID);
        htInput.put("salary", jobSearchCondition.salaryID);
        htInput.put("experience", jobSearchCondition.workExperienceID);
        htInput.put("education", jobSearchCondition.educationID);
        htInput.put("employType", jobSearchCondition.employTypeID);
        htInput.put("keyWord", jobSearchCondition.keyWord);
        htInput.put("pageNumber", jobSearchCondition.pageNo);

        htInput.put("companySize", jobSearchCondition.companySizeID)
        htInput.put("welfare", jobSearchCondition.welfare)
        htInput.put("isOnline", jobSearchCondition.onlineStatus)
        htInput.put("subsiteID", jobSearchCondition.subsiteID)

        var objRet = GetWebServiceResult("GetJobListBySearch", htInput);

        if (objRet != null) {


            // 返回结果中没有职位数据时，直接返回空结果
            if (objRet.toString().indexOf("JobName") == -1) {
                // A fresh JobSearchResult is returned here instead of result, so no partly filled
                // lists can leak out.
                return JobSearchResult();
            }

            var rootData = objRet.getProperty(0) as SoapObject
            var rootValue = rootData.getProperty(1) as SoapObject
            var dataTable = rootValue.getProperty(0) as SoapObject
            var count = dataTable.propertyCount

            for (i in 0..count - 1) {
                var pInfo = PropertyInfo()
                dataTable.getPropertyInfo(i, pInfo)
                var dt = dataTable.getProperty(i) as SoapObject
                // One table mixes three kinds of rows, told apart by element name: job rows, job
                // type filter rows and region filter rows. Rows with any other name are skipped.
                if (pInfo.name == "dtJobList") {
                    var jobListItem = JobListItem()

                    // jobID and ID are both read from the same "ID" field.
                    jobListItem.jobID = Common.toInt(getResult(dt, "ID"), 0)
                    jobListItem.ID = Common.toInt(getResult(dt, "ID"), 0)
                    jobListItem.logoUrl = getResult(dt, "LogoUrl")

                    jobListItem.jobName = getResult(dt, "JobName")
                    jobListItem.cpName = getResult(dt, "cpName")
                    jobListItem.cpMainID = Common.toInt(getResult(dt, "cpMainID"), 0)
                    // A dcSalaryID of "100" or "16" maps to a fixed label. Every other ID shows a
                    // range, so dcSalary "4000" and dcSalaryMax "6000" give "4000-6000".
                    if (getResult(dt, "dcSalaryID") == "100") {
                        jobListItem.salary = "面议"
                    } else if (getResult(dt, "dcSalaryID") == "16") {
                        jobListItem.salary = "50K以上"
                    } else {
                        jobListItem.salary = getResult(dt, "dcSalary") + "-" + getResult(dt, "dcSalaryMax")
                    }

                    jobListItem.top = Common.toBoolean(getResult(dt, "IsTop"))
                    jobListItem.online = Common.toBoolean(getResult(dt, "IsOnline"))
                    jobListItem.refreshDate = Common.toDate(getResult(dt, "RefreshDate"))
                    jobListItem.addDate = Common.toDate(getResult(dt, "RefreshDate"))

                    jobListItem.jobRegion = getResult(dt, "Region")
                    jobListItem.education = getResult(dt, "EducationName")
                    jobListItem.workYears = getResult(dt, "ExperienceName")

                    jobItems.add(jobListItem)
                } else if (pInfo.name == "dtJobType") {

                    // Job type entries are added without checking Description, unlike region
                    // entries.
                    jobTypeFilter.add(Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Description")))
                } else if (pInfo.name == "dtJobRegion") {
                    // Rows with a non-empty Description become ordinary region filter entries
                    // keyed by TitleID. The rest take the hot-place branch below.
                    if (getResult(dt, "Description").length > 0) {
                        regionFilter.add(Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Description")))
                    } else {
                        var hotItem = Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Name"))
                        // Rows without a Description are hot places. Their hotPlaceID joins
                        // dcRegionID, ID and Name with "##@@", so dcRegionID "32", ID "7" and Name
                        // "Park" give "32##@@7##@@Park". Any code that splits it must use the same
                        // separator and order.
                        hotItem.hotPlaceID = getResult(dt, "dcRegionID") + "##@@" + getResult(dt, "ID") +
                                "##@@" + getResult(dt, "Name")
                        regionFilter.add(hotItem)
                    }
                }
            }

            result.jobListItems = jobItems
            result.jobTypeFilter = jobTypeFilter
            result.regionFilter = regionFilter

            return result
        }

        return null
    }
}
