package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo
import com.zendaza.androidproject51rc.cp.bean.CpAccountManager
import com.zendaza.androidproject51rc.cp.bean.CpBasicInfo
import com.zendaza.androidproject51rc.cp.bean.CpInterview
import com.zendaza.androidproject51rc.cp.bean.CpInterviewSend
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Each call builds a HashMap of SOAP parameter names to values and passes it to
 * GetWebServiceResult with the service method name. Failures come back as a default value, null or
 * an empty object rather than as an exception, except where a response has an unexpected shape.
 */
object WebService {

    /**
     * 暂停职位
     */
    fun stopJob(caMainID: Int, cpMainID: Int, code: String, intJobID: Int): Int? {
        // -100 is what the caller gets when there is no response or its first property is not a
        // number.
        var intResult: Int? = -100
        val WebMethodName = "StopJob"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["JobID"] = intJobID
        htInput["Code"] = code

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            // A null response makes `!!` throw, and non-numeric text makes toInt() throw. Both
            // land in the catch below, so the -100 default is kept.
            intResult = SoapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            //捕异常
            try {
                // A failure while logging is swallowed too, so the caller always gets a value back
                // instead of an exception.
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        // Null never comes out of here, even though the return type allows it. The result is
        // either the parsed number or -100.
        return intResult
    }

    /**
     * 删除职位
     */
    fun deleteJob(caMainID: Int, code: String, intJobID: Int): Int? {
        var intResult: Int? = -100
        val WebMethodName = "DeleteJob"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["JobID"] = intJobID
        htInput["Code"] = code

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 获取企业首页信息
     */
    fun getCpBasicInfo(caMainID: Int, code: String): CpBasicInfo? {
        var cpBasicInfo: CpBasicInfo? = null
        val WebMethodName = "GetCpMainInfo"
        val htInput = HashMap<String, Any>()
        htInput["Code"] = code
        htInput["CaMainID"] = caMainID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            // Null is returned only when there is no response at all. A response without the
            // case-sensitive text "dcProvinceID" gives an empty CpBasicInfo instead, so callers
            // must handle both cases.
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("dcProvinceID", 0, false) == -1) {
                //返回空数据
                return CpBasicInfo()
            }

            //解析
            var cp = CpBasicInfo()

            // The data rows sit at property 0, then 1, then 0. These casts are outside any try, so
            // a response with a different shape throws ClassCastException to the caller.
            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
            // Only rows named TableCp are read. If several are present, each overwrites the
            // fields, so the last one wins.
            for (i in 0 until count) {
                val info = PropertyInfo()
                node.getPropertyInfo(i, info)

                val items = node.getProperty(i) as SoapObject
                if (info.name == "TableCp") {
                    //企业名称
                    cp.cpMainID = this.getResult(items, "ID", 0)
                    cp.cpName = this.getResult(items, "Name")
                    //所属一级行业（多个）
                    cp.dcIndustryId = this.getResult(items, "dcIndustryID").replace(",", " ")
                    cp.industryName = this.getResult(items, "Industry")
                    //企业类型
                    cp.dcCpKindId = this.getResult(items, "dcCompanyKindID", 0)
                    cp.cpKindName = this.getResult(items, "CompanyKind")
                    //企业规模
                    cp.dcCpSizeId = this.getResult(items, "dcCompanySizeID", 0)
                    cp.cpSizeName = this.getResult(items, "CompanySize")
                    //邮编
                    cp.zipCode = this.getResult(items, "Zip")
                    //企业网址
                    cp.homePage = this.getResult(items, "HomePage")
                    //所在地
                    cp.dcRegionID = this.getResult(items, "dcRegionID", 0)
                    cp.regionName = this.getResult(items, "Region")
                    //详细地址
                    cp.address = this.getResult(items, "Address")
                    //简介
                    cp.summary = this.getResult(items, "Brief")
                    //会员类型
                    cp.memberType = this.getResult(items, "MemberType", 0)
                    //坐标
                    cp.lat = this.getResult(items, "Lat")
                    cp.lng = this.getResult(items, "Lng")
                    //最大职位数
                    cp.intMaxJobNum = this.getResult(items, "MaxJobNumber", 0)
                }
            }

            cpBasicInfo = cp
        }

        return cpBasicInfo
    }

