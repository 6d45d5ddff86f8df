package com.zendaza.androidproject51rc.cp.base

import android.util.Log
import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.cp.bean.CpLoginInfo
import com.zendaza.androidproject51rc.cp.bean.CpMainInfo
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.Date
import java.util.Locale

object WebService {
    private const val URL = "http://webservice.recruit.example/app3/AppWebServiceCp.asmx"
    private const val NAMESPACE = "http://www.recruit.example/"

    private var intRetryTime = 0

    private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, Any>): SoapObject? {

        val soapObject: SoapObject
        val envelope: SoapSerializationEnvelope
        var soapResult: SoapObject? = null
        val strSoapAction = NAMESPACE + strMethodName

        soapObject = SoapObject(NAMESPACE, strMethodName)
        for ((strKey, value) in htInput.entries) {
            soapObject.addProperty(strKey, value)
        }

        envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        envelope.bodyOut = soapObject
        envelope.dotNet = true
        envelope.setOutputSoapObject(soapObject)

        val httpTransport = HttpTransportSE(URL)
        httpTransport.debug = true
        try {
            httpTransport.call(strSoapAction, envelope)
            intRetryTime = 0
        } catch (e: IOException) {
            // webservice超时，重试
            if (intRetryTime < 3) {
                try {
                    Thread.sleep(1000)
                } catch (e1: InterruptedException) {
                    e1.printStackTrace()
                }

                intRetryTime++
                return GetWebServiceResult(strMethodName, htInput)
            }
            intRetryTime = 0

            return null

        } catch (e: XmlPullParserException) {
            Log.e("XmlPullParserException", e.toString())
            return null
        }

        try {
            soapResult = envelope.bodyIn as SoapObject
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }

        return soapResult

    }

    private fun InsertErrorLog(errorType: String, errorLog: String, accountId: Int) {
        val map = hashMapOf<String, Any>()
        map["ProjectType"] = "100"
        map["ErrorType"] = errorType
        map["ErrorLog"] = errorLog
        map["AccountID"] = accountId
        try {
            GetWebServiceResult("InsertErrorLog", map)
        } catch (ignored: Exception) {
        }
    }

    /**
     * 根据筛选返回string列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String): String {
        return soapObject.getPropertySafelyAsString(tagName, "").replace("anyType{}", "")
    }

    /**
     * 根据筛选返回int列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, intDefault: Int): Int {
        return Common.toInt(soapObject.getPropertySafelyAsString(tagName, ""), intDefault)
    }

    /**
     * 根据筛选返回bool列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, boolDefault: Boolean): Boolean {
        return Common.toBoolean(soapObject.getPropertySafelyAsString(tagName, boolDefault.toString()))
    }

    /**
     * 根据筛选返回date列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, dateDefault: Date?): Date? {
        val getResult = soapObject.getPropertySafelyAsString(tagName, "")
        var date: Date? = dateDefault
        if (getResult.isNotEmpty()) {
            date = Common.toDate(getResult)
        }
        return date
    }

    /**
     * 根据筛选返回double列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, dblDefault: Double): Double {
        return Common.toDouble(soapObject.getPropertySafelyAsString(tagName, ""), dblDefault)
    }

    // 登录
    fun Login(userName: String, password: String, provinceId: String, strJPushID: String): CpLoginInfo? {
        var res: SoapObject? = null
        val tables: SoapObject
        var table: SoapObject
        val info1 = PropertyInfo()

        val userInfo = CpLoginInfo()
        val map = hashMapOf<String, Any>()
        map["provinceId"] = provinceId
        map["browser"] = "ismobile:Android"
        map["userName"] = userName
        map["passWord"] = password
        map["jpushId"] = strJPushID

        // 获取取webservice结果
        res = GetWebServiceResult("Login", map)
        if (res != null) {
            if (res.toString().indexOf("Result") != -1) {
                res = res.getProperty(0) as SoapObject
                res = res.getProperty(1) as SoapObject
                tables = res.getProperty(0) as SoapObject
                val n1 = tables.propertyCount
                for (i in 0 until n1) {
                    tables.getPropertyInfo(i, info1)
                    table = tables.getProperty(i) as SoapObject
                    when {
                        info1.name == "TableResult" -> {
                            userInfo.loginStatus = getResult(table, "Result")
                            userInfo.limitReason = getResult(table, "LimitReason")
                        }
                        info1.name == "TableCp" -> {
                            userInfo.cpMainID = getResult(table, "ID", 0)
                            userInfo.consultID = getResult(table, "ConsultantID", 0)
                            userInfo.addDate = Common.toDate(getResult(table, "RegDate"))
                            userInfo.dcProvince = getResult(table, "dcProvinceID")
                            userInfo.cpName = getResult(table, "Name")
                        }
                        info1.name == "TableCa" -> userInfo.caMainID = getResult(table, "ID", 0)
                        info1.name == "TablePay" -> {
                            userInfo.realNameLimitReason = getResult(table, "LimitReason")
                            userInfo.payAccount = getResult(table, "Account")
                            userInfo.payBankName = getResult(table, "BankName")
                            userInfo.payCpName = getResult(table, "Receiver")
                            userInfo.payJoinNo = getResult(table, "JointNo")
                        }
                    }
                }
            } else {
                // 处理错误
                userInfo.loginStatus = "-100"
            }
        } else {
            // 返回null
            return null
        }

        return userInfo
    }

    // 获取cp注册短信验证码
    fun GetCertifMobileCode(strMobile: String, strSubsiteName: String): String {
        var strResult = ""
        var res: SoapObject? = null
        val map = hashMapOf<String, Any>()
        val strEnMobile = Common.enMobile(strMobile)

        map["mobile"] = strEnMobile
        map["subsiteName"] = strSubsiteName

        // 获取取webservice结果
        res = GetWebServiceResult("CertifCpMobile", map)
        try {
            strResult = res!!.getPropertyAsString(0)
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (exc: Exception) {
            }
        }

        return strResult
    }

    // cp注册
    fun Register(userName: String, password: String, provinceId: String,
                 strJPushID: String, strCpName: String, strCaName: String, strEmail: String, strMobile: String, strCerCode: String,
                 strTel: String): CpLoginInfo? {
        var res: SoapObject? = null
        val tables: SoapObject
        var table: SoapObject
        val info1 = PropertyInfo()

        val userInfo = CpLoginInfo()
        val map = hashMapOf<String, Any>()
        map["provinceId"] = provinceId
        map["browser"] = "ismobile:Android"
        map["userName"] = userName
        map["passWord"] = password
        map["jpushId"] = strJPushID
        map["companyName"] = strCpName
        map["linkMan"] = strCaName
        map["email"] = strEmail
        map["mobile"] = strMobile
        map["cerCode"] = strCerCode
        map["telephone"] = strTel
        map["clientType"] = 2

        // 获取取webservice结果
        res = GetWebServiceResult("Register", map)
        if (res != null) {
            // 处理异常
            if (res.toString().indexOf("Result") != -1) {
                res = res.getProperty(0) as SoapObject
                res = res.getProperty(1) as SoapObject
                tables = res.getProperty(0) as SoapObject
                val n1 = tables.propertyCount
                for (i in 0 until n1) {
                    tables.getPropertyInfo(i, info1)
                    table = tables.getProperty(i) as SoapObject
                    when {
                        info1.name == "TableResult" -> userInfo.loginStatus = getResult(table, "Result")
                        info1.name == "TableCp" -> {
                            userInfo.cpMainID = getResult(table, "ID", 0)
                            userInfo.consultID = getResult(table, "ConsultantID", 0)
                            userInfo.addDate = Common.toDate(getResult(table, "RegDate"))
                            userInfo.dcProvince = getResult(table, "dcProvinceID")
                            userInfo.cpName = getResult(table, "Name")
                        }
                        info1.name == "TableCa" -> userInfo.caMainID = getResult(table, "ID", 0)
                        info1.name == "TablePay" -> {
                            userInfo.realNameLimitReason = getResult(table, "LimitReason")
                            userInfo.payAccount = getResult(table, "Account")
                            userInfo.payBankName = getResult(table, "BankName")
                            userInfo.payCpName = getResult(table, "Receiver")
                            userInfo.payJoinNo = getResult(table, "JointNo")
                        }
                    }
                }
            } else {
                // 处理错误
                userInfo.loginStatus = "-100"
            }
        } else {
            // 返回null
            return null
        }

        return userInfo
    }

    // 获取cp信息
    fun GetCpMainInfo(intCaMainID: Int, code: String): CpMainInfo? {
        var res: SoapObject? = null
        val tables: SoapObject
        var table: SoapObject
        val info1 = PropertyInfo()

        val cpInfo = CpMainInfo()
        val map = hashMapOf<String, Any>()
        map["CaMainID"] = intCaMainID
        map["Code"] = code

        // 获取webservice结果
        res = GetWebServiceResult("GetCpMainInfo", map)

        if (res == null) {
            // 返回null
            return null
        } else if (res.toString().indexOf("RegisterIP") != -1) {
            res = res.getProperty(0) as SoapObject
            res = res.getProperty(1) as SoapObject
            tables = res.getProperty(0) as SoapObject
            val n1 = tables.propertyCount
            for (i1 in 0 until n1) {
                tables.getPropertyInfo(i1, info1)
                table = tables.getProperty(i1) as SoapObject

                when {
                    info1.name == "TableCp" -> {
                        cpInfo.caMainID = intCaMainID

                        cpInfo.consultantID = getResult(table, "ConsultantID", 0)
                        cpInfo.cpMainID = getResult(table, "ID", 0)
                        cpInfo.cpName = getResult(table, "Name")
                        cpInfo.isInfoComplete = getResult(table, "Address").isNotEmpty()
                        cpInfo.isRealName = getResult(table,"RealName") == "1"
                        var strLogo = getResult(table, "LogoFile")
                        if (strLogo.lowercase(Locale.getDefault()).indexOf("default") > -1) {
                            strLogo = ""
                        }
                        cpInfo.logoPath = strLogo
                        cpInfo.memberType = getResult(table, "MemberType",0)
                        cpInfo.secondID = getResult(table, "SecondId")
                        cpInfo.cpH5Mould = getResult(table, "H5Mode",1)
                        cpInfo.isJobRefreshOld = getResult(table, "IsJobRefreshOldCompany",false)
                        cpInfo.intMaxJobNum = getResult(table, "MaxJobNumber",0)
                        cpInfo.replyRate = getResult(table, "ReplyRate")
                    }
                    info1.name == "TableCa" -> {
                        cpInfo.caName = getResult(table, "Name")
                        cpInfo.mobile = getResult(table, "Mobile")
                        cpInfo.mobileCer = getResult(table, "MobileVerifyDate").isNotEmpty()
                        // 是否设置二级密码
                        cpInfo.hasSafePassword = getResult(table, "SecondPassword").isNotEmpty()
                    }
                    info1.name == "TableNoViewInfo" -> cpInfo.interviewReplyCount = getResult(table, "ID", 0)
                    info1.name == "TableVipInfo" -> {
                        cpInfo.remainCvCnt = getResult(table, "RemainQuota", 0)
                        cpInfo.remainRefreshCnt = getResult(table, "remainJobRefreshQuota", 0)
                        cpInfo.remainSmsCnt = getResult(table, "RemainSmsQuota", 0)
                        cpInfo.useSmsCnt = getResult(table, "SmsQuota", 0) - getResult(
                            table,
                            "RemainSmsQuota",
                            0
                        )
                        cpInfo.vipDate = Common.toDate(getResult(table, "VipDate"))
                        cpInfo.cpRefreshCnt = getResult(table, "jobRefreshQuota", 0)
                    }
                }
            }
        } else {
            return cpInfo
        }

        return cpInfo
    }
    // 添加企业联系人
    fun InsertCaContact(intCaMainID: Int, code: String, strName: String,
                        strTelephone: String): String {
        var strResult = ""

        var res: SoapObject? = null
        val map = hashMapOf<String, Any>()

        map["Code"] = code
        map["intCaMainID"] = intCaMainID
        map["strName"] = strName
        map["strTelephone"] = strTelephone
        // 获取取webservice结果
        res = GetWebServiceResult("InsertCaContact", map)
        try {
            strResult = res!!.getPropertyAsString(0)

        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (exc: Exception) {
            }

        }

        return strResult
    }
    // 根据uniqueID删除iOS绑定
    fun deleteCaIOSBind(caMainID: Int, uniqueID: String, code: String): Int? {
        var res: SoapObject? = null
        val map = hashMapOf<String, Any>()
        var bindID = 0

        map["caMainID"] = caMainID
        map["uniqueID"] = uniqueID
        map["Code"] = code
        // 获取webservice结果
        res = GetWebServiceResult("DeleteCpIOSBind", map)
        try {
            bindID = res!!.getPropertyAsString(0).toInt()

        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (exc: Exception) {
            }

            bindID = -100
        }

        return bindID
    }
}
