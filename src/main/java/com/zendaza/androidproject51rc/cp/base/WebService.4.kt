package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.cp.bean.CpCvList
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.bean.CpLogDetail
import java.util.Date
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Wraps the SOAP calls for company-side CV features and turns the row tables they return into
 * beans.
 */
class WebService {

    //region 查询简历

    //查询简历
    fun getCpSearchCvResultList (cpCvSearchCondition : CpCvSearchCondition) : ArrayList<CpCvList>? {
        var list = ArrayList<CpCvList>()
        var htIn = HashMap<String, Any?>()
        htIn["caMainID"] = cpCvSearchCondition.caMainID
        htIn["Code"] = cpCvSearchCondition.strCode
        htIn["cpMainID"] = cpCvSearchCondition.cpMainID
        htIn["strKeyWord"] = cpCvSearchCondition.strKeyWord
        htIn["strRegionID"] = cpCvSearchCondition.regionID
        htIn["strJobTypeID"] = cpCvSearchCondition.jobTypeID
        htIn["strLivePlace"] = cpCvSearchCondition.recentRegionID
        htIn["strdcIndustryId"] = cpCvSearchCondition.dcIndustryID
        htIn["strdcIndustryIDExpect"] = cpCvSearchCondition.dcIndustryIDExpect
        htIn["strJobTypeExpect"] = cpCvSearchCondition.jobTypeIDExpect
        htIn["strCollege"] = cpCvSearchCondition.strCollege
        htIn["strMajorName"] = cpCvSearchCondition.strMajorName
        htIn["strAccount"] = cpCvSearchCondition.accountPlace
        htIn["strAge"] = cpCvSearchCondition.age
        htIn["strHeight"] = cpCvSearchCondition.height
        htIn["strMobilePlace"] = cpCvSearchCondition.mobilePlace
        htIn["strSessionId"] = cpCvSearchCondition.sessionID
        htIn["strPageNo"] = cpCvSearchCondition.pageNo
        htIn["strCvMainID"] = cpCvSearchCondition.cvMainID
        htIn["strSalary"] = cpCvSearchCondition.strSalary
        htIn["strExperience"] = cpCvSearchCondition.strExperience
        htIn["strEducation"] = cpCvSearchCondition.strEducation
        htIn["strLanguage"] = cpCvSearchCondition.strLanguage
        htIn["strSubNodeNum"] = cpCvSearchCondition.dcLowerID
        htIn["strMajor"] = cpCvSearchCondition.dcMajorID
        htIn["strSex"] = cpCvSearchCondition.strGender
        htIn["strGraduation"] = cpCvSearchCondition.graduation
        htIn["strEmployType"] = cpCvSearchCondition.dcEmployType
        htIn["intJobID"] = cpCvSearchCondition.jobID
        // A null from the call is passed back as null, so callers can tell a failed request from a
        // search with no hits, which returns an empty list.
        val result = GetWebServiceResult("GetCpCvSearchList", htIn) ?: return null
        // This is a plain text search over the whole response. If no "paMainId" field appears
        // anywhere, the result counts as having no rows and an empty list is returned, so the
        // indexed walk below only runs when rows are present.
        if(result.toString().indexOf("paMainId") == -1){ return ArrayList<CpCvList>() }
        // The rows sit at result[0][1][0]. Each child of that node is one row, named after the
        // table it came from.
        val firstRecord = result.getProperty(0) as SoapObject
        val temp = firstRecord.getProperty(1) as SoapObject
        val newTemp = temp.getProperty(0) as SoapObject
        val count = newTemp.propertyCount
        for (i in 0 until count){
            val info = PropertyInfo()
            newTemp.getPropertyInfo(i, info)
            val obj = newTemp.getProperty(i) as SoapObject
            // Only "Table1" children become list entries. Children with any other name are
            // skipped.
            if(info.name == "Table1"){
                val module = CpCvList()
                module.id = getResult(obj,"ID", 0)
                module.jobID = getResult(obj,"JobID", 0)
                module.paMainID = getResult(obj,"paMainID", 0)
                // cvMainID is read from the same "ID" column as id, so both always hold the same
                // value.
                module.cvMainID = getResult(obj,"ID", 0)
                module.jobName = getResult(obj,"MatchJobName")
                module.cvMatch = getResult(obj,"cvMatch", 0)
                module.addDate = Common.toDate(getResult(obj,"LastLoginDate"))
                // The display name comes from the "JobName" column with every "$$##" removed, so
                // "Li$$##" becomes "Li".
                module.paName = getResult(obj,"JobName").replace("$\$##","")
                module.relatedWorkYears = getResult(obj,"RelatedWorkYears", 0)
                module.gender = Common.toBoolean(getResult(obj,"Gender"))
                module.birthDay = getResult(obj,"BirthDay")
                module.reply = getResult(obj,"Reply", 0)
                module.degreeName = getResult(obj,"DegreeName")
                module.livePlaceName = getResult(obj,"LivePlaceName")
                module.paPhoto = getResult(obj,"PaPhoto")
                // Any non-empty verify date counts as a verified mobile. An empty string gives
                // false.
                module.mobileCer = getResult(obj,"MobileVerifyDate").length > 0
                module.isOnline = Common.toBoolean(getResult(obj,"IsOnline"))
                module.age = getResult(obj,"Age", 0)
                module.dcSalaryName = getResult(obj,"dcSalaryName")
                module.college = getResult(obj,"College")
                list.add(module)
            }
        }
        return list
    }

