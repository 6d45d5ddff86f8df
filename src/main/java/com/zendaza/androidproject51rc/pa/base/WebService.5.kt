package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common.toBoolean
import com.zendaza.androidproject51rc.base.Common.toDate
import com.zendaza.androidproject51rc.base.Common.toInt
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.bean.Dictionary
import java.util.ArrayList
import java.util.HashMap
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Calls that read and save the candidate's resume data (main info, job
 * intention, education and experience) through the remote service.
 */
object WebService {

    fun createResume(intPaMainID: Int, Code: String): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        val soapObject = GetWebServiceResult("CreateResume", params)
        try {
            // A null response fails the non-null assertion and is handled like a parse failure.
            // Any non-numeric first property also lands in the catch. This method returns -1 on
            // failure, while the save and delete calls return -11.
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                // Logging is wrapped in its own try so that a failure while logging cannot escape.
                // The caller still gets the failure code.
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            return -1
        }
    }

    fun getCvMain(intPaMainID: Int, strCode: String, intCvMainId: Int): CvMain? {
        val result = CvMain()
        val cvExpInfos = ArrayList<CvExpInfo>()
        var cvEduInfos = ArrayList<CvEduInfo>()


        val ht_input = HashMap<String, Any>()
        ht_input["paMainId"] = intPaMainID
        ht_input["code"] = strCode
        ht_input["cvMainId"] = intCvMainId
        val soapObject = this.GetWebServiceResult("GetCvInfo", ht_input)
        if (soapObject != null) {

            // The marker is searched for in the whole response text. If it is missing, an empty
            // CvMain comes back rather than null, so null means only that the call itself returned
            // nothing.
            if (soapObject.toString().indexOf("UserNameLower") == -1) {
                return result
            }
            // The path is result, then its second child, then that child's first child, which is
            // taken as the row set. Any other response shape fails the cast and throws out of this
            // method, since nothing here catches it.
            val objResult = soapObject.getProperty(0) as SoapObject
            val objDiffGram = objResult.getProperty(1) as SoapObject
            val objNewDataSet = objDiffGram.getProperty(0) as SoapObject
            //当前行项数，也是列数
            val propertyCount = objNewDataSet.propertyCount
            // Each child of the row set is one row, named after its table. Several Education or
            // Experience rows can each add one item to their list.
            for (j in 0 until propertyCount) {
                val pi = PropertyInfo()
                objNewDataSet.getPropertyInfo(j, pi)   //取得字段名
                //选定值项表格
                val objtable = objNewDataSet.getProperty(j) as SoapObject
                //通过字段名判断是哪个字段
                if (pi.name == "PaMain") {
                    result.paMainID = toInt(getResult(objtable, "ID"), 0)
                    result.paName = getResult(objtable, "Name")
                    result.email = getResult(objtable, "Email")
                    // An empty Gender gives -1. Otherwise a true value gives 1 and anything else
                    // gives 0.
                    result.gender = if (getResult(objtable, "Gender").length == 0) -1 else if (toBoolean(getResult(objtable, "Gender"))) 1 else 0
                    result.birthday = getResult(objtable, "BirthDay")
                    result.livePlaceName = getResult(objtable, "LiveRegion") //居住地点
                    result.livePlaceID = toInt(getResult(objtable, "LivePlace"), 0)//居住地点id
                    result.accountPlaceName = getResult(objtable, "AccountRegion") //户口
                    result.accountPlaceID = toInt(getResult(objtable, "AccountPlace"), 0) //户口id
                    result.growPlaceName = getResult(objtable, "GrowRegion") //生长地点
                    result.growPlaceID = toInt(getResult(objtable, "GrowPlace"), 0) //生长地点id
                    result.mobile = getResult(objtable, "Mobile")
                    result.careerStatusName = getResult(objtable, "CareerStatus")
                    result.photoProcessed = getResult(objtable, "PhotoUrl") //相片
                    result.careerStatusID = toInt(getResult(objtable, "dcCareerStatus"), 0)
                    result.age = toInt(getResult(objtable, "Age"), 0)
                    result.lastLoginDate = toDate(getResult(objtable, "LastLoginDate"))
                    result.mobileVerifyDate = getResult(objtable, "MobileVerifyDate")

                } else if (pi.name == "CvMain") { //得到基本资料

                    // id and cvMainID both come from the same ID column.
                    result.id = toInt(getResult(objtable, "ID"), 0)
                    result.cvMainID = toInt(getResult(objtable, "ID"), 0) //得到简历ID
                    result.name = getResult(objtable, "Name") //简历标题
                    result.speciality = getResult(objtable, "Speciality") //个人特长
                    result.nameHidden = toBoolean(getResult(objtable, "IsNameHidden")) //姓名是否隐藏
                    result.cvHidden = toBoolean(getResult(objtable, "IscvHidden")) //简历是否隐藏
                    result.viewNum = toInt(getResult(objtable, "ViewNumber"), 0) //简历浏览次数
                    result.refreshDate = toDate(getResult(objtable, "RefreshDate")) //上次刷新
                    result.employTypeName = getResult(objtable, "EmployTypeName") //工作性质:兼职、全职
                    result.employTypeID = toInt(getResult(objtable, "EmployType"), 0); //工作性质ID
                    result.score = toInt(getResult(objtable, "Score"), 0) //简历完整性评分
                    result.valid = toBoolean(getResult(objtable, "Valid")) //是否完整，公开
                    result.degreeName = getResult(objtable, "DegreeName")

                } else if (pi.name == "Education") {
                    // Rows built here leave cvMainID and eduTypeID unset. getEduList fills both,
                    // and savePaEduInfo sends both.
                    val cvEduInfo = CvEduInfo()
                    cvEduInfo.ID = toInt(getResult(objtable, "ID"), 0)
                    cvEduInfo.schoolName = getResult(objtable, "GraduateCollage")
                    cvEduInfo.graduateDate = getResult(objtable, "Graduation")
                    cvEduInfo.dcMajorName = getResult(objtable, "Major")
                    cvEduInfo.majorName = getResult(objtable, "MajorName")
                    cvEduInfo.majorID = getResult(objtable, "dcMajorID", 0)
                    cvEduInfo.degreeID = getResult(objtable, "Degree", 0)
                    cvEduInfo.degreeName = getResult(objtable, "DegreeName")
                    cvEduInfo.eduTypeName = getResult(objtable, "EduTypeName")
                    cvEduInfo.eduExp = getResult(objtable, "Details")
                    cvEduInfos.add(cvEduInfo)

                } else if (pi.name == "Experience") {
                    val cvExpInfo = CvExpInfo()
                    cvExpInfo.ID = toInt(getResult(objtable, "ID"), 0)
                    cvExpInfo.cpName = getResult(objtable, "CompanyName")
                    cvExpInfo.jobName = getResult(objtable, "JobName")
                    cvExpInfo.beginDate = getResult(objtable, "BeginDate")
                    cvExpInfo.endDate = getResult(objtable, "EndDate")
                    cvExpInfo.desc = getResult(objtable, "Description")
                    cvExpInfo.dcJobTypeName = getResult(objtable, "JobType")
                    cvExpInfo.cpSizeName = getResult(objtable, "CpmpanySize")
                    cvExpInfo.industryName = getResult(objtable, "Industry")
                    cvExpInfo.lowerName = getResult(objtable, "LowerNumber")
                    cvExpInfos.add(cvExpInfo)


                } else if (pi.name == "JobIntention") { //得到求职意向
                    result.salaryName = getResult(objtable, "Salary") //薪资
                    result.salaryID = toInt(getResult(objtable, "dcSalaryID"), 0)
                    // An empty Salary always counts as negotiable. Only when a salary is present
                    // is IsNegotiable read, and it falls back to true.
                    if (getResult(objtable, "Salary").length == 0) //薪资
                        result.negotiable = true
                    else
                        result.negotiable = getResult(objtable, "IsNegotiable", true) //薪资是否面议


                    result.jobTypeName = getResult(objtable, "JobTypeName")
                    result.jobTypeID = getResult(objtable, "JobType")

                    result.jobPlaceName = getResult(objtable, "JobPlaceName")
                    result.jobPlaceID = getResult(objtable, "JobPlace")

                    result.industryName = getResult(objtable, "IndustryName")
                    result.industryID = getResult(objtable, "Industry")
                    // A missing or unreadable RelatedWorkYears gives -1, not the 0 used for the
                    // other numeric fields.
                    result.relatedWorkYears = toInt(getResult(objtable, "RelatedWorkYears"), -1)

                }
            }

            // The lists are attached only after every row has been read, so both are non-null even
            // when the response has no rows of that kind.
            result.cvEduInfos = cvEduInfos
            result.cvExpInfos = cvExpInfos

            return result

        } else {

            return null
        }

    }

    fun savePaInfo(intPaMainID: Int, Code: String, cvMain: CvMain): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        params["cvMainId"] = cvMain.cvMainID
        params["gender"] = cvMain.gender
        params["birth"] = cvMain.birthday

        params["livePlace"] = cvMain.livePlaceID
        params["accountPlace"] = cvMain.accountPlaceID
        params["growPlace"] = cvMain.growPlaceID
        params["name"] = cvMain.paName
        params["mobile"] = cvMain.mobile
        val soapObject = GetWebServiceResult("ModifyPaInfo", params)
        try {
            // As in createResume, a null response or a non-numeric reply ends in the catch, which
            // returns -11.
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            return -11
        }
    }

    fun savePaIntention(intPaMainID: Int, Code: String, cvMain: CvMain): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        params["cvMainId"] = cvMain.cvMainID
        params["careerStatus"] = cvMain.careerStatusID
        params["workYears"] = cvMain.relatedWorkYears
        params["employType"] = cvMain.employTypeID
        params["salary"] = cvMain.salaryID
        params["jobType"] = cvMain.jobTypeID
        params["jobPlace"] = cvMain.jobPlaceID
        params["industry"] = cvMain.industryID
        // The flag is sent as 1 or 0, not as a boolean.
        params["negotiable"] = (if (cvMain.negotiable) 1 else 0)
        val soapObject = GetWebServiceResult("ModifyJobIntention", params)
        try {
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            return -11
        }
    }

    fun getEduList(intPaMainID: Int, strCode: String, intCvMainId: Int): ArrayList<CvEduInfo>? {
        val cvEduInfos = ArrayList<CvEduInfo>()
        val ht_input = HashMap<String, Any>()
        ht_input["paMainId"] = intPaMainID
        ht_input["code"] = strCode
        ht_input["cvMainId"] = intCvMainId
        val soapObject = this.GetWebServiceResult("GetEducation", ht_input)
        if (soapObject != null) {

            // A response without GraduateCollage yields an empty list. Null is returned only when
            // the call itself returned nothing.
            if (soapObject.toString().indexOf("GraduateCollage") == -1) {
                return cvEduInfos
            }
            val objResult = soapObject.getProperty(0) as SoapObject
            val objDiffGram = objResult.getProperty(1) as SoapObject
            val objNewDataSet = objDiffGram.getProperty(0) as SoapObject
            //当前行项数，也是列数
            val propertyCount = objNewDataSet.propertyCount
            for (j in 0 until propertyCount) {
                val pi = PropertyInfo()
                objNewDataSet.getPropertyInfo(j, pi)   //取得字段名
                //选定值项表格
                val objtable = objNewDataSet.getProperty(j) as SoapObject
                //通过字段名判断是哪个字段
                if (pi.name == "Education") {
                    val cvEduInfo = CvEduInfo()
                    cvEduInfo.ID = toInt(getResult(objtable, "ID"), 0)
                    // This reads cvMainID and EduType, which the Education branch of getCvMain
                    // does not.
                    cvEduInfo.cvMainID = toInt(getResult(objtable, "cvMainID"), 0)
                    cvEduInfo.schoolName = getResult(objtable, "GraduateCollage")
                    cvEduInfo.graduateDate = getResult(objtable, "Graduation")
                    cvEduInfo.dcMajorName = getResult(objtable, "Major")
                    cvEduInfo.majorName = getResult(objtable, "MajorName")
                    cvEduInfo.majorID = toInt(getResult(objtable, "dcMajorID"),0)
                    cvEduInfo.degreeName = getResult(objtable, "DegreeName")
                    cvEduInfo.degreeID = toInt(getResult(objtable, "Degree"),0)
                    cvEduInfo.eduTypeName = getResult(objtable, "EduTypeName")
                    cvEduInfo.eduTypeID = toInt(getResult(objtable, "EduType"),0)
                    cvEduInfo.eduExp = getResult(objtable, "Details")
                    cvEduInfos.add(cvEduInfo)

                }
            }
            return cvEduInfos
        } else {
            return null
        }
    }

    fun getMajorListByKeyword(strKeyWord: String): ArrayList<Dictionary>? {
        val resultList = ArrayList<Dictionary>()
        val ht_input = HashMap<String, Any>()
        ht_input["majorName"] = strKeyWord
        val soapObject = this.GetWebServiceResult("GetMajor", ht_input)
        if (soapObject != null) {

            // With no MajorName anywhere in the response, the result is an empty list, not null.
            if (soapObject.toString().indexOf("MajorName") == -1) {
                return resultList
            }
            val objResult = soapObject.getProperty(0) as SoapObject
            val objDiffGram = objResult.getProperty(1) as SoapObject
            val objNewDataSet = objDiffGram.getProperty(0) as SoapObject
            //当前行项数，也是列数
            val propertyCount = objNewDataSet.propertyCount
            for (j in 0 until propertyCount) {
                val pi = PropertyInfo()
                objNewDataSet.getPropertyInfo(j, pi)   //取得字段名
                //选定值项表格
                val objtable = objNewDataSet.getProperty(j) as SoapObject
                //通过字段名判断是哪个字段
                if (pi.name == "Table") {
                    var dict = Dictionary(toInt(getResult(objtable, "dcMajorId"), 0), getResult(objtable, "MajorName"))
                    resultList.add(dict)

                }
            }
            return resultList
        } else {
            return null
        }
    }

    fun savePaEduInfo(intPaMainID: Int, Code: String, cvEduInfo: CvEduInfo): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        // cvMainId is taken from the education item, not passed in separately, so the item must
        // already carry it.
        params["cvMainId"] = cvEduInfo.cvMainID
        // educationId comes from the item's ID.
        params["educationId"] = cvEduInfo.ID
        params["college"] = cvEduInfo.schoolName
        params["graduation"] = cvEduInfo.graduateDate
        params["majorId"] = cvEduInfo.majorID
        params["majorName"] = cvEduInfo.majorName
        params["degree"] = cvEduInfo.degreeID
        params["eduType"] = cvEduInfo.eduTypeID
        params["details"] = cvEduInfo.eduExp
        val soapObject = GetWebServiceResult("ModifyEducation", params)
        try {
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            return -11
        }
    }

    fun deletePaEduInfo(intPaMainID: Int, Code: String, intCvEduInfoID: Int): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        // Only the education ID is sent, with no resume ID.
        params["educationId"] = intCvEduInfoID
        val soapObject = GetWebServiceResult("DeleteEducation", params)
        try {
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            return -11
        }
    }


}