    /**
     * 保存企业首页信息
     */
    fun saveCpBasicInfo(cpBasicInfo: CpBasicInfo): String {
        // "-101" is returned when there is no response or reading its first property fails.
        // Otherwise the server's text is passed through unparsed.
        var intResult: String = "-101"
        val WebMethodName = "SaveCpMainInfo"
        val htInput = HashMap<String, Any>()
        // These keys use a different case (caMainId, cpMainId, code) from most other methods here.
        // Keep each spelling exactly as written per method.
        htInput["caMainId"] = cpBasicInfo.caMainID
        htInput["cpMainId"] = cpBasicInfo.cpMainID
        htInput["code"] = cpBasicInfo.code
        htInput["companyName"] = cpBasicInfo.cpName
        htInput["industry"] = cpBasicInfo.dcIndustryId
        htInput["companyKind"] = cpBasicInfo.dcCpKindId
        htInput["companySize"] = cpBasicInfo.dcCpSizeId
        htInput["regionId"] = cpBasicInfo.dcRegionID
        htInput["address"] = cpBasicInfo.address
        htInput["zip"] = cpBasicInfo.zipCode
        htInput["homepage"] = cpBasicInfo.homePage
        htInput["brief"] = cpBasicInfo.summary
        htInput["lat"] = cpBasicInfo.lat
        htInput["lng"] = cpBasicInfo.lng

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 获取企业子账号列表
     */
    fun getCpAccountList(caMainID: Int, code: String): CpAccountManager? {
        var accounts: CpAccountManager? = null
        val WebMethodName = "GetAccountList"
        val htInput = HashMap<String, Any>()
        htInput["caMainId"] = caMainID
        htInput["code"] = code

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            // The presence check here looks for "cpMainID", case-sensitive. Without it, an empty
            // CpAccountManager is returned; null means no response.
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("cpMainID", 0, false) == -1) {
                return CpAccountManager()
            }

            //解析
            var cps = CpAccountManager()
            // Accounts are kept in the order the dtList rows appear in the response.
            var arrCps = ArrayList<CpAccountInfo>()

            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
            for (i in 0 until count) {
                val info = PropertyInfo()
                node.getPropertyInfo(i, info)

                // dtList rows become accounts, and a dtCp row sets intRemainCount from
                // MaxUserNumber. Rows with any other name are ignored.
                val items = node.getProperty(i) as SoapObject
                if (info.name == "dtList") {
                    var cp = CpAccountInfo()
                    cp.email = this.getResult(items, "EMail")
                    cp.id = this.getResult(items, "ID", 0)
                    cp.paused = this.getResult(items, "IsPause", false)
                    cp.accountType = this.getResult(items, "AccountType", 2)
                    cp.mobile = this.getResult(items, "Mobile")
                    cp.name = this.getResult(items, "Name")
                    cp.userName = this.getResult(items, "UserName")

                    arrCps.add(cp)
                } else if (info.name == "dtCp") {
                    //剩余子账号数
                    cps.intRemainCount = this.getResult(items, "MaxUserNumber", 0)
                }
            }

            // The list is assigned even when no dtList row was present, so callers get an empty
            // list rather than none.
            cps.arrCpAccounts = arrCps
            accounts = cps
        }