    //查询招聘会参加者
    fun getCpRmCvResultList (cpCvSearchCondition : CpCvSearchCondition) : ArrayList<CpCvList>? {
        var list = ArrayList<CpCvList>()
        var htIn = HashMap<String, Any?>()
        htIn["caMainID"] = cpCvSearchCondition.caMainID
        htIn["Code"] = cpCvSearchCondition.strCode
        htIn["strRegion"] = cpCvSearchCondition.regionID
        htIn["strRecruitmentPlaceID"] = cpCvSearchCondition.dcRmPlaceID
        htIn["PageNo"] = cpCvSearchCondition.pageNo
        htIn["strJobTypeID"] = cpCvSearchCondition.jobTypeID
        htIn["strKeyWord"] = cpCvSearchCondition.strKeyWord
        val result = GetWebServiceResult("GetCpRmCv", htIn) ?: return null
        // Here the presence check uses "PlaceName" rather than "paMainId".
        if(result.toString().indexOf("PlaceName") == -1){ return ArrayList<CpCvList>() }
        val firstRecord = result.getProperty(0) as SoapObject
        val temp = firstRecord.getProperty(1) as SoapObject
        val newTemp = temp.getProperty(0) as SoapObject
        val count = newTemp.propertyCount
        for (i in 0 until count){
            val info = PropertyInfo()
            newTemp.getPropertyInfo(i, info)
            val obj = newTemp.getProperty(i) as SoapObject
            if(info.name == "Table1"){
                val module = CpCvList()
                module.id = getResult(obj,"ID", 0)
                module.jobID = getResult(obj,"JobID", 0)
                module.paMainID = getResult(obj,"paMainID", 0)
                module.cvMainID = getResult(obj,"ID", 0)
                module.jobName = getResult(obj,"MatchJobName")
                module.cvMatch = getResult(obj,"cvMatch", 0)
                module.addDate = Common.toDate(getResult(obj,"LastLoginDate"))
                module.paName = getResult(obj,"JobName").replace("$\$##","")
                module.relatedWorkYears = getResult(obj,"RelatedWorkYears", 0)
                module.gender = Common.toBoolean(getResult(obj,"Gender"))
                module.birthDay = getResult(obj,"BirthDay")
                module.reply = getResult(obj,"Reply", 0)
                module.degreeName = getResult(obj,"DegreeName")
                module.livePlaceName = getResult(obj,"LivePlaceName")
                module.paPhoto = getResult(obj,"PaPhoto")
                module.mobileCer = getResult(obj,"MobileVerifyDate").length > 0
                module.isOnline = Common.toBoolean(getResult(obj,"IsOnline"))
                module.age = getResult(obj,"Age", 0)
                module.dcSalaryName = getResult(obj,"dcSalaryName")
                module.college = getResult(obj,"College")
                // The only field beyond what the CV search maps.
                module.rmPlaceName = getResult(obj,"PlaceName")
                list.add(module)
            }
        }
        return list
    }


    //endregion

    //region 简历详情

