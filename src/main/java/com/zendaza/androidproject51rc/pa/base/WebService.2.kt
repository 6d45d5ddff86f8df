package com.zendaza.androidproject51rc.pa.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.pa.bean.CpListItem
import com.zendaza.androidproject51rc.pa.bean.CvListItem
import com.zendaza.androidproject51rc.pa.bean.InterviewListItem
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.pa.bean.PaInvitInfo
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Each call returns null only when GetWebServiceResult gives null. A reply without its marker
 * field yields an empty list or a default object, so callers can tell a failed call from one with
 * no data.
 */
object WebService{

    //根据识别码读取个人账户提醒信息
    fun getPaInvitInfo(intPaMainID: Int, strCode: String): PaInvitInfo?{
        // This object is returned even when no row is found, with its fields left at their
        // defaults.
        val paInvitInfo = PaInvitInfo()//个人账户回复、面试邀请及委托投递提醒信息
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams["paMainID"] = intPaMainID//个人账户ID
        htParams["code"] = strCode//识别码
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetPersonNotice", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // Any reply whose text lacks "InterviewDate" is treated as carrying no notices and
            // returns the untouched default object rather than null.
            if( strResult.indexOf("InterviewDate") == -1 ){
                return paInvitInfo
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // The range is empty when propertyCount is 0, so no row is read.
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                if( pi.name == "Table"){
                    paInvitInfo.applyCount = Common.toInt(getResult(so3, "JobAppliedCount"), 0)//职位投递数
                    paInvitInfo.interviewCount = Common.toInt(getResult(so3, "InterviewCount"), 0)//面试邀请数
                    paInvitInfo.invitCount = Common.toInt(getResult(so3, "CpInvitationCount"), 0)//委托投递数
                    paInvitInfo.cpVisitCount = Common.toInt(getResult(so3, "CvViewLogCount"), 0)
                    paInvitInfo.myAttentionCount = Common.toInt(getResult(so3, "MyAttentionCount"), 0)
                    paInvitInfo.yourFoodCount = Common.toInt(getResult(so3, "YourFoodCount"), 0)
                }
                if( pi.name == "Table1"){
                    paInvitInfo.applyDate = Common.toDate(getResult(so3, "ReplyDate"))
                    paInvitInfo.applyMessage = getResult(so3, "cpName") + "答复你的简历为" + if(getResult(so3, "cpName")=="1") "符合要求" else "暂不合适"
                }
                if( pi.name == "Table2"){
                    paInvitInfo.interviewDate = Common.toDate(getResult(so3, "AddDate"))
                    paInvitInfo.interviewMessage = getResult(so3, "cpName") + "邀请你参加面试"
                }
                if( pi.name == "Table3"){
                    paInvitInfo.invitDate = Common.toDate(getResult(so3, "AddDate"))
                    paInvitInfo.invitMessage = getResult(so3, "CpName") + "邀请你应聘职位“" + getResult(so3, "JobName") + "”"
                }
                if( pi.name == "Table5"){
                    paInvitInfo.cpVisitDate = Common.toDate(getResult(so3, "AddDate"))
                    paInvitInfo.cpVisitMessage = getResult(so3, "CpName") + "浏览了您的简历"
                }
                if( pi.name == "Table6"){
                    paInvitInfo.myAttentionDate = Common.toDate(getResult(so3, "ModifyDate"))
                    paInvitInfo.myAttentionMessage = getResult(so3, "ModifyDesc")
                }
                if( pi.name == "Table7"){
                    paInvitInfo.yourFoodDate = Common.toDate(getResult(so3, "AddDate"))
                    paInvitInfo.yourFoodMessage = "网站为您推荐了合适的职位，邀您申请"
                }

            }
            // A count is reset to 0 when its message stays empty, so a count is only kept when the
            // matching detail row filled in text.
            if( paInvitInfo.applyMessage.isEmpty() ){
                paInvitInfo.applyCount = 0
            }
            if( paInvitInfo.interviewMessage.isEmpty() ){
                paInvitInfo.interviewCount = 0
            }
            if( paInvitInfo.invitMessage.isEmpty() ){
                paInvitInfo.invitCount = 0
            }
            if( paInvitInfo.cpVisitMessage.isEmpty() ){
                paInvitInfo.cpVisitCount = 0
            }
            if( paInvitInfo.myAttentionMessage.isEmpty() ){
                paInvitInfo.myAttentionCount = 0
            }
            if( paInvitInfo.yourFoodMessage.isEmpty() ){
                paInvitInfo.yourFoodCount = 0
            }
            return paInvitInfo
        }else{
            return null
        }
    }

    //该用户已投递的职位
    fun getPaAppliedJob(intPaMainID: Int, strCode: String, intPage: Int, intStatus: Int):ArrayList<JobListItem>?{
        // The empty list is returned as-is when the reply holds no job rows.
        val job = ArrayList<JobListItem>()//空职位列表
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainID", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        htParams.put("status", intStatus)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetJobApply", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // A reply without "JobName" anywhere in its text counts as no applied jobs, and the
            // empty list is returned.
            if( strResult.indexOf("JobName") == -1 ){
                return job
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                // Each child of so2 is one applied-job record, turned into one JobListItem in
                // reply order.
                val so3 = so2.getProperty(j) as SoapObject//取出一条职位记录
                //将返回数据填充到对象中
                val i = JobListItem()
                i.replyStatus = Common.toInt(getResult(so3, "Reply"), 0)//职位的回复状态
                i.jobID = Common.toInt(getResult(so3, "JobID"), 0)//投递职位ID
                i.id = Common.toInt(getResult(so3, "ID"), 0)
                i.logoUrl = getResult(so3, "LogoUrl")//Logo图片地址
                i.jobName = getResult(so3, "JobName")//职位名称
                i.cpName = getResult(so3, "cpName")//企业名称
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)//企业ID
                i.online = Common.toBoolean(getResult(so3, "IsOnline"))//职位是否显示
                i.applyDate = Common.toDate(getResult(so3, "AddDate"))//投递日期
                i.jobValid = Common.toBoolean(getResult(so3, "JobValid"))//职位是否有效
                // A reminder is counted as sent whenever RemindDate comes back as any non-empty
                // string. Its value is not parsed.
                i.askReply = getResult(so3, "RemindDate").count() > 0//是否已催促回复
                // The same rule applies to ViewDate: any non-empty text means the company has
                // opened the application.
                i.cpViewed = getResult(so3, "ViewDate").count() > 0//是否已被阅读
                job.add(i)
            }
            return job
        }else{
            return null
        }
    }

    //催促企业回复
    fun remindJobApply(intPaMainID: Int, Code: String, intApplyID: Int):Int{
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainID", intPaMainID)
        htParams.put("code", Code)
        htParams.put("applyID", intApplyID)
        //调用WebService接口
        val soapObject = GetWebServiceResult("RemindJobApply", htParams)
        try {
            // The first property must parse as an integer. A null reply or non-numeric text throws
            // and falls through to the catch.
            return Integer.parseInt(soapObject!!.getPropertyAsString(0).toString())
        } catch (e: Exception ) {
            // A failure in InsertErrorLog is swallowed so that logging can never replace the
            // return value.
            try {
                InsertErrorLog("1", e.toString(), 0)
            }catch (e1: Exception ){

            }
        }
        // Returned whenever the call or the parse fails, so the caller gets -11 instead of an
        // exception.
        return -11
    }

    //面试邀请列表
    fun getPaInterviewList(intPaMainID: Int, strCode: String, intPage: Int):ArrayList<InterviewListItem>?{
        val interview = ArrayList<InterviewListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetInterview", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // "JobName" is the marker here too. Without it, the empty interview list is returned
            // instead of null.
            if( strResult.indexOf("JobName") == -1 ){
                return interview
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                val i = InterviewListItem()
                i.id = Common.toInt(getResult(so3, "ID"), 0)
                i.addDate = Common.toDate(getResult(so3, "AddDate"))
                i.cpName = getResult(so3, "cpName")
                i.enCpMainID = getResult(so3, "EnCpMainID")
                i.enJobID = getResult(so3, "EnJobID")
                // The interview time is kept as the raw string, unlike AddDate, which goes through
                // Common.toDate.
                i.interviewDate = getResult(so3, "InterviewDate")
                i.interviewPlace = getResult(so3, "InterViewPlace")
                i.jobID = Common.toInt(getResult(so3, "JobID"), 0)
                i.jobName = getResult(so3, "JobName")
                i.jobValid = Common.toBoolean(getResult(so3, "JobValid"))
                i.online = Common.toBoolean(getResult(so3, "IsOnline"))
                i.remark = getResult(so3, "Remark")
                i.tel = getResult(so3, "Telephone")
                i.linkMan = getResult(so3, "LinkMan")
                i.cpLogoUrl = getResult(so3, "LogoUrl")
                i.replyStatus = Common.toInt(getResult(so3, "Reply"), 0)
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)
                interview.add(i)
            }
            return interview
        }else{
            return null
        }
    }

    //简历列表
    fun getPaCvList(intPaMainID: Int, strCode: String):ArrayList<CvListItem>?{
        val cvList = ArrayList<CvListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetCvList", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // "IsNameHidden" is the marker for resume rows. A reply without it returns the empty
            // list.
            if( strResult.indexOf("IsNameHidden") == -1 ){
                return cvList
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                val i = CvListItem()
                i.id = Common.toInt(getResult(so3, "ID"), 0)
                i.paMainID = Common.toInt(getResult(so3, "paMainID"), 0)
                i.cvName = getResult(so3, "Name")
                i.nameHidden = Common.toBoolean(getResult(so3, "IsNameHidden"))
                i.open = Common.toBoolean(getResult(so3, "isOpen"))
                i.cvHidden = Common.toBoolean(getResult(so3, "IscvHidden"))
                i.cvLevel = getResult(so3, "cvLevel")
                i.valid = Common.toInt(getResult(so3, "Valid"), 0)
                i.refreshDate = Common.toDate(getResult(so3, "RefreshDate"))
                cvList.add(i)
            }
            return cvList
        }else{
            return null
        }
    }

    //谁看过我的简历
    fun getPaCvVisit(intPaMainID: Int, strCode: String, intCvMainID: Int, intPage: Int):ArrayList<CpListItem>?{
        val cpVisitList = ArrayList<CpListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        // Visits are requested for this one resume and this page.
        htParams.put("cvMainId", intCvMainID)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetCpView", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // "cpName" is the marker for visit rows. A reply without it returns the empty list.
            if( strResult.indexOf("cpName") == -1 ){
                return cpVisitList
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                val i = CpListItem()
                i.logoUrl = getResult(so3, "LogoUrl")
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)
                i.cpName = getResult(so3, "cpName")
                i.enCpMainID = getResult(so3, "EnCpMainID")
                // The visit date is read from the key "adddate" in lower case, as the reply names
                // it.
                i.viewDate = Common.toDate(getResult(so3, "adddate"))
                cpVisitList.add(i)
            }
            return cpVisitList
        }else{
            return null
        }
    }

    //委托投递列表
    fun getPaInvitJob(intPaMainID: Int, strCode: String, intPage: Int):ArrayList<JobListItem>?{
        val invitJobList = ArrayList<JobListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetInvitation", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // "JobName" is the marker for invitations. A reply without it returns the empty list.
            if( strResult.indexOf("JobName") == -1 ){
                return invitJobList
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                val i = JobListItem()
                i.jobID = Common.toInt(getResult(so3, "JobID"), 0)
                i.id = Common.toInt(getResult(so3, "ID"), 0)
                i.logoUrl = getResult(so3, "LogoUrl")
                i.jobName = getResult(so3, "JobName")
                i.cpName = getResult(so3, "cpName")
                // Two dcSalaryId values get fixed labels: "100" gives "面议" and "16" gives "50K以上".
                // Any other id joins the bounds, so SalaryMin "3000" and SalaryMax "5000" become
                // "3000-5000".
                if(getResult(so3, "dcSalaryId") == "100") {
                    i.salary = "面议"
                } else if(getResult(so3, "dcSalaryId") == "16") {
                    i.salary = "50K以上"
                }else {
                    i.salary = getResult(so3, "SalaryMin") + "-" + getResult(so3, "SalaryMax")
                }
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)
                i.online = Common.toBoolean(getResult(so3, "IsOnline"))
                i.addDate = Common.toDate(getResult(so3, "AddDate"))
                i.jobValid = Common.toBoolean(getResult(so3, "JobValid"))
                invitJobList.add(i)
            }
            return invitJobList
        }else{
            return null
        }
    }
}
