/*
 * Wraps the company-side operations of a SOAP web service. Each public method puts its arguments
 * into a map keyed by the service's parameter names and sends it through GetWebServiceResult. It
 * then either reads the single scalar at the start of the reply or walks a nested reply down to
 * its named table rows, copying columns into beans through the getResult overloads.
 * GetWebServiceResult is the only code that touches the network, and it returns null when no
 * usable reply arrives. Each caller turns that null into its own fallback value: null, an empty
 * bean or list, "", -100, -101 or -11.
 */
package com.zendaza.androidproject51rc.cp.base

import android.util.Log
import com.zendaza.androidproject51rc.utils.Common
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
import com.zendaza.androidproject51rc.cp.bean.CpCvList
import com.zendaza.androidproject51rc.cp.bean.CpInterview
import com.zendaza.androidproject51rc.cp.bean.CpInvite
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.bean.CpLogDetail
import com.zendaza.androidproject51rc.cp.bean.CpJobInfo
import com.zendaza.androidproject51rc.cp.bean.CpJobListItem
import com.zendaza.androidproject51rc.cp.bean.CpRegionInfo
import java.text.SimpleDateFormat
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo
import com.zendaza.androidproject51rc.cp.bean.CpAccountManager
import com.zendaza.androidproject51rc.cp.bean.CpBasicInfo
import com.zendaza.androidproject51rc.cp.bean.CpInterviewSend
import com.zendaza.androidproject51rc.cp.bean.CpCaQuotaInfo
import com.zendaza.androidproject51rc.cp.bean.CpLogoInfo
import java.util.ArrayList
import java.util.HashMap
import com.zendaza.androidproject51rc.cp.bean.CpNoViewInfo

/**
 * A singleton with no mutable state. Every call builds its own parameter map, envelope and
 * transport, so calls share nothing but the two constants below and need no particular order.
 */
object WebService {
    /**
     * Every request is posted to this one endpoint, including the error reports sent by
     * InsertErrorLog. No method can override it.
     */
    private const val URL = "https://webservice.recruit.example/app3/AppWebServiceCp.asmx"
    /**
     * Used as the namespace of the outgoing request element. With a method name appended, it also
     * forms the SOAPAction, so Login is sent with NAMESPACE + "Login".
     */
    private const val NAMESPACE = "http://www.recruit.example/"