    //获取简历详情
    fun getCvInfo(intCaMainID : Int, strCode : String, intCpMainID : Int, intCvMainId : Int, intJobID : Int) : CvMain? {
        var result = CvMain()
        var arrEducation = ArrayList<CvEduInfo>()
        var arrExperience = ArrayList<CvExpInfo>()
        var arrInterviewLog = ArrayList<CpLogDetail>()
        var arrApplyLog = ArrayList<CpLogDetail>()
        var arrFavorateLog = ArrayList<CpLogDetail>()
        var arrViewLog = ArrayList<CpLogDetail>()

        var htIn = HashMap<String, Any?>()
        htIn["caMainID"] = intCaMainID
        htIn["cpMainID"] = intCpMainID
        htIn["Code"] = strCode
        htIn["cvMainID"] = intCvMainId
        htIn["intJobID"] = intJobID
        val resultt = GetWebServiceResult("GetCvDetailByView", htIn) ?: return null
        // An empty CvMain is returned here, not null. The list fields are not assigned on this
        // path.
        if(resultt.toString().indexOf("UserNameLower") == -1){ return result }
        val firstRecord = resultt.getProperty(0) as SoapObject
        val temp = firstRecord.getProperty(1) as SoapObject
        val newTemp = temp.getProperty(0) as SoapObject
        val count = newTemp.propertyCount
        for (i in 0 until count){
            val info = PropertyInfo()
            newTemp.getPropertyInfo(i, info)
            val obj = newTemp.getProperty(i) as SoapObject
            // Row names that match no branch are ignored. Repeated "CvMain", "JobIntention",
            // "dtOtherInfo" or "PaMain" rows overwrite earlier values, while the other tables
            // append.
            when (info.name) {
                "CvMain" -> {
                    result.id = getResult(obj,"ID",0)
                    // cvMainID repeats "ID", the same value as id.
                    result.cvMainID = getResult(obj,"ID",0)
                    result.name = getResult(obj,"Name")
                    result.speciality = getResult(obj,"Speciality")
                    result.nameHidden = Common.toBoolean(getResult(obj,"IsNameHidden"))
                    result.cvHidden = Common.toBoolean(getResult(obj,"IscvHidden"))
                    result.viewNum = getResult(obj,"ViewNumber",0)
                    result.refreshDate = Common.toDate(getResult(obj,"RefreshDate"))
                    result.employTypeName = getResult(obj,"EmployTypeName")
                    result.employTypeID = getResult(obj,"EmployType",0)
                    result.score = getResult(obj,"Score",0)
                    result.valid = Common.toBoolean(getResult(obj,"Valid"))
                    result.degreeName = getResult(obj,"DegreeName")
                    result.secondID = getResult(obj,"SecondId")
                    result.open = getResult(obj,"isOpen",false)
                }
                "JobIntention" -> {
                    result.salaryName = getResult(obj,"Salary")
                    result.salaryID = getResult(obj,"dcSalaryID",0)
                    // An empty "Salary" always counts as negotiable. Otherwise "IsNegotiable"
                    // decides, and it falls back to true.
                    if(getResult(obj,"Salary").length == 0){
                        result.negotiable = true
                    }else{
                        result.negotiable = getResult(obj,"IsNegotiable",true)
                    }
                    result.jobTypeName = getResult(obj,"JobTypeName")
                    result.jobTypeID = getResult(obj,"JobType")
                    result.jobPlaceName = getResult(obj,"JobPlaceName")
                    result.jobPlaceID = getResult(obj,"JobPlace")
                    result.industryName = getResult(obj,"IndustryName")
                    result.industryID = getResult(obj,"Industry")
                    // -1 keeps "no value" apart from a real zero years.
                    result.relatedWorkYears = getResult(obj,"RelatedWorkYears",-1)
                }
                "Experience" -> {
                    var experienceModule = CvExpInfo()
                    experienceModule.id = getResult(obj,"ID",0)
                    experienceModule.cpName = getResult(obj,"CompanyName")
                    experienceModule.jobName = getResult(obj,"JobName")
                    experienceModule.beginDate = getResult(obj,"BeginDate")
                    experienceModule.endDate = getResult(obj,"EndDate")
                    experienceModule.desc = getResult(obj,"Description")
                    experienceModule.dcJobTypeName = getResult(obj,"JobType")
                    experienceModule.cpSizeName = getResult(obj,"CpmpanySize")
                    experienceModule.industryName = getResult(obj,"Industry")
                    experienceModule.lowerName = getResult(obj,"LowerNumber")
                    arrExperience.add(experienceModule)
                }
                "Education" -> {
                    var educationModule = CvEduInfo()
                    educationModule.iD = getResult(obj,"ID",0)
                    educationModule.schoolName = getResult(obj,"GraduateCollage")
                    educationModule.graduateDate = getResult(obj,"Graduation")
                    educationModule.dcMajorName = getResult(obj,"Major")
                    educationModule.majorName = getResult(obj,"MajorName")
                    educationModule.degreeName = getResult(obj,"DegreeName")
                    educationModule.eduTypeName = getResult(obj,"EduTypeName")
                    educationModule.eduExp = getResult(obj,"Details")
                    arrEducation.add(educationModule)
                }
                "dtInterviewLog" -> {
                    var cpLogDetail = CpLogDetail()
                    cpLogDetail.id = getResult(obj,"ID",0)
                    // A row without "AddDate" is stamped with the time of parsing.
                    cpLogDetail.addDate = getResult(obj,"AddDate", Date())
                    cpLogDetail.name = getResult(obj,"Name")
                    arrInterviewLog.add(cpLogDetail)
                }
                "dtApplyLog" -> {
                    var cpLogDetail = CpLogDetail()
                    cpLogDetail.id = getResult(obj,"ID",0)
                    cpLogDetail.addDate = getResult(obj,"AddDate", Date())
                    cpLogDetail.replyStatus = getResult(obj,"Reply",0)
                    cpLogDetail.jobID = getResult(obj,"JobID",0)
                    cpLogDetail.name = getResult(obj,"Name")
                    arrApplyLog.add(cpLogDetail)
                }
                "dtFavorate" -> {
                    var cpLogDetail = CpLogDetail()
                    cpLogDetail.id = getResult(obj,"ID",0)
                    cpLogDetail.addDate = getResult(obj,"AddDate", Date())
                    cpLogDetail.name = getResult(obj,"Name")
                    arrFavorateLog.add(cpLogDetail)
                }
                "dtOtherInfo" -> {
                    result.passed = getResult(obj,"IsPassed",false)
                    result.hasApply = getResult(obj,"HasApply",false)
                    result.intMatchPercent = getResult(obj,"MatchPercent",0)
                    result.strMatchJobName = getResult(obj,"MatchJobName")
                    result.intMatchJobID = getResult(obj,"MatchJobID",0)
                    result.strNoticeText = getResult(obj,"NoticeText")
                    result.strNoticeTextNew = getResult(obj,"NoticeTextIOS")
                    result.strRecruitmentCerInfo = getResult(obj,"RecruitmentCerInfo")
                    // This runs per row, so the later row wins. "PaShowTitle" replaces the name
                    // taken from "Name" in "CvMain" whenever "dtOtherInfo" comes after it in the
                    // response.
                    result.name = getResult(obj,"PaShowTitle")
                    result.paName = getResult(obj,"PaShowTitle")
                    result.photoProcessed = getResult(obj,"PaPhotoInfo")
                    result.intCpMemberType = getResult(obj,"CpMemberType",0)
                }
                "PaMain" -> {
                    result.paMainID = getResult(obj,"ID",0)
                    result.email = getResult(obj,"Email")
                    // Gender has three states: an empty value gives -1, a true value gives 1, and
                    // anything else gives 0.
                    result.gender = if(getResult(obj,"Gender").length == 0) { -1 } else{ if (Common.toBoolean(getResult(obj,"Gender"))) 1 else 0 }
                    result.birthday = getResult(obj,"BirthDay")
                    result.livePlaceName = getResult(obj,"LiveRegion")
                    result.livePlaceID = getResult(obj,"LivePlace",0)
                    result.accountPlaceName = getResult(obj,"AccountRegion")
                    result.accountPlaceID = getResult(obj,"AccountPlace",0)
                    result.growPlaceName = getResult(obj,"GrowRegion")
                    result.growPlaceID = getResult(obj,"GrowPlace",0)
                    result.mobile = getResult(obj,"Mobile")
                    result.careerStatusName = getResult(obj,"CareerStatus")
                    result.homePage = getResult(obj,"Homepage")
                    result.careerStatusID = getResult(obj,"dcCareerStatus",0)
                    result.age = getResult(obj,"Age",0)
                    result.lastLoginDate = Common.toDate(getResult(obj,"LastLoginDate"))
                    result.strOnlineContactName = getResult(obj,"OnlineContactName")
                    result.strOnlineContactNo = getResult(obj,"OnlineContactNo")
                    result.strMapPlaceName = getResult(obj,"MapPlaceName")
                    result.strMobileRegion = getResult(obj,"MobileRegion")
                }
                "dtViewLog" -> {
                    // View log rows keep only their date. id and name stay at their defaults.
                    var cpLogDetail = CpLogDetail()
                    cpLogDetail.addDate = getResult(obj,"AddDate", Date())
                    arrViewLog.add(cpLogDetail)
                }
            }
        }
        // The lists are attached only after every row is read. Tables with no rows give empty
        // lists, not null.
        result.cvEduInfos = arrEducation
        result.cvExpInfos = arrExperience
        result.arrInterviewLog = arrInterviewLog
        result.arrFavorateLog = arrFavorateLog
        result.arrCvViewLog = arrViewLog
        result.arrApplyLog = arrApplyLog
        return result
    }


    //endregion


}