        return accounts
    }

    /**
     * 改变子账号的状态
     */
    fun changeAccountStatus(caMainID: Int, code: String, id: Int): String {
        var intResult: String = "-101"
        val WebMethodName = "ChangeAccountStatus"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
        // caMainID identifies the calling account. caMainIDChange is the account whose status is
        // changed.
        htInput["caMainIDChange"] = id

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 修改子账号用户名
     */
    fun modifyAccountUserName(caMainID: Int, code: String, strPassword: String, strUserName: String, id: Int): String {
        var intResult: String = "-101"
        val WebMethodName = "ModifyAccountUserName"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
        htInput["strPwd"] = strPassword
        htInput["strUserName"] = strUserName
        htInput["intID"] = id

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 修改登录密码
     */
    fun modifyAccountPassword(caMainID: Int, code: String, strPassword: String, strNewPassword: String, id: Int): String {
        var intResult: String = "-101"
        val WebMethodName = "ModifyAccountPassword"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
        htInput["strPwd"] = strPassword
        htInput["strNewPassword"] = strNewPassword
        htInput["intID"] = id

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 修改安全密码
     */
    fun modifyAccountSafePassword(caMainID: Int, cpMainID: Int, code: String, strPassword: String, strNewPassword: String, id: Int): String {
        var intResult: String = "-101"
        val WebMethodName = "ModifyAccountSafePassword"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = code
        htInput["strPwd"] = strPassword
        htInput["strNewPassword"] = strNewPassword
        htInput["intID"] = id

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 收藏简历
     */
    fun insertCvFavourate(caMainID: Int, cpMainID: Int, code: String, cvMainID: Int, jobID: Int): String {
        var intResult: String = "-101"
        // This string, spelled InsertCvFavorate, is the name passed to GetWebServiceResult.
        // Renaming the Kotlin function does not affect it.
        val WebMethodName = "InsertCvFavorate"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = code
        htInput["cvMainID"] = cvMainID
        htInput["jobID"] = jobID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 请求简历
     */
    fun insertCvIntention(caMainID: Int, cpMainID: Int, code: String, cvMainID: Int, jobID: Int): String {
        var intResult: String = "-101"
        val WebMethodName = "InsertCvIntention"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = code
        htInput["cvMainID"] = cvMainID
        htInput["jobID"] = jobID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }

    /**
     * 获取发送面试邀请函所需数据
     */
    fun getCpInterviewSend(caMainID: Int, cpMainID: Int, cvMainID: Int, code: String): CpInterviewSend? {
        var cpInterviewSend: CpInterviewSend? = null
        val WebMethodName = "GetCpInterviewSend"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
        htInput["intCvMainID"] = cvMainID
        htInput["intCpMainID"] = cpMainID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            // An empty CpInterviewSend is returned when "ReceiveNum" is absent, and null when
            // there is no response.
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("ReceiveNum", 0, false) == -1) {
                //空数据
                return CpInterviewSend()
            }

            //解析
            val cp = CpInterviewSend()
            val arrTemplates = ArrayList<CpInterview>()
            // The jobs are reduced to ID/Name pairs, with ID falling back to 0.
            val arrJobs = ArrayList<Dictionary>()

            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
            for (i in 0 until count) {
                val info = PropertyInfo()
                node.getPropertyInfo(i, info)

                // The rows are told apart by name. dtReceiveSmsNumDt fills the counters (last one
                // wins), while dtTemplate and dtJob rows are collected in response order.
                val items = node.getProperty(i) as SoapObject
                if (info.name == "dtReceiveSmsNumDt") {
                    //收到短信数
                    cp.intReceiveNum = this.getResult(items, "ReceiveNum", 0)
                    //邀请函模板开始显示的索引
                    cp.intShowIndex = this.getResult(items, "ShowIndex", 0)
                    //剩余短信数
                    cp.intRemainSmsCnt = this.getResult(items, "RemainSmsCnt", 0)
                    //已经使用短信数
                    cp.intUseSmsCnt = this.getResult(items, "UseSmsCnt", 0)
                    //留言
                    cp.strCvNotice = this.getResult(items, "CvNotice")
                } else if (info.name == "dtTemplate") {
                    //邀请函模板
                    var item = CpInterview()
                    item.id = this.getResult(items, "ID", 0)
                    item.title = this.getResult(items, "Title")
                    item.interviewDate = this.getResult(items, "InterviewDate")
                    item.interviewPlace = this.getResult(items, "InterViewPlace")
                    item.linkMan = this.getResult(items, "LinkMan")
                    item.telPhone = this.getResult(items, "Telephone")
                    item.remark = this.getResult(items, "Remark")

                    arrTemplates.add(item)
                } else if (info.name == "dtJob") {
                    //职位列表
                    var dic = Dictionary(this.getResult(items, "ID", 0), this.getResult(items, "Name"))
                    arrJobs.add(dic)
                }
            }

            // Both lists are set even if empty, so a valid response never leaves them unassigned.
            cp.arrTemplates = arrTemplates
            cp.arrJobList = arrJobs

            cpInterviewSend = cp
        }

        return cpInterviewSend
    }

    /**
     * 发送面试邀请函
     */
    fun saveInterviewSend(cpInterview: CpInterview): String {
        var intResult: String = "-101"
        val WebMethodName = "SendCvInterview"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = cpInterview.caMainID
        htInput["cpMainID"] = cpInterview.cpMainID
        htInput["Code"] = cpInterview.code
        htInput["intJobID"] = cpInterview.jobID
        htInput["intCvMainID"] = cpInterview.cvMainID
        htInput["strInterviewDate"] = cpInterview.interviewDate
        htInput["strInterviewPlace"] = cpInterview.interviewPlace
        htInput["strLinkMan"] = cpInterview.linkMan
        htInput["strTel"] = cpInterview.telPhone
        htInput["strRemark"] = cpInterview.remark
        // The key is intSendEms while the field is intSendSms. The key string is what goes into
        // the request map, so keep it as written.
        htInput["intSendEms"] = cpInterview.intSendSms

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        try {
            intResult = SoapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
            //捕异常
            try {
                this.InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

        }

        return intResult
    }
}