    /**
     * Sends one named web method and returns the reply body, or null when no usable reply arrived.
     * The network call and the retry pauses block the calling thread, so on Android this must run
     * off the main thread. HashMap iteration order is unspecified, so parameters can appear in the
     * request in a different order from the one the caller put them in.
     */
    private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, *>): SoapObject? {

        val soapObject: SoapObject
        val envelope: SoapSerializationEnvelope
        var soapResult: SoapObject? = null
        val strSoapAction = NAMESPACE + strMethodName

        soapObject = SoapObject(NAMESPACE, strMethodName)
        // Each map entry becomes one child element named by its key. The value is handed to ksoap2
        // as it is, so Int, String and Double values keep their types when written.
        for ((strKey, value) in htInput.entries) {
            soapObject.addProperty(strKey, value)
        }

        // SOAP 1.1 envelope. dotNet = true makes ksoap2 write the element form that .NET ASMX
        // services expect.
        envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        envelope.bodyOut = soapObject
        envelope.dotNet = true
        envelope.setOutputSoapObject(soapObject)

        // A fresh transport per call, so no connection state carries over from one method to the
        // next.
        val httpTransport = HttpTransportSE(URL)
        httpTransport.debug = true
        // intRetry counts retries, not attempts. The first call plus up to three retries gives at
        // most four attempts, separated by one-second pauses: about three seconds of sleeping
        // before the method gives up with null.
        var intRetry = 0
        while (true) {
            try {
                // break leaves the loop only when the call returned without throwing; the reply
                // body has not been checked yet at this point.
                httpTransport.call(strSoapAction, envelope)
                break
            } catch (e: IOException) {
                // webservice超时，重试
                if (intRetry < 3) {
                    // If the pause is interrupted, the interrupt flag is restored for the caller
                    // and the request is abandoned instead of retried.
                    try {
                        Thread.sleep(1000)
                    } catch (e1: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return null
                    }

                    // Only IOException reaches this counter. Other runtime exceptions from the
                    // transport are not caught here and propagate to the caller.
                    intRetry++
                    continue
                }

                // Reached on the fourth consecutive IOException, once intRetry has reached 3.
                return null

            } catch (e: XmlPullParserException) {
                // A reply that cannot be parsed returns null at once, without the retries given to
                // IOException.
                Log.e("XmlPullParserException", e.toString())
                return null
            }
        }

        try {
            // When the service answers with a fault, ksoap2 puts a SoapFault in bodyIn instead of
            // a SoapObject. The cast then fails, the exception is logged, and soapResult stays
            // null, the same outcome as a network failure.
            soapResult = envelope.bodyIn as SoapObject
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }

        return soapResult

    }

    /**
     * Reports a client-side failure back to the same service and ignores the reply. Because it
     * goes through GetWebServiceResult, a dead network means four more attempts before the report
     * is silently dropped. Callers only get here after their own call failed, so their fallback
     * can take about six seconds of retry pauses to arrive. Every caller in this object passes
     * error type "1", account 0 and the exception's toString text.
     */
    private fun InsertErrorLog(errorType: String, errorLog: String, accountId: Int) {
        val map = hashMapOf<String, Any>()
        // ProjectType is always the fixed string "100", whatever the error type.
        map["ProjectType"] = "100"
        map["ErrorType"] = errorType
        map["ErrorLog"] = errorLog
        map["AccountID"] = accountId
        try {
            // The surrounding try only guards against runtime exceptions that GetWebServiceResult
            // lets through. I/O and parse failures already come back as null and are ignored.
            GetWebServiceResult("InsertErrorLog", map)
        } catch (ignored: Exception) {
        }
    }

    /**
     * 根据筛选返回string列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String): String {
        // getPropertySafelyAsString yields "" for a missing column. The replace removes the text
        // anyType{}, which ksoap2 prints for an element with no content, so missing and empty
        // columns both read as "". Only this overload strips that text; the other overloads pass
        // the raw property text on.
        return soapObject.getPropertySafelyAsString(tagName, "").replace("anyType{}", "")
    }

    /**
     * 根据筛选返回int列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, intDefault: Int): Int {
        // The default is not applied here: it is handed to Common.toInt together with the text. A
        // missing column arrives there as "", and Common.toInt decides the result for empty and
        // unparsable text.
        return Common.toInt(soapObject.getPropertySafelyAsString(tagName, ""), intDefault)
    }

    /**
     * 根据筛选返回bool列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, boolDefault: Boolean): Boolean {
        // A missing column is replaced by the default's own text, "true" or "false", before
        // conversion. The default therefore only takes effect through Common.toBoolean.
        return Common.toBoolean(soapObject.getPropertySafelyAsString(tagName, boolDefault.toString()))
    }

    /**
     * 根据筛选返回date列的值
     */
    private fun getResult(soapObject: SoapObject, tagName: String, dateDefault: Date?): Date? {
        // Only non-empty text is converted with Common.toDate. A missing or empty column returns
        // dateDefault unchanged, which may be null. Callers that pass Date() get the current time
        // for a missing column.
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
        // Returns null only when no reply arrives. A reply whose text never mentions Result yields
        // a bean with loginStatus "-100" and defaults elsewhere. Otherwise each recognised table
        // fills its part of the bean, and any other table name is skipped. When a table appears
        // more than once, the last row's values remain.
        var res: SoapObject? = null
        val tables: SoapObject
        var table: SoapObject
        val info1 = PropertyInfo()

        val userInfo = CpLoginInfo()
        val map = hashMapOf<String, Any>()
        map["provinceId"] = provinceId
        // browser is a fixed marker that Register also sends. The password goes out under the key
        // passWord exactly as given.
        map["browser"] = "ismobile:Android"
        map["userName"] = userName
        map["passWord"] = password
        map["jpushId"] = strJPushID

        // 获取取webservice结果
        res = GetWebServiceResult("Login", map)
        if (res != null) {
            // A substring test on the whole printed reply, not a check of a specific field. Any
            // table name or value containing Result passes, including the table name TableResult
            // itself.
            if (res.toString().indexOf("Result") != -1) {
                // Descends by position: the first child of the reply, then that child's second
                // child, then its first child. The children of that last node are the data-set
                // rows, each tagged with its table name.
                res = res.getProperty(0) as SoapObject
                res = res.getProperty(1) as SoapObject
                tables = res.getProperty(0) as SoapObject
                val n1 = tables.propertyCount
                for (i in 0 until n1) {
                    // getPropertyInfo copies the name of the i-th row into info1, which picks the
                    // branch below. The same PropertyInfo is reused and overwritten for every row.
                    tables.getPropertyInfo(i, info1)
                    table = tables.getProperty(i) as SoapObject
                    when {
                        info1.name == "TableResult" -> {
                            // loginStatus and limitReason keep the service's text as it is; no
                            // conversion is done here.
                            userInfo.loginStatus = getResult(table, "Result")
                            userInfo.limitReason = getResult(table, "LimitReason")
                        }
                        info1.name == "TableCp" -> {
                            userInfo.cpMainID = getResult(table, "ID", 0)
                            userInfo.consultID = getResult(table, "ConsultantID", 0)
                            // RegDate goes through the String overload first, so a missing column
                            // reaches Common.toDate as "" rather than as a default date.
                            userInfo.addDate = Common.toDate(getResult(table, "RegDate"))
                            userInfo.dcProvince = getResult(table, "dcProvinceID")
                            userInfo.cpName = getResult(table, "Name")
                        }
                        // Only the ID of the TableCa row is kept; with several TableCa rows the
                        // last one wins.
                        info1.name == "TableCa" -> userInfo.caMainID = getResult(table, "ID", 0)
                        info1.name == "TablePay" -> {
                            // TablePay supplies realNameLimitReason and the payment fields. Its
                            // LimitReason is kept apart from the TableResult LimitReason stored in
                            // limitReason.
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
        // The number is passed through Common.enMobile before sending, unlike Register and
        // getMobileVerifyCode, which send the number as given. Returns the first reply value as
        // text. A missing or unreadable reply gives "" after the exception has been reported
        // through InsertErrorLog.
        var strResult = ""
        var res: SoapObject? = null
        val map = hashMapOf<String, Any>()
        val strEnMobile = Common.enMobile(strMobile)

        map["mobile"] = strEnMobile
        map["subsiteName"] = strSubsiteName

        // 获取取webservice结果
        res = GetWebServiceResult("CertifCpMobile", map)
        try {
            // res!! turns a missing reply into a NullPointerException, so it lands in the same
            // catch as a reply without a first property.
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
        // Sends the sign-up details and parses the reply exactly as Login does, except that
        // TableResult only sets loginStatus. Null means no reply at all; loginStatus "-100" means
        // a reply whose text never mentions Result.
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
        // clientType is always the Int 2 for this call; every other field comes from the
        // arguments.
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
        // Returns null when no reply arrives. The reply is parsed only if its text contains
        // RegisterIP somewhere; otherwise the bean comes back with its defaults. caMainID is
        // copied from the argument rather than from the reply, and only when a TableCp row is
        // present.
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

        // A null reply and a reply without RegisterIP both stop here, but only the first gives
        // null. Callers can use that to tell a network failure from a reply that has no company
        // data.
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
                        // isInfoComplete is derived rather than read: it is true whenever Address
                        // has any text, whatever the other columns hold.
                        cpInfo.isInfoComplete = getResult(table, "Address").isNotEmpty()
                        // RealName must be exactly the text 1. Any other value, including "true",
                        // gives false.
                        cpInfo.isRealName = getResult(table,"RealName") == "1"
                        var strLogo = getResult(table, "LogoFile")
                        // A logo path containing default in any letter case, such as Default.png,
                        // is cleared so logoPath is "". The lowercasing uses the device's default
                        // locale.
                        if (strLogo.lowercase(Locale.getDefault()).indexOf("default") > -1) {
                            strLogo = ""
                        }
                        cpInfo.logoPath = strLogo
                        cpInfo.memberType = getResult(table, "MemberType",0)
                        cpInfo.secondID = getResult(table, "SecondId")
                        // H5Mode falls back to 1 rather than 0, and IsJobRefreshOldCompany uses
                        // the Boolean overload with false.
                        cpInfo.cpH5Mould = getResult(table, "H5Mode",1)
                        cpInfo.isJobRefreshOld = getResult(table, "IsJobRefreshOldCompany",false)
                        cpInfo.intMaxJobNum = getResult(table, "MaxJobNumber",0)
                        cpInfo.replyRate = getResult(table, "ReplyRate")
                    }
                    info1.name == "TableCa" -> {
                        cpInfo.caName = getResult(table, "Name")
                        cpInfo.mobile = getResult(table, "Mobile")
                        // mobileCer is true whenever MobileVerifyDate has any text; the date
                        // itself is not kept.
                        cpInfo.mobileCer = getResult(table, "MobileVerifyDate").isNotEmpty()
                        cpInfo.accountType = getResult(table, "AccountType")
                        // 是否设置二级密码
                        cpInfo.hasSafePassword = getResult(table, "SecondPassword").isNotEmpty()
                    }
                    // interviewReplyCount comes from the ID column of TableNoViewInfo.
                    info1.name == "TableNoViewInfo" -> cpInfo.interviewReplyCount = getResult(table, "ID", 0)
                    info1.name == "TableVipInfo" -> {
                        cpInfo.remainCvCnt = getResult(table, "RemainQuota", 0)
                        cpInfo.remainRefreshCnt = getResult(table, "remainJobRefreshQuota", 0)
                        cpInfo.remainSmsCnt = getResult(table, "RemainSmsQuota", 0)
                        // useSmsCnt is SmsQuota minus RemainSmsQuota: with 50 and 12 it is 38. A
                        // missing column reads as 0, so a missing SmsQuota with 12 remaining gives
                        // -12.
                        cpInfo.useSmsCnt = getResult(table, "SmsQuota", 0) - getResult(
                            table,
                            "RemainSmsQuota",
                            0
                        )
                        // VipDate goes through the String overload and then Common.toDate, so a
                        // missing column reaches Common.toDate as "".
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
        // Returns the first reply value as text, or "" after reporting the exception when the
        // reply is missing or has no first property. The company id goes out under the key
        // intCaMainID; the name and telephone are sent as given.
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
            // A missing reply becomes a NullPointerException through !!, so one catch covers both
            // a failed call and an unexpected reply shape.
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
        // Reads the first reply value as an Int. A missing reply, a missing value or non-numeric
        // text all end as -100 after the exception is reported. The declared return type is
        // nullable, but this method always returns a number.
        var res: SoapObject? = null
        val map = hashMapOf<String, Any>()
        var bindID = 0

        map["caMainID"] = caMainID
        map["uniqueID"] = uniqueID
        map["Code"] = code
        // 获取webservice结果
        res = GetWebServiceResult("DeleteCpIOSBind", map)
        try {
            // toInt throws NumberFormatException for text such as "" or "1.5", which is caught
            // below like any other failure.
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

    // The methods that call the
    // web service for the interview, invitation, chat and applicant-CV lists and
    // map each returned SOAP table onto its bean.
    	/*
	  获取面试邀请列表
	 */

    fun getCpInterviewList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpInterview>? {
        // Returns null without a reply, and an empty list when the reply text has no InterviewDate
        // anywhere. The Table row carries the total in Column1, and each Table1 row becomes one
        // CpInterview carrying that same total.
        val itemList = ArrayList<CpInterview>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        val soapObject = GetWebServiceResult("GetCpInterviewList", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            // The presence test searches the printed reply, so the word InterviewDate anywhere in
            // it, as a column name or as text, is enough to go on parsing.
            if (result.indexOf("InterviewDate") == -1) {
                return ArrayList<CpInterview>()
            }
            // Same three-step descent by position used throughout this object: reply child 0, then
            // its child 1, then that child's child 0, whose children are the rows.
            val diffGram = soapObject.getProperty(0) as SoapObject
            val newDataSet = diffGram.getProperty(1) as SoapObject
            val table = newDataSet.getProperty(0) as SoapObject

            val cell = table
            var count = cell.propertyCount
            var column1 = 0 //总数
            for (i in 0 until count) {
                val tps = PropertyInfo()
                cell.getPropertyInfo(i, tps)
                val row = cell.getProperty(i) as SoapObject
                // The total reaches only the items read after the Table row. If Table arrived
                // after the Table1 rows, the items before it would keep 0 in interviewCount.
                if (tps.name == "Table") {
                    column1 = getResult(row, "Column1", 0)
                } else if (tps.name == "Table1") {
                    val data = CpInterview()
                    data.interviewCount = column1
                    data.id = (getResult(row, "ID", 0))
                    data.jobID = (getResult(row, "JobID", 0))
                    data.jobName = (getResult(row, "JobName"))
                    data.interviewDate = (getResult(row, "InterviewDate"))
                    data.interviewPlace = (getResult(row, "InterviewPlace"))
                    data.linkMan = (getResult(row, "LinkMan"))
                    data.telPhone = (getResult(row, "Telephone"))
                    data.remark = (getResult(row, "Remark"))
                    data.addDate = (Common.toDate(getResult(row, "AddDate")))
                    // Reply defaults to 0 when missing, while the invite list below uses -1 for
                    // the same column.
                    data.reply = (getResult(row, "Reply", 0))
                    data.replyMessage = (getResult(row, "ReplyMessage"))
                    data.relatedWorkYears = (getResult(row, "RelatedWorkYears", 0))
                    // Gender is converted with Common.toBoolean from the String overload's text,
                    // so a missing column arrives as "" rather than as a Boolean default.
                    data.gender = (Common.toBoolean(getResult(row, "Gender")))
                    // Every occurrence of $$## is removed from the name; a name without it is
                    // unchanged.
                    data.paName = (getResult(row, "paName").replace("$$##", ""))
                    data.birthday = (getResult(row, "BirthDay"))
                    data.smsMsg = (getResult(row, "SmsMsg"))
                    data.degreeName = (getResult(row, "DegreeName"))
                    data.livePlaceName = (getResult(row, "LivePlaceName"))
                    data.jobRegionName = (getResult(row, "JobRegionName"))
                    data.isJobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
                    itemList.add(data)
                }
            }
        } else {//网络出错
            return null
        }

        return itemList
    }

    /**
     * 获取投出去的职位
     * */

    fun getCpInviteList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpInvite>? {
        // Same reply shape as getCpInterviewList but without a total. Only Table1 rows are read,
        // the presence test looks for paName, and the result is null without a reply or empty when
        // paName is absent.
        val itemList = ArrayList<CpInvite>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        val soapObject = GetWebServiceResult("GetCpInviteList", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            if (result.indexOf("paName") == -1) return ArrayList<CpInvite>() //没有数据
            val diffGram = soapObject.getProperty(0) as SoapObject
            val newDataSet = diffGram.getProperty(1) as SoapObject
            val table = newDataSet.getProperty(0) as SoapObject

            val cell = table
            var count = cell.propertyCount
            for (i in 0 until count) {
                val tps = PropertyInfo()
                cell.getPropertyInfo(i, tps)
                val row = cell.getProperty(i) as SoapObject
                if (tps.name == "Table1") {
                    val data = CpInvite()
                    data.id = (getResult(row, "ID", 0))
                    data.jobID = (getResult(row, "JobID", 0))
                    // replyStatus falls back to -1 when Reply is missing, which keeps a missing
                    // value apart from a reply status of 0.
                    data.replyStatus = (getResult(row, "Reply", -1))
                    data.jobName = (getResult(row, "JobName"))
                    data.addDate = (Common.toDate(getResult(row, "AddDate")))
                    data.relatedWorkYears = (getResult(row, "RelatedWorkYears", 0))
                    data.gender = (Common.toBoolean(getResult(row, "Gender")))
                    data.paName = (getResult(row, "paName").replace("$$##", ""))
                    data.birthday = (getResult(row, "BirthDay"))
                    data.smsMsg = (getResult(row, "SmsMsg"))
                    data.degreeName = (getResult(row, "DegreeName"))
                    data.livePlaceName = (getResult(row, "LivePlaceName"))
                    data.jobRegionName = (getResult(row, "JobRegionName"))
                    data.isJobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
                    data.cvMatch = (getResult(row, "cvMatch", 0))
                    // HasJobApply is converted with Common.toBoolean into isJobApply; CvMainID
                    // keeps the row's CV id for follow-up calls.
                    data.isJobApply = (Common.toBoolean((getResult(row, "HasJobApply"))))
                    data.cvMainID = (getResult(row, "CvMainID", 0))

                    itemList.add(data)
                }
            }
        } else {//网络出错
            return null
        }

        return itemList
    }
    /*
    * 获取面试通知详情
    * */
    fun  getCpInterviewDetail (intCaMainID:Int,strCode:String,intInterviewID:Int):CpInterview? {
        // Returns null without a reply, and a fresh empty CpInterview when InterviewDate is
        // absent. Otherwise every Table1 row writes into the same entData, so with several rows
        // the last row's values remain. The total from Table is copied in only if Table came
        // first.
        val entData = CpInterview()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intInterviewID"] = intInterviewID
        val soapObject = GetWebServiceResult("GetCpInterviewDetail", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            if (result.indexOf("InterviewDate") == -1) {
                return CpInterview()
            }
            val diffGram = soapObject.getProperty(0) as SoapObject
            val newDataSet = diffGram.getProperty(1) as SoapObject
            val table = newDataSet.getProperty(0) as SoapObject
            val cell = table
            var count = cell.propertyCount
            var column1 = 0 //总数
            for (i in 0 until count) {
                val tps = PropertyInfo()
                cell.getPropertyInfo(i, tps)
                val row = cell.getProperty(i) as SoapObject
                if (tps.name == "Table") {
                    column1 = getResult(row, "Column1", 0)
                } else if (tps.name == "Table1") {
                    entData.interviewCount = (column1)
                    entData.id = (getResult(row, "ID", 0))
                    entData.jobID = (getResult(row, "JobID", 0))
                    entData.jobName = (getResult(row, "JobName"))
                    entData.interviewDate = (getResult(row, "InterviewDate"))
                    entData.interviewPlace = (getResult(row, "InterviewPlace"))
                    entData.linkMan = (getResult(row, "LinkMan"))
                    entData.telPhone = (getResult(row, "Telephone"))
                    entData.remark = (getResult(row, "Remark"))
                    entData.addDate = (Common.toDate(getResult(row, "AddDate")))
                    entData.reply = (getResult(row, "Reply", 0))
                    entData.replyMessage = (getResult(row, "ReplyMessage"))
                    entData.relatedWorkYears = (getResult(row, "RelatedWorkYears", 0))
                    entData.gender = (Common.toBoolean(getResult(row, "Gender")))
                    entData.paName = (getResult(row, "paName").replace("$$##", ""))
                    entData.birthday = (getResult(row, "BirthDay"))
                    entData.smsMsg = (getResult(row, "SmsMsg"))
                    entData.degreeName = (getResult(row, "DegreeName"))
                    entData.livePlaceName = (getResult(row, "LivePlaceName"))
                    entData.jobRegionName = (getResult(row, "JobRegionName"))
                    entData.isJobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
                    entData.salary = (getResult(row, "Salary"))
                    var intResult = ""
                    var result1 = -1 //-1：待反馈，0：已回复不参加，1：已回复参加
                    intResult = getResult(row, "Result")
                    // An empty Result keeps -1. Any other text is read a second time and converted
                    // with Common.toBoolean: true gives 1 and false gives 0.
                    if (intResult.length> 0)
                    {
                        val bResult = Common.toBoolean(getResult(row, "Result"))
                        result1 = if (bResult) 1 else 0 //-1：待反馈，0：已回复不参加，1：已回复参加
                    }
                    // resultDate is filled even when Result is empty; a missing ResultDate reaches
                    // Common.toDate as "".
                    entData.resultDate = (Common.toDate(getResult(row, "ResultDate")))
                    entData.result = (result1)
                }
            }
        }else
        {//网络出错
            return null
        }

        return entData
    }

    /*
 * 面试通知反馈
 * */
    fun UpdateCpInterviewReply(caMainID: Int, strCode: String, intInterviewID: Int, intResult: Int): Int? {
        // Returns the first reply value as an Int, or null after reporting when the reply is
        // missing or not numeric. The two Int arguments go out under keys that start with str.
        var result=0
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        htInput["strInterviewID"] = intInterviewID
        htInput["strResult"] = intResult
        val soapObject = GetWebServiceResult("UpdateCpInterviewReply", htInput)
        try {
            result = soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {

                InsertErrorLog("1", e.toString(), 0)
            } catch (ei: Exception) {
            }

            return null
        }

        return result
    }

    /**
     * Same contract as UpdateCpInterviewReply: the first reply value as an Int, or null after
     * reporting when it cannot be read or parsed.
     */
    fun DeleteCpIntention(caMainID: Int, strCode: String, intIntentionID: Int, cpMainID: Int): Int? {
        var result=0
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        htInput["intIntentionID"] = intIntentionID
        htInput["cpMainID"] = cpMainID
        val soapObject = GetWebServiceResult("DeleteCpIntention", htInput)
        try {
            result = soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {

                InsertErrorLog("1", e.toString(), 0)
            } catch (ei: Exception) {
            }

            return null
        }

        return result
    }

    /*
 * 获取聊天列表
 * */
    fun GetChatOnlineList(caMainID: Int, Code: String): ArrayList<ChatListItem>? {
        // Returns null without a reply and an empty list when the text has no LastSendDate. Unlike
        // the other lists, its rows are named Table, and each one becomes a ChatListItem in reply
        // order.
        val itemList = ArrayList<ChatListItem>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = Code

        val soapObject = GetWebServiceResult("GetChatOnlineList", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            if (result.indexOf("LastSendDate") == -1) {
                return itemList
            }
            val diffGram = soapObject.getProperty(0) as SoapObject
            val newDataSet = diffGram.getProperty(1) as SoapObject
            val table = newDataSet.getProperty(0) as SoapObject

            val cell = table
            var count = cell.getPropertyCount()
            for (i in 0 until count) {
                val tps = PropertyInfo()
                cell.getPropertyInfo(i, tps)
                val row = cell.getProperty(i) as SoapObject
                if (tps.name == "Table") {
                    val data = ChatListItem()
                    data.id=getResult(row, "ID", 0)
                    data.cvMainID=getResult(row, "cvMainID", 0)
                    data.caMainID=getResult(row, "caMainID", 0)
                    data.name=getResult(row, "Name")
                    // The Message text is passed through Common.delHTMLTag before being stored,
                    // and LastSendDate through Common.toDate.
                    data.message= Common.delHTMLTag(getResult(row,"Message"))
                    data.lastSendDate= Common.toDate(getResult(row, "LastSendDate"))
                    data.noViewCount=getResult(row, "NoViewedNum",0)
                    data.online= Common.toBoolean(getResult(row, "OnlineStatus"))
                    data.photoUrl=getResult(row, "PhotoUrl")
                    data.paMainID=getResult(row, "paMainId",0)
                    // Gender uses the Boolean overload with false as default, unlike the CV lists,
                    // which call Common.toBoolean on the text. OnlineStatus is converted from
                    // text.
                    data.gender=getResult(row,"Gender",false)

                    itemList.add(data)
                }
            }
        } else {//网络出错
            return null
        }

        return itemList
    }

    /*
 * 获取投递我的简历列表

 */
    fun getCpApplyCvList(intCaMainID: Int, strCode: String, intPageNo: Int,intJobID: Int): ArrayList<CpCvList>? {
        // Applications to the company's jobs for one page, filtered by jobId. Returns null without
        // a reply and an empty list when paName is absent; otherwise one CpCvList per Table1 row.
        val itemList = ArrayList<CpCvList>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        htInput["jobId"] = intJobID
        val soapObject = GetWebServiceResult("GetCpApplyCv", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            if (result.indexOf("paName") == -1) {
                return ArrayList<CpCvList>()
            }
            val diffGram = soapObject.getProperty(0) as SoapObject
            val newDataSet = diffGram.getProperty(1) as SoapObject
            val table = newDataSet.getProperty(0) as SoapObject

            val cell = table
            var count = cell.getPropertyCount()
            for (i in 0 until count) {
                val tps = PropertyInfo()
                cell.getPropertyInfo(i, tps)
                val row = cell.getProperty(i) as SoapObject
                if (tps.name == "Table1") {
                    val data = CpCvList()
                    data.id=getResult(row, "ID", 0)
                    data.jobID=getResult(row, "JobID", 0)
                    data.paMainID=getResult(row, "paMainID", 0)
                    data.cvMainID=getResult(row, "cvMainID", 0)
                    data.jobName=getResult(row, "JobName")
                    data.cvMatch=getResult(row, "cvMatch", 0)
                    data.addDate= Common.toDate(getResult(row, "AddDate"))
                    data.paName=getResult(row, "paName").replace("$$##","")
                    data.relatedWorkYears=getResult(row, "RelatedWorkYears", 0)
                    data.gender=(Common.toBoolean(getResult(row, "Gender")))
                    data.birthDay=(getResult(row, "BirthDay"))
                    data.reply=getResult(row, "Reply", 0)
                    data.degreeName=getResult(row,"DegreeName")
                    data.livePlaceName=getResult(row,"LivePlaceName")
                    data.paPhoto=getResult(row,"PaPhoto")
                    // remindDate is set only when RemindDate has text; otherwise the bean keeps
                    // its own value. Because of this test, the Date() default passed to the Date
                    // overload is never used here.
                    if(getResult(row,"RemindDate").length>0)data.remindDate=getResult(row,
                            "RemindDate", Date())

                    // isMobileCer is true for any non-empty MobileVerifyDate; isOnline and age
                    // come from IsOnline and Age.
                    data.isMobileCer=getResult(row,"MobileVerifyDate").length>0
                    data.isOnline=(Common.toBoolean(getResult(row, "IsOnline")))//是否在线简历
                    data.age=(getResult(row,"Age",0))//年龄
                    itemList.add(data)
                }
            }
        } else {//网络出错
            return null
        }

        return itemList
    }

    /**
     * Wraps SOAP calls for the company side. Each method returns null when GetWebServiceResult gives
     * null, an empty list when the reply has no rows, and otherwise one entry per matching row.
     */
    //获取企业简历下载箱
    fun getCpDownCvList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpCvList>? {
        // The download-box rows are named Table1. Compared with the apply list, this reads
        // dcSalaryName and College as well, and has no remindDate.
        val arrayList = ArrayList<CpCvList>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo

        var so: SoapObject?
        so = GetWebServiceResult(
            "GetCpDownCv",
            htInput
        )

        if (so != null) {
            // The third argument is ignoreCase = false, so only paName in exactly that case counts
            // as data being present.
            if (so.toString().indexOf("paName", 0, false) == -1) {
                return arrayList
            }

            //取出Anytype
            val soAnyType: SoapObject =
                (so.getProperty(0) as SoapObject).getProperty(1) as SoapObject

            //取出Table
            val soTable: SoapObject = soAnyType.getProperty(0) as SoapObject

            val itemCount = soTable.getPropertyCount()
            for (i in 0 until itemCount) {
                val prop: PropertyInfo = PropertyInfo()
                soTable.getPropertyInfo(i, prop)
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                if (prop.getName() == "Table1") {
                    val entity = CpCvList()
                    // The fields below are filled from the same columns as getCpApplyCvList, so
                    // both lists can be shown by the same code.
                    entity.id = getResult(soItem, "ID", 0)
                    entity.jobID = getResult(soItem, "JobID", 0)
                    entity.paMainID = getResult(soItem, "paMainID", 0)
                    entity.cvMainID = getResult(soItem, "cvMainID", 0)
                    entity.jobName = getResult(soItem, "JobName")
                    entity.cvMatch = getResult(soItem, "cvMatch", 0)
                    entity.addDate = Common.toDate(getResult(soItem, "AddDate"))
                    entity.paName = getResult(soItem, "paName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    entity.isMobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.isOnline = Common.toBoolean(getResult(soItem, "IsOnline"))
                    entity.age = getResult(soItem, "Age", 0)
                    entity.dcSalaryName = getResult(soItem, "dcSalaryName")
                    entity.college = getResult(soItem, "College")
                    arrayList.add(entity)
                }
            }
            return arrayList
        } else {
            return null
        }
    }

    //获取企业简历收藏夹
    fun getCpFavourCvList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpCvList>? {
        // Parses the favourites exactly like getCpDownCvList, except for the name of the date
        // column.
        val arrayList = ArrayList<CpCvList>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo

        var so: SoapObject?
        so = GetWebServiceResult(
            "GetCpFavourCv",
            htInput
        )

        if (so != null) {
            if (so.toString().indexOf("paName", 0, false) == -1) {
                return arrayList
            }

            //取出Anytype
            val soAnyType: SoapObject =
                (so.getProperty(0) as SoapObject).getProperty(1) as SoapObject

            //取出Table
            val soTable: SoapObject = soAnyType.getProperty(0) as SoapObject

            val itemCount = soTable.getPropertyCount()
            for (i in 0 until itemCount) {
                val prop: PropertyInfo = PropertyInfo()
                soTable.getPropertyInfo(i, prop)
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                if (prop.getName() == "Table1") {
                    val entity = CpCvList()
                    entity.id = getResult(soItem, "ID", 0)
                    entity.jobID = getResult(soItem, "JobID", 0)
                    entity.paMainID = getResult(soItem, "paMainID", 0)
                    entity.cvMainID = getResult(soItem, "cvMainID", 0)
                    entity.jobName = getResult(soItem, "JobName")
                    entity.cvMatch = getResult(soItem, "cvMatch", 0)
                    // The date column is looked up as adddate in lower case. ksoap2 matches
                    // property names exactly, so a column sent as AddDate would not be found here.
                    entity.addDate = Common.toDate(getResult(soItem, "adddate"))
                    entity.paName = getResult(soItem, "paName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    entity.isMobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.isOnline = Common.toBoolean(getResult(soItem, "IsOnline"))
                    entity.age = getResult(soItem, "Age", 0)
                    entity.dcSalaryName = getResult(soItem, "dcSalaryName")
                    entity.college = getResult(soItem, "College")
                    arrayList.add(entity)
                }
            }
            return arrayList
        } else {
            return null
        }
    }

    //获取职位推荐的简历匹配
    fun getCpRecommendCvList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpCvList>? {
        // Recommended CVs. The presence test looks for MatchJobName, and the rows are named Table
        // rather than Table1.
        val arrayList = ArrayList<CpCvList>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo

        var so: SoapObject?
        so = GetWebServiceResult(
            "GetCpCvRecommend",
            htInput
        )

        if (so != null) {
            if (so.toString().indexOf("MatchJobName", 0, false) == -1) {
                return arrayList
            }

            //取出Anytype
            val soAnyType: SoapObject =
                (so.getProperty(0) as SoapObject).getProperty(1) as SoapObject

            //取出Table
            val soTable: SoapObject = soAnyType.getProperty(0) as SoapObject

            val itemCount = soTable.getPropertyCount()
            for (i in 0 until itemCount) {
                val prop: PropertyInfo = PropertyInfo()
                soTable.getPropertyInfo(i, prop)
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                if (prop.getName() == "Table") {
                    val entity = CpCvList()
                    entity.id = getResult(soItem, "ID", 0)
                    entity.jobID = getResult(soItem, "JobID", 0)
                    entity.paMainID = getResult(soItem, "paMainID", 0)
                    // cvMainID is read from the same ID column as id, so both fields hold the same
                    // number. jobName comes from MatchJobName, and paName comes from the JobName
                    // column.
                    entity.cvMainID = getResult(soItem, "ID", 0)
                    entity.jobName = getResult(soItem, "MatchJobName")
                    entity.cvMatch = getResult(soItem, "cvMatch", 0)
                    // addDate holds JobRecommendDate for this list.
                    entity.addDate = Common.toDate(getResult(soItem, "JobRecommendDate"))
                    entity.paName = getResult(soItem, "JobName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    entity.isMobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.isOnline = Common.toBoolean(getResult(soItem, "IsOnline"))
                    entity.age = getResult(soItem, "Age", 0)
                    entity.dcSalaryName = getResult(soItem, "dcSalaryName")
                    entity.college = getResult(soItem, "College")
                    arrayList.add(entity)
                }
            }
            return arrayList
        } else {
            return null
        }
    }

    //获取简历搜索的匹配职位
    fun getCpJobListByCvSearch(intCaMainID: Int, strCode: String): ArrayList<Dictionary>? {
        // Returns the company's jobs offered for CV search as Dictionary pairs of ID and Name, in
        // reply order. The result is null without a reply and empty when NeedNumber is absent from
        // the text.
        val arrayList = ArrayList<Dictionary>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode

        var so: SoapObject?
        so = GetWebServiceResult(
            "GetCpJobListByCvSearch",
            htInput
        )

        if (so != null) {
            if (so.toString().indexOf("NeedNumber", 0, false) == -1) {
                return arrayList
            }

            //取出Anytype
            val soAnyType: SoapObject =
                (so.getProperty(0) as SoapObject).getProperty(1) as SoapObject

            //取出Table
            val soTable: SoapObject = soAnyType.getProperty(0) as SoapObject

            val itemCount = soTable.getPropertyCount()
            for (i in 0 until itemCount) {
                val prop: PropertyInfo = PropertyInfo()
                soTable.getPropertyInfo(i, prop)
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                if (prop.getName() == "Table") {
                    arrayList.add(
                        Dictionary(
                            getResult(soItem, "ID", 0),
                            getResult(soItem, "Name")
                        )
                    )
                }
            }
            return arrayList
        } else {
            return null
        }
    }

    //获取招聘地点，用于简历搜索
    fun getCpRmPlaceList(intCaMainID: Int, strCode: String, intRegionID: Int): ArrayList<Dictionary>? {
        // Returns the places for one region as Dictionary pairs of Id and PlaceName. The region
        // goes out under strRegionID even though it is an Int.
        val arrayList = ArrayList<Dictionary>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["strRegionID"] = intRegionID

        var so: SoapObject?
        so = GetWebServiceResult(
            "GetCpRmPlaceList",
            htInput
        )

        if (so != null) {
            if (so.toString().indexOf("PlaceName", 0, false) == -1) {
                return arrayList
            }

            //取出Anytype
            val soAnyType: SoapObject =
                (so.getProperty(0) as SoapObject).getProperty(1) as SoapObject

            //取出Table
            val soTable: SoapObject = soAnyType.getProperty(0) as SoapObject

            val itemCount = soTable.getPropertyCount()
            for (i in 0 until itemCount) {
                val prop: PropertyInfo = PropertyInfo()
                soTable.getPropertyInfo(i, prop)
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                if (prop.getName() == "Table") {
                    arrayList.add(
                        Dictionary(
                            getResult(soItem, "Id", 0),
                            getResult(soItem, "PlaceName")
                        )
                    )
                }
            }
            return arrayList
        } else {
            return null
        }
    }

    /**
     * Wraps the SOAP calls for company-side CV features and turns the row tables they return into
     * beans.
     */
    //region 查询简历

    //查询简历
    fun getCpSearchCvResultList (cpCvSearchCondition : CpCvSearchCondition) : ArrayList<CpCvList>? {
        // Every field of the search condition is sent under the service's own key. The map is
        // typed Any?, so condition fields are put in as they are, including nullable ones.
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
        // The elvis operator returns null on a missing reply before any parsing starts. The
        // presence test below then gives an empty list when paMainId is absent.
        val result = GetWebServiceResult("GetCpCvSearchList", htIn) ?: return null
        if(result.toString().indexOf("paMainId") == -1){ return ArrayList<CpCvList>() }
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
                // cvMainID repeats the ID column, as in the recommend list, and jobName is read
                // from MatchJobName.
                module.cvMainID = getResult(obj,"ID", 0)
                module.jobName = getResult(obj,"MatchJobName")
                module.cvMatch = getResult(obj,"cvMatch", 0)
                // For search results, addDate holds LastLoginDate.
                module.addDate = Common.toDate(getResult(obj,"LastLoginDate"))
                // "$\$##" is the same four characters as "$$##" elsewhere: the backslash only
                // escapes the second dollar sign in the Kotlin literal.
                module.paName = getResult(obj,"JobName").replace("$\$##","")
                module.relatedWorkYears = getResult(obj,"RelatedWorkYears", 0)
                module.gender = Common.toBoolean(getResult(obj,"Gender"))
                module.birthDay = getResult(obj,"BirthDay")
                module.reply = getResult(obj,"Reply", 0)
                module.degreeName = getResult(obj,"DegreeName")
                module.livePlaceName = getResult(obj,"LivePlaceName")
                module.paPhoto = getResult(obj,"PaPhoto")
                module.isMobileCer = getResult(obj,"MobileVerifyDate").length > 0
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
        // Searches people attending recruitment fairs. It sends only region, fair place, page, job
        // type and keyword, under keys that differ from the CV search (strRegion, PageNo). Null
        // without a reply; an empty list when PlaceName is absent.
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
                module.isMobileCer = getResult(obj,"MobileVerifyDate").length > 0
                module.isOnline = Common.toBoolean(getResult(obj,"IsOnline"))
                module.age = getResult(obj,"Age", 0)
                module.dcSalaryName = getResult(obj,"dcSalaryName")
                module.college = getResult(obj,"College")
                // Beyond the columns read by getCpSearchCvResultList, each row also carries
                // PlaceName, kept as rmPlaceName.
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
        // Builds one CvMain from several named tables in a single reply. Returns null without a
        // reply, and a bare CvMain with none of the lists attached when UserNameLower is absent.
        // Single-row tables overwrite fields of the same result, so a later row wins. Repeated
        // tables such as Experience or Education are collected in reply order and attached after
        // the loop.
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
        // On this early return the six lists built above are not attached, so the CvMain keeps
        // whatever list values it starts with.
        if(resultt.toString().indexOf("UserNameLower") == -1){ return result }
        val firstRecord = resultt.getProperty(0) as SoapObject
        val temp = firstRecord.getProperty(1) as SoapObject
        val newTemp = temp.getProperty(0) as SoapObject
        val count = newTemp.propertyCount
        for (i in 0 until count){
            val info = PropertyInfo()
            newTemp.getPropertyInfo(i, info)
            val obj = newTemp.getProperty(i) as SoapObject
            when (info.name) {
                "CvMain" -> {
                    // id and cvMainID are both set from the same ID column.
                    result.id = getResult(obj,"ID",0)
                    result.cvMainID = getResult(obj,"ID",0)
                    // name is set here from Name and set again from PaShowTitle in dtOtherInfo.
                    // Whichever table comes later in the reply decides the final value.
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
                    result.isOpen = getResult(obj,"isOpen",false)
                }
                "JobIntention" -> {
                    result.salaryName = getResult(obj,"Salary")
                    result.salaryID = getResult(obj,"dcSalaryID",0)
                    // An empty Salary marks the CV as negotiable outright. Otherwise IsNegotiable
                    // decides, defaulting to true when missing.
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
                    // RelatedWorkYears defaults to -1 here. The job type, place and industry ids
                    // are kept as text rather than numbers.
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
                    // The company-size column is read under the name CpmpanySize, exactly as
                    // written.
                    experienceModule.cpSizeName = getResult(obj,"CpmpanySize")
                    experienceModule.industryName = getResult(obj,"Industry")
                    experienceModule.lowerName = getResult(obj,"LowerNumber")
                    arrExperience.add(experienceModule)
                }
                "Education" -> {
                    var educationModule = CvEduInfo()
                    // Education fields come from columns with other names: GraduateCollage,
                    // Graduation, Major, MajorName and Details.
                    educationModule.ID = getResult(obj,"ID",0)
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
                    // A missing or empty AddDate becomes the current time, because Date() is the
                    // default.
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
                    // dtOtherInfo fills the match and notice fields. NoticeTextIOS goes to
                    // strNoticeTextNew, and PaShowTitle to both name and paName.
                    result.isPassed = getResult(obj,"IsPassed",false)
                    result.hasApply = getResult(obj,"HasApply",false)
                    result.intMatchPercent = getResult(obj,"MatchPercent",0)
                    result.strMatchJobName = getResult(obj,"MatchJobName")
                    result.intMatchJobID = getResult(obj,"MatchJobID",0)
                    result.strNoticeText = getResult(obj,"NoticeText")
                    result.strNoticeTextNew = getResult(obj,"NoticeTextIOS")
                    result.strRecruitmentCerInfo = getResult(obj,"RecruitmentCerInfo")
                    result.name = getResult(obj,"PaShowTitle")
                    result.paName = getResult(obj,"PaShowTitle")
                    result.photoProcessed = getResult(obj,"PaPhotoInfo")
                    result.intCpMemberType = getResult(obj,"CpMemberType",0)
                }
                "PaMain" -> {
                    result.paMainID = getResult(obj,"ID",0)
                    result.email = getResult(obj,"Email")
                    // Three-way gender: an empty column gives -1; otherwise 1 when
                    // Common.toBoolean yields true and 0 when it yields false.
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
                    // View-log rows keep only their date, which becomes the current time when
                    // missing.
                    var cpLogDetail = CpLogDetail()
                    cpLogDetail.addDate = getResult(obj,"AddDate", Date())
                    arrViewLog.add(cpLogDetail)
                }
            }
        }
        // The lists are attached only after every row has been read, and only on this path.
        result.cvEduInfos = arrEducation
        result.cvExpInfos = arrExperience
        result.arrInterviewLog = arrInterviewLog
        result.arrFavorateLog = arrFavorateLog
        result.arrCvViewLog = arrViewLog
        result.arrApplyLog = arrApplyLog
        return result
    }


    //endregion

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
        // Each Table row becomes one CpJobListItem for the requested page and job status. The
        // result is null without a reply and empty when cpMainID is absent.
        val listJob = ArrayList<CpJobListItem>()

        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        htInput["intJobStatus"] = intJobStatus

        // WebService.GetWebServiceResult is the same private function called without qualifier
        // elsewhere. The elvis returns null before listJob is used.
        val soapObject = WebService.GetWebServiceResult("GetCpJobList", htInput) ?: return null

        if (soapObject.toString().indexOf("cpMainID") == -1) return listJob
        val soResult = soapObject.getProperty(0) as SoapObject

        val soResultTemp = soResult.getProperty(1) as SoapObject
        val soResultTemp2 = soResultTemp.getProperty(0) as SoapObject

        val propertyCount = soResultTemp2.propertyCount
        for (i in 0 until propertyCount) {
            val info = PropertyInfo()
            soResultTemp2.getPropertyInfo(i, info)
            val soRow = soResultTemp2.getProperty(i) as SoapObject // one row per record
            if (info.name == "Table") {
                val item = CpJobListItem()
                item.id = getResult(soRow, "ID", 0)
                item.cpMainID = getResult(soRow, "cpMainID", 0)
                item.applyCount = getResult(soRow, "ApplyNumber", 0)
                item.jobName = getResult(soRow, "Name")
                // beginDate and endDate come from IssueDate and IssueEnd, and each goes through
                // Common.toDate from text.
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

        // Returns null without a reply. When FullName is absent it returns an empty CpRegionInfo
        // instead, so callers can tell no reply from no data.
        val htInput = HashMap<String, Any>()

        htInput["RegionID"] = dcRegionID

        val soapObject = WebService.GetWebServiceResult("GetRegionLocByID", htInput) ?: return null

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
            // Rows are named ds; with several, the last row's values remain.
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
        // Reads one job into a CpJobInfo. The result is null without a reply and a default
        // CpJobInfo when cpMainID is absent. Every dtJob row writes into the same bean, so the
        // last one wins.
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = Code
        htInput["intJobID"] = intJobID

        val soapObject =
            WebService.GetWebServiceResult("getJobDetailByID", htInput) ?: return null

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

                // MinAge and MaxAge fall back to 99 here, while getJobTemplateList uses 0 for the
                // same columns.
                cpJobInfo.minAge = getResult(soRow, "MinAge", 99)
                cpJobInfo.maxAge = getResult(soRow, "MaxAge", 99)

                cpJobInfo.recommend = getResult(soRow, "PushFreq")

                // IssueEnd uses the Date overload with the current time as default, so a missing
                // end date reads as now.
                cpJobInfo.issueEnd = getResult(soRow, "IssueEnd", Date())
                cpJobInfo.applyNum = getResult(soRow, "ApplyNumber", 0)
                cpJobInfo.viewNum = getResult(soRow, "ViewNumber", 0)
                // Fallback column: when Lng is empty, the value comes from Lng2, so Lng "" and
                // Lng2 "120.3" gives "120.3". The latitude below works the same way with Lat2, and
                // both stay strings.
                cpJobInfo.lng = getResult(soRow, if (getResult(soRow, "Lng").length == 0) "Lng2" else "Lng")// 地图经度
                cpJobInfo.lat = getResult(soRow, if (getResult(soRow, "Lat").length == 0) "Lat2" else "Lat")// 地图纬度


                // welfare and welfareName are both built from the whole row by Common helpers, not
                // from a single named column.
                val welfare = Common.GetWelfareSelectStatus(soRow)
                cpJobInfo.welfare = welfare
                cpJobInfo.dcSalaryMaxID = getResult(soRow, "dcSalaryIdMax", 0)
                // regionName prefers FullName and falls back to Region. address below prefers
                // BaiduMapAddress and falls back to Address.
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
                // Negotiable is stored as 1 or 0 through the Boolean overload, defaulting to 0
                // when missing.
                cpJobInfo.negotiable = if (getResult(soRow, "Negotiable", false)) 1 else 0// 是否面议
                val arr = Common.getWelfare(soRow)
                // Welfare names are joined with +, so two entries A and B give "A+B", and no
                // entries give "".
                cpJobInfo.welfareName = arr.joinToString("+")
            }
        }
        return cpJobInfo

    }

    /**
     * 创建/编辑 职位
     */
    fun saveJobInfo(cpJobInfo: CpJobInfo): String {
        // Sends every editable job field from cpJobInfo and returns the first reply value as text.
        // If the reply is missing or unreadable, the method reports the exception and returns
        // "-101".
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = cpJobInfo.caMainID
        htInput["cpMainID"] = cpJobInfo.cpMainID
        htInput["Code"] = cpJobInfo.code
        htInput["intJobId"] = cpJobInfo.id
        htInput["strJobName"] = cpJobInfo.name
        htInput["JobTypeID"] = cpJobInfo.jobTypeID
        // A minor job type of 0 is sent as an empty string, and anything else as its decimal text,
        // so 12 becomes "12". This key therefore carries a String, unlike JobTypeID.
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
        // negotiable, welfare and tags go back in the form getJobInfoByJobID stored them: the 1/0
        // Int and the Common welfare value.
        htInput["Negotiable"] = cpJobInfo.negotiable
        htInput["Welfare"] = cpJobInfo.welfare
        htInput["Tags"] = cpJobInfo.tags
        htInput["Address"] = cpJobInfo.address
        // IssueEnd is formatted as yyyy-MM-dd by a new SimpleDateFormat that uses the device's
        // default locale; the same pattern is used by issueJob.
        htInput["IssueEnd"] = SimpleDateFormat("yyyy-MM-dd").format(cpJobInfo.issueEnd)
        htInput["strEMailSendFreq"] = cpJobInfo.recommend

        val soapObject = WebService.GetWebServiceResult("SaveJobInfo", htInput)

        return try {
            soapObject!!.getPropertyAsString(0)
        } catch (e: Exception) {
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
        // Returns null without a reply, and an empty list when cpMainId, with a lower-case d, is
        // absent. Otherwise it returns one CpJobInfo per Table row. Column names differ in case
        // from getJobInfoByJobID (dcJobTypeId, DeMand, jobTags), there are no Lng2 or FullName
        // fallbacks, and id and cpMainID are never set.
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("getJobTemplateList", htInput)
                ?: return null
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

                // Ages fall back to 0 here. issueEnd, applyNum and viewNum are not read for
                // templates.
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
        // Returns the first reply value as an Int. When the reply is missing or not numeric, it
        // returns -100 after reporting, so the nullable result type is never null here.
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("GetCpRefreshNumber", htInput)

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
        // Same contract as getCpRefreshNum, with the same keys: the reply's first value as an Int,
        // or -100 after reporting a failure.
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        val soapObject = WebService.GetWebServiceResult("RefreshJob", htInput)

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
        // Sends the new end date as yyyy-MM-dd text under IssueEnd. It returns the reply's first
        // value as an Int, or -100 after reporting a failure.
        val htInput = HashMap<String, Any>()

        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID

        htInput["JobID"] = intJobID
        htInput["Code"] = Code

        htInput["IssueEnd"] = SimpleDateFormat("yyyy-MM-dd").format(issueDate)

        val soapObject = WebService.GetWebServiceResult("IssueJob", htInput)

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
     * 暂停职位
     */
    fun stopJob(caMainID: Int, cpMainID: Int, code: String, intJobID: Int): Int? {
        // Starts from -100 and replaces it only when the first reply value parses as an Int, so
        // any failure leaves -100.
        var intResult: Int? = -100
        val WebMethodName = "StopJob"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["JobID"] = intJobID
        htInput["Code"] = code

        // A local val named SoapObject hides the class name when used as a value. In type
        // positions, such as an as SoapObject cast, the name still means the ksoap2 class.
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
     * 删除职位
     */
    fun deleteJob(caMainID: Int, code: String, intJobID: Int): Int? {
        // Same flow as stopJob, without cpMainID: -100 unless the first reply value parses as an
        // Int.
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
        // Calls the same GetCpMainInfo web method as GetCpMainInfo, but checks for dcProvinceID
        // instead of RegisterIP and reads only the TableCp row into a CpBasicInfo. The result is
        // null without a reply and a default bean when dcProvinceID is absent.
        var cpBasicInfo: CpBasicInfo? = null
        val WebMethodName = "GetCpMainInfo"
        val htInput = HashMap<String, Any>()
        htInput["Code"] = code
        htInput["CaMainID"] = caMainID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("dcProvinceID", 0, false) == -1) {
                //返回空数据
                return CpBasicInfo()
            }

            //解析
            var cp = CpBasicInfo()

            // Here SoapObject.getProperty(0) reads from the local reply variable, and the as
            // SoapObject that follows refers to the class.
            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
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
                    // lat and lng are kept as text, the same form in which saveCpBasicInfo sends
                    // them back.
                    cp.lng = this.getResult(items, "Lng")
                    //最大职位数
                    cp.intMaxJobNum = this.getResult(items, "MaxJobNumber", 0)
                    //企业名称修改次数
                    cp.nameModifyCount = this.getResult(items, "NameModifyCount", 0)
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
        // Keys for this call start in lower case (caMainId, cpMainId, code, ...), unlike most
        // calls in this object. It returns the first reply value as text, or "-101" when the value
        // cannot be read.
        var intResult: String = "-101"
        val WebMethodName = "SaveCpMainInfo"
        val htInput = HashMap<String, Any>()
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
        // Returns null without a reply. When cpMainID is absent, it returns an empty
        // CpAccountManager with no list assigned. Otherwise dtList rows become CpAccountInfo
        // entries in reply order, and the dtCp row supplies intRemainCount.
        var accounts: CpAccountManager? = null
        val WebMethodName = "GetAccountList"
        val htInput = HashMap<String, Any>()
        htInput["caMainId"] = caMainID
        htInput["code"] = code

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("cpMainID", 0, false) == -1) {
                return CpAccountManager()
            }

            //解析
            var cps = CpAccountManager()
            var arrCps = ArrayList<CpAccountInfo>()

            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
            for (i in 0 until count) {
                val info = PropertyInfo()
                node.getPropertyInfo(i, info)

                val items = node.getProperty(i) as SoapObject
                if (info.name == "dtList") {
                    var cp = CpAccountInfo()
                    cp.email = this.getResult(items, "EMail")
                    cp.id = this.getResult(items, "ID", 0)
                    cp.isPaused = this.getResult(items, "IsPause", false)
                    // AccountType falls back to 2 when missing; IsPause uses the Boolean overload
                    // with false.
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

            cps.arrCpAccounts = arrCps
            accounts = cps
        }

        return accounts
    }

    /**
     * 改变子账号的状态
     */
    fun changeAccountStatus(caMainID: Int, code: String, id: Int): String {
        // The account whose status is changed is sent as caMainIDChange, apart from the acting
        // caMainID. Returns the first reply value as text, or "-101".
        var intResult: String = "-101"
        val WebMethodName = "ChangeAccountStatus"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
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
        // The current password goes out as strPwd next to the new user name. Returns the reply's
        // first value as text, or "-101" when it cannot be read.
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
        // Sends the current password as strPwd and the new one as strNewPassword for the account
        // intID. Returns the reply text, or "-101".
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
        // Like modifyAccountPassword but also sends cpMainID and calls ModifyAccountSafePassword.
        // The reply text, or "-101", is returned unchanged.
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
        // Calls the InsertCvFavorate web method for one CV and job. Returns the first reply value
        // as text, or "-101" after reporting the failure.
        var intResult: String = "-101"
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
        // Same keys as insertCvFavourate, sent to InsertCvIntention; the reply text is returned as
        // is, or "-101" on failure.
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
        // Returns null without a reply, and a default bean when ReceiveNum is absent. The
        // dtReceiveSmsNumDt row fills the counters, each dtTemplate row becomes a CpInterview
        // template, and each dtJob row becomes a Dictionary of ID and Name. Both lists are
        // attached after the loop.
        var cpInterviewSend: CpInterviewSend? = null
        val WebMethodName = "GetCpInterviewSend"
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = code
        htInput["intCvMainID"] = cvMainID
        htInput["intCpMainID"] = cpMainID

        val SoapObject = this.GetWebServiceResult(WebMethodName, htInput)

        if (SoapObject != null) {
            var sInfo = SoapObject.toString()
            //判断数据是否完整
            if (sInfo.indexOf("ReceiveNum", 0, false) == -1) {
                //空数据
                return CpInterviewSend()
            }

            //解析
            val cp = CpInterviewSend()
            val arrTemplates = ArrayList<CpInterview>()
            val arrJobs = ArrayList<Dictionary>()

            val Root = SoapObject.getProperty(0) as SoapObject
            val mainNode = Root.getProperty(1) as SoapObject
            val node = mainNode.getProperty(0) as SoapObject

            val count = node.propertyCount
            for (i in 0 until count) {
                val info = PropertyInfo()
                node.getPropertyInfo(i, info)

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
                    // The template place column is read as InterViewPlace, with a capital V,
                    // unlike InterviewPlace in the interview lists.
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
        // Sends one interview notice built from cpInterview. The SMS flag intSendSms goes out
        // under the key intSendEms. Returns the first reply value as text, or "-101".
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

    // SOAP call wrappers that send messages, reply to applications, manage company logos,
    // environments, quotas and account information, and parse their results.
    /** 发送聊天消息 */
    fun SendMessage(
            /**求职者或招聘者主键 */
            intCaMainID: Int,
            /**人才主键 */
            intCvMainID: Int,
            /**消息*/
            strMsg: String,
            /**类型 1要简历，2面试，3心语 */
            intMsgType: Int,
            /**职位ID */
            jobID: Int,
            /**客户代码 */
            strCode: String): Int {
        // Returns the reply parsed with Integer.parseInt. When there is no reply or the text is
        // not a whole number, it returns -11 after reporting the failure.
        var ht = HashMap<String, Any>()
        ht["caMainId"] = intCaMainID
        ht["cvMainId"] = intCvMainID
        ht["message"] = strMsg
        ht["messageType"] = intMsgType
        ht["jobId"] = jobID
        ht["code"] = strCode
        val so = GetWebServiceResult("SendMessage", ht)
        try {
            return Integer.parseInt(so!!.getPropertyAsString(0).toString())
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }
            return -11
        }
    }

    /** 回复简历应聘 */
    fun replyApplyCv(
            /*求职者主键*/
            caMainID: Int,
            /*招聘用户*/
            cpMainID: Int,
            /*客户代码 */
            Code: String,
            /*简历应聘主键*/
            applyID: Int,
            /*回复类型 1接受，2不合适，3不挑选，-5拒绝*/
            intReply: Int
    ): String {
        // Sends the reply code for one application and returns the first reply value as text. A
        // missing or unreadable reply gives "-101" after the exception is reported.
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["applyID"] = applyID
        ht["intReply"] = intReply
        val so = GetWebServiceResult("ReplyApplyCv", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /** 查看人才联系方式 */
    fun getCvContact(
            /*求职者主键*/
            caMainID: Int,
            /*客户主键*/
            cpMainID: Int,
            /*客户代码 */
            Code: String,
            /*人才主键*/
            cvMainID: Int
    ): String {
        // Returns the service's first reply value as text, whatever it contains, or "-101" when
        // the reply is missing or has no value.
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["intCvMainID"] = cvMainID
        val so = GetWebServiceResult("GetCvContact", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /** 检查客户餐聊天窗是否有权限溝通 */
    fun checkChatPrivi(
            /*求职者主键*/
            caMainID: Int,
            /*客户主键*/
            cpMainID: Int,
            /*客户代码 */
            Code: String,
            /*人才主键*/
            cvMainID: Int
    ): String {
        // Same keys as getCvContact, except that the CV id goes out as cvMainId. Returns the
        // reply's first value as text, or "-101".
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["cvMainId"] = cvMainID
        val so = GetWebServiceResult("CheckChatPrivi", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /** 获取公司Logo */
    fun getCpLogo(
            /*客户主键*/
            caMainID: Int,
            /*客户代码 */
            Code: String
    ): CpLogoInfo? {
        // Returns null without a reply and a default CpLogoInfo when cpMainID is absent. Otherwise
        // it returns the values of the dtLogo row, the last one if there are several. Missing
        // dates become the current time, and HasPassed is kept as text.
        val ht = HashMap<String, Any>()
        ht["caMainId"] = caMainID
        ht["code"] = Code
        // Logs the caMainID argument at error level on every call.
        Log.e("caMainID", caMainID.toString())
        val so = GetWebServiceResult("GetCpLogo", ht)
        if (so != null) {
            val s1 = so.toString()
            var iind = s1.indexOf("cpMainID")
            if (iind == -1) {
                return CpLogoInfo()
            } else {
                val cp = CpLogoInfo()
                val Envelope = so.getProperty(0) as SoapObject
                val archikana = Envelope.getProperty(1) as SoapObject
                val DS = archikana.getProperty(0) as SoapObject
                val count = DS.propertyCount
                for (i in 0 until count) {
                    val pi = PropertyInfo()
                    DS.getPropertyInfo(i, pi)
                    val obj = DS.getProperty(i) as SoapObject
                    when (pi.name) {
                        "dtLogo" -> {
                            cp.id = getResult(obj, "ID", 0)
                            cp.cpMainID = getResult(obj, "cpMainID", 0)
                            cp.imgPath = getResult(obj, "ImgFile")
                            cp.addDate = getResult(obj, "AddDate", Date())
                            cp.hasPassed = getResult(obj, "HasPassed")
                            cp.checkDate = getResult(obj, "CheckDate", Date())
                            cp.checkMsg = getResult(obj, "CheckMessage")
                        }
                    }
                }
                return cp
            }
        }
        return null
    }

    /** 上传公司Logo */
    fun uploadCpLogo(
            /*客户主键*/
            caMainID: Int,
            /*客户代码 */
            Code: String,
            /*base64字符串 */
            fileStream: String,
            /**图片类型，1 Logo，2 公司环境 */
            intImgType: Int
    ): String {
        // The image travels as a single base64 string in stream. An IOException retry in
        // GetWebServiceResult therefore resends the whole image. Returns the reply text, or
        // "-101".
        val ht = HashMap<String, Any>()
        ht["stream"] = fileStream
        ht["caMainId"] = caMainID
        ht["code"] = Code
        ht["intImgType"] = intImgType
        val so = GetWebServiceResult("UploadLogo", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /** 删除公司Logo */
    fun delCpLogo(
            /*客户主键*/
            caMainID: Int,
            /*客户代码 */
            Code: String,
            /*图片主键ID */
            intLogoID: Int,
            /**图片类型，1 Logo，2 公司环境*/
            intImgType: Int
    ): String {
        // The image id goes out under imageId, with intImgType. Returns the first reply value as
        // text, or "-101" after reporting.
        val ht = HashMap<String, Any>()
        ht["caMainId"] = caMainID
        ht["code"] = Code
        ht["imageId"] = intLogoID
        ht["intImgType"] = intImgType
        val so = GetWebServiceResult("DeleteLogo", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /** 查看客户公司环境图片详情 */
    fun getCpEnvironment(
            /*求职者主键*/
            caMainID: Int,
            /*客户主键*/
            cpMainID: Int,
            /*客户代码 */
            Code: String
    ): ArrayList<CpLogoInfo>? {
        // Returns null without a reply and an empty list when cpMainID is absent. Otherwise each
        // dtCpEnvironment row becomes one CpLogoInfo, in reply order, with the same fields and
        // defaults as getCpLogo.
        val ht = HashMap<String, Any>()
        ht["caMainId"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["code"] = Code
        val so = GetWebServiceResult("GetCpEnvironment", ht)
        if (so != null) {
            val s1 = so.toString()
            val iind = s1.indexOf("cpMainID")
            if (iind == -1) {
                return ArrayList()
            } else {
                val li = ArrayList<CpLogoInfo>()
                val Envelope = so.getProperty(0) as SoapObject
                val archikana = Envelope.getProperty(1) as SoapObject
                val DS = archikana.getProperty(0) as SoapObject
                val count = DS.propertyCount
                for (i in 0 until count) {
                    val pi = PropertyInfo()
                    DS.getPropertyInfo(i, pi)
                    val obj = DS.getProperty(i) as SoapObject
                    when (pi.name) {
                        "dtCpEnvironment" -> {
                            val cp = CpLogoInfo()
                            cp.id = getResult(obj, "ID", 0)
                            cp.cpMainID = getResult(obj, "cpMainID", 0)
                            cp.imgPath = getResult(obj, "ImgFile")
                            cp.addDate = getResult(obj, "AddDate", Date())
                            cp.hasPassed = getResult(obj, "HasPassed")
                            cp.checkDate = getResult(obj, "CheckDate", Date())
                            cp.checkMsg = getResult(obj, "CheckMessage")
                            li.add(cp)
                        }
                    }
                }
                return li
            }
        }
        return null
    }

    /** 获取客户道具配额 */
    fun getCpCaQuota(
            /*求职者主键*/
            caMainID: Int,
            /*客户主键*/
            cpMainID: Int,
            /*客户代码 */
            Code: String,
            /*订单详情主键*/
            intCaOrderID: Int
    ): CpCaQuotaInfo? {
        // Returns null without a reply and a default bean when cpMainID is absent. Otherwise the
        // Table row fills the order's quota totals, Table1 rows become per-account quotas, and
        // dtOrderList rows become the list of order ids. Both lists are attached after the loop.
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["intCaOrderID"] = intCaOrderID
        val so = GetWebServiceResult("GetCpCaQuota", ht)
        if (so != null) {
            val s1 = so.toString()
            val iind = s1.indexOf("cpMainID")
            if (iind == -1) {
                return CpCaQuotaInfo()
            } else {
                val cp = CpCaQuotaInfo()
                val li = ArrayList<CpAccountInfo>()
                val dicList = ArrayList<Dictionary>()
                val Envelope = so.getProperty(0) as SoapObject
                val archikana = Envelope.getProperty(1) as SoapObject
                val DS = archikana.getProperty(0) as SoapObject
                val count = DS.propertyCount
                for (i in 0 until count) {
                    val pi = PropertyInfo()
                    DS.getPropertyInfo(i, pi)
                    val obj = DS.getProperty(i) as SoapObject
                    when (pi.name) {
                        "Table" -> {
                            // caOrderID comes from the Table row's ID; with several Table rows the
                            // last one wins.
                            cp.caOrderID = getResult(obj, "ID", 0)
                            cp.intActiveQuota = getResult(obj, "ActiveQuota", 0)
                            cp.intRemainQuota = getResult(obj, "RemainQuota", 0)
                        }
                        "Table1" -> {
                            val ct = CpAccountInfo()
                            ct.userName = getResult(obj, "Username")
                            ct.name = getResult(obj, "name")
                            // Column names in these rows are lower case in places (name,
                            // accountType, isCvAllocate) and are matched exactly as written.
                            ct.accountType = getResult(obj, "accountType", 0)
                            ct.isPaused = getResult(obj, "IsPause", false)
                            ct.intQuota = getResult(obj, "Quota", 0)
                            ct.intUsedQuota = getResult(obj, "UsedQuota", 0)
                            ct.isCvAllocate = getResult(obj, "isCvAllocate", false)
                            li.add(ct)
                        }
                        "dtOrderList" -> {
                            // Each order becomes a Dictionary whose text is its own ID, so ID 37
                            // gives (37, "37").
                            val order = Dictionary(getResult(obj, "ID", 0), getResult(obj, "ID", 0).toString())
                            dicList.add(order)
                        }
                    }
                }
                cp.arrAccountInfo = li
                cp.arrCaOrderList = dicList
                return cp
            }
        }
        return null
    }

    /** 查看客户账号明细 */
    fun getCpAccountInfo(
            /*求职者主键*/
            caMainID: Int,
            /*客户代码 */
            Code: String, intCaMainID: Int
    ): CpAccountInfo? {
        // Calls the GetCpAccountInf web method for the account intCaMainID. Returns null without a
        // reply, a default bean when cpMainID is absent, and otherwise the Table row's values.
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["Code"] = Code
        ht["intCaMainID"] = intCaMainID
        val so = GetWebServiceResult("GetCpAccountInf", ht)
        if (so != null) {
            val s1 = so.toString()
            val iind = s1.indexOf("cpMainID")
            if (iind == -1) {
                return CpAccountInfo()
            } else {
                val cp = CpAccountInfo()
                val Envelope = so.getProperty(0) as SoapObject
                val archikana = Envelope.getProperty(1) as SoapObject
                val DS = archikana.getProperty(0) as SoapObject
                val count = DS.propertyCount
                for (i in 0 until count) {
                    val pi = PropertyInfo()
                    DS.getPropertyInfo(i, pi)
                    val obj = DS.getProperty(i) as SoapObject
                    when (pi.name) {
                        "Table" -> {
                            cp.id = getResult(obj, "ID", 0)
                            cp.accountType = getResult(obj, "AccountType", 0)
                            cp.userName = getResult(obj, "UserName")
                            cp.name = getResult(obj, "Name")
                            // Boolean columns are stored as 1 or 0 with true as default, so a
                            // missing Gender or IsPhoneHide gives 1.
                            cp.intGender = (if (getResult(obj, "Gender", true)) 1 else 0)
                            cp.strTitle = getResult(obj, "Title")
                            cp.strDept = getResult(obj, "Dept")
                            cp.mobile = getResult(obj, "Mobile")
                            cp.email = getResult(obj, "EMail")
                            cp.intPhoneHide = (if (getResult(obj, "IsPhoneHide", true)) 1 else 0)
                            cp.intNameHide = (if (getResult(obj, "IsNameHide", true)) 1 else 0)
                            cp.intMobileHide = (if (getResult(obj, "IsMobileHide", true)) 1 else 0)
                            cp.intEmailSentType = getResult(obj, "EmailSentType", 0)
                            cp.strQQ = getResult(obj, "qq")
                            cp.strWeChat = getResult(obj, "wechat")
                            cp.strTelAreaNo = getResult(obj, "TelAreaNo")
                            cp.strTelPhoneNo = getResult(obj, "TelPhoneNo")
                            cp.strTelExt = getResult(obj, "TelExt")
                            cp.strFaxAreaNo = getResult(obj, "FaxAreaNo")
                            cp.strFaxExt = getResult(obj, "FaxExt")
                            cp.strFaxPhoneNo = getResult(obj, "FaxPhoneNo")
                            cp.intReceiveSms = (if (getResult(obj, "IsReceiveSms", true)) 1 else 0)
                        }
                    }
                }
                return cp
            }
        }
        return null
    }

    /** 保存个人信息资料 */
    fun saveCpAccountInfo(
            cpAccountInfo: CpAccountInfo
    ): String {
        // Sends the edited account, identified by cpAccountInfo.id under intCaMainID. The 1/0
        // flags are sent in the Int form getCpAccountInfo produces. Returns the reply text, or
        // "-101" after reporting.
        val ht = HashMap<String, Any>()
        ht["caMainID"] = cpAccountInfo.caMainID
        ht["cpMainID"] = cpAccountInfo.cpMainID
        ht["Code"] = cpAccountInfo.strCode
        ht["intCaMainID"] = cpAccountInfo.id
        ht["strTelAreaNo"] = cpAccountInfo.strTelAreaNo
        ht["strTelPhoneNo"] = cpAccountInfo.strTelPhoneNo
        ht["strTelExt"] = cpAccountInfo.strTelExt
        ht["strFaxAreaNo"] = cpAccountInfo.strFaxAreaNo
        ht["strFaxPhoneNo"] = cpAccountInfo.strFaxPhoneNo
        ht["strFaxExt"] = cpAccountInfo.strFaxExt
        ht["strName"] = cpAccountInfo.name
        ht["intNameHidden"] = cpAccountInfo.intNameHide
        ht["intGender"] = cpAccountInfo.intGender
        ht["strDept"] = cpAccountInfo.strDept
        ht["strTitle"] = cpAccountInfo.strTitle
        ht["strEmail"] = cpAccountInfo.email
        ht["strMobile"] = cpAccountInfo.mobile
        ht["intMobileHidden"] = cpAccountInfo.intMobileHide
        ht["intPhoneHidden"] = cpAccountInfo.intPhoneHide
        ht["strQQ"] = cpAccountInfo.strQQ
        ht["strWechat"] = cpAccountInfo.strWeChat
        ht["intEmailSendType"] = cpAccountInfo.intEmailSentType
        ht["intReceiveSms"] = cpAccountInfo.intReceiveSms
        val so = GetWebServiceResult("SaveUserInfoModifyProc", ht)
        try {
            return so!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            return "-101"
        }

    }

    /**
     * Returns null without a reply. When RecommendCvCount is absent it returns a default
     * CpNoViewInfo. Otherwise it fills the four counters from the Table row, and each counter is 0
     * when its column is missing.
     */
    fun getCpNoViewInfo(caMainID: Int, strCode: String): CpNoViewInfo? {

        var objT: CpNoViewInfo? = null

        val webService = "GetCpNoViewInfo"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode

        val objSingleResult = GetWebServiceResult(webService, htInput)

        if (objSingleResult != null) {

            val strResult = objSingleResult.toString()
            if (strResult.indexOf("RecommendCvCount") != -1) {
                objT = CpNoViewInfo()
                // Walk down the returned data set to the node holding its rows
                val soapChildDataTable = objSingleResult.getProperty(0) as SoapObject
                val soapDataNodeTable = soapChildDataTable.getProperty(1) as SoapObject
                val soapChildChildDataTable = soapDataNodeTable.getProperty(0) as SoapObject

                val soapObjectRow = soapChildChildDataTable

                val count = soapObjectRow.getPropertyCount()
                // 0..count - 1 is an empty range when count is 0, so a data set without rows
                // leaves the bean at its defaults.
                for (j in 0..count - 1) {
                    val objProInfo = PropertyInfo()
                    soapObjectRow.getPropertyInfo(j, objProInfo)

                    val objSoapValue1 = soapObjectRow.getProperty(j) as SoapObject
                    if (objProInfo.getName() == "Table") {
                        objT.setIntApplyCvCount((getResult(objSoapValue1, "ApplyCvCount", 0)))
                        objT.setIntRecommendCvCount((getResult(objSoapValue1, "RecommendCvCount", 0)))
                        objT.setIntInterviewReplyCount((getResult(objSoapValue1, "InterviewReplyCount", 0)))
                        objT.setIntChatCount((getResult(objSoapValue1, "ChatCount", 0)))
                    }
                }
            } else {
                objT = CpNoViewInfo()
            }
        }
        return objT
    }

    /**
     * Sends the reason text for one application and returns the first reply value as text. A
     * missing or unreadable reply gives "-101" after the exception is reported.
     */
    fun updateReplyReason(caMainID: Int, cpMainID: Int, strCode: String, intApplyID: Int, strReason: String): String {

        var strResult = ""

        val webService = "UpDateJobApplyReason"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = strCode
        htInput["strReason"] = strReason
        htInput["intApplyID"] = intApplyID

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = "-101"
        }

        return strResult
    }

    /**
     * Sends the mobile number as given, without Common.enMobile. A failure gives "" after
     * reporting, the same value as an empty reply, so "" alone does not show which happened.
     */
    fun getMobileVerifyCode(intCaMainID: Int, strCode: String, strMobile: String, strSubsiteName: String): String {

        var strResult = ""

        val webService = "GetCpMobileVerifyCode"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["strMobile"] = strMobile
        htInput["subsiteName"] = strSubsiteName

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = ""
        }

        return strResult
    }

    /**
     * Sends the number, the code received and the hidden flag. Returns the reply text, or "" after
     * reporting when it cannot be read.
     */
    fun updateMobileVerify(intCaMainID: Int, intCpMainID: Int, strCode: String, strMobile: String,
                           strVerifyCode: String, intMobileHidden: Int): String {

        var strResult = ""

        val webService = "UpdateCpMobileByVerify"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["cpMainID"] = intCpMainID
        htInput["Code"] = strCode
        htInput["strMobile"] = strMobile
        htInput["strVerifyCode"] = strVerifyCode
        htInput["intMobileHidden"] = intMobileHidden

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = ""
        }

        return strResult
    }

    /**
     * Returns the template text as Responsibility, then #, then Demand: "Duties" and "Needs" give
     * "Duties#Needs". With several Table rows, the last row wins. The result is "" without a reply
     * or when dcJobTypeID is absent, and nothing is reported in those cases.
     */
    fun getJobTemplateByDcJobType(caMainID: Int, strCode: String, intDcJobTypeID: Int): String {

        var strResult = ""

        val webService = "GetDcJobTypeTemplate"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        htInput["dcJobTypeId"] = intDcJobTypeID

        val objSingleResult = GetWebServiceResult(webService, htInput)

        if (objSingleResult != null) {

            val strResultValue = objSingleResult.toString()
            if (strResultValue.indexOf("dcJobTypeID") != -1) {
                // Walk down the returned data set to the node holding its rows
                val soapChildDataTable = objSingleResult.getProperty(0) as SoapObject
                val soapDataNodeTable = soapChildDataTable.getProperty(1) as SoapObject
                val soapChildChildDataTable = soapDataNodeTable.getProperty(0) as SoapObject

                val soapObjectRow = soapChildChildDataTable

                val count = soapObjectRow.getPropertyCount()
                for (j in 0..count - 1) {
                    val objProInfo = PropertyInfo()
                    soapObjectRow.getPropertyInfo(j, objProInfo)

                    val objSoapValue1 = soapObjectRow.getProperty(j) as SoapObject
                    if (objProInfo.getName() == "Table") {
                        strResult = getResult(objSoapValue1, "Responsibility") + "#" + getResult(objSoapValue1, "Demand")

                    }
                }
            }
        }

        return strResult
    }

    /**
     * Sends caMainID, cpMainID and Code only, with no job id. Returns the reply text, or "" after
     * reporting a failure.
     */
    fun refreshJobOneKey(caMainID: Int, strCode: String, cpMainID: Int): String {

        var strResult = ""

        val webService = "UpdateRefreshDateByRefresh"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["cpMainID"] = cpMainID
        htInput["Code"] = strCode

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = ""
        }

        return strResult
    }

    /**
     * The caMainID key carries the intPaMainID argument, and the file goes as one base64-style
     * stream string. Returns the reply text, or "" after reporting.
     */
    fun UploadChatFile(strStream: String, intPaMainID: Int, strCode: String, intSubsiteID: Int): String {

        var strResult = ""

        val webService = "UploadChatFile"

        val htInput = HashMap<String, Any>()
        htInput["stream"] = strStream
        htInput["caMainID"] = intPaMainID
        htInput["code"] = strCode
        htInput["subsiteID"] = intSubsiteID

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = ""
        }

        return strResult
    }

    /**
     * Sends only the address text, with no account or code. Returns the first reply value as text,
     * or "" after reporting a failure.
     */
    fun getRegionInfoByAddress(strAddress: String): String {

        var strResult = ""

        val webService = "GetRegionInfo"

        val htInput = HashMap<String, Any>()
        htInput["address"] = strAddress

        val objSingleResult = GetWebServiceResult(webService, htInput)

        try {
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            strResult = ""
        }

        return strResult
    }

    // cp1
    /** The average monthly pay (yuan) of the posted jobs of a region and main job type; "" when there is none. */
    fun getSalaryAverage(strRegionID: String, strJobTypeID: String): String {
        // No InsertErrorLog here: a failure yields "" without any report.
        val htInput = HashMap<String, Any>()
        htInput["RegionID"] = strRegionID
        htInput["dcJobTypeID"] = strJobTypeID

        val objSingleResult = GetWebServiceResult("GetSalaryAverage", htInput)

        return try {
            objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            ""
        }
    }

    // cp2a
    //获取浏览过企业职位的求职者简历（简历列表的“浏览记录”页）：与下载箱同样的行
    fun getCpJobViewLogCvList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpCvList>? {
        // Same row layout as getCpDownCvList, but cvMatch, reply, age, dcSalaryName and college
        // are not read, so they keep CpCvList's defaults. Returns null without a reply and an
        // empty list when paName is absent.
        val arrayList = ArrayList<CpCvList>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        val so = GetWebServiceResult("GetCpJobViewLogCv", htInput) ?: return null
        if (so.toString().indexOf("paName", 0, false) == -1) return arrayList
        // The three-step positional descent, written as one expression: reply child 0, its child
        // 1, then that child's child 0, whose children are the rows.
        val soTable = ((so.getProperty(0) as SoapObject).getProperty(1) as SoapObject).getProperty(0) as SoapObject
        for (i in 0 until soTable.propertyCount) {
            val prop = PropertyInfo()
            soTable.getPropertyInfo(i, prop)
            val soItem = soTable.getProperty(i) as SoapObject
            if (prop.name == "Table1") {
                val entity = CpCvList()
                entity.id = getResult(soItem, "ID", 0)
                entity.jobID = getResult(soItem, "JobID", 0)
                entity.paMainID = getResult(soItem, "paMainID", 0)
                entity.cvMainID = getResult(soItem, "cvMainID", 0)
                entity.jobName = getResult(soItem, "JobName")
                entity.addDate = Common.toDate(getResult(soItem, "AddDate"))
                entity.paName = getResult(soItem, "paName").replace("$$##", "")
                entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                entity.birthDay = getResult(soItem, "BirthDay")
                entity.degreeName = getResult(soItem, "DegreeName")
                entity.livePlaceName = getResult(soItem, "LivePlaceName")
                entity.paPhoto = getResult(soItem, "PaPhoto")
                entity.isMobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                entity.isOnline = Common.toBoolean(getResult(soItem, "IsOnline"))
                arrayList.add(entity)
            }
        }
        return arrayList
    }
}
