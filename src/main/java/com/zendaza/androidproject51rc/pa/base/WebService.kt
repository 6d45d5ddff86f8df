/*
 * Wraps a SOAP web service for the job-seeker side of the app. Each public method packs its
 * arguments into a HashMap, sends them through GetWebServiceResult, and turns the reply into text,
 * an Int code or bean objects. GetWebServiceResult is the one network path: it builds a .NET-style
 * SOAP 1.1 envelope, retries I/O failures, and returns null on failure, which callers turn into
 * null, an empty result, "" or a fallback code. Readers of table data walk the DataSet layout of
 * the reply (result, its second child, that child's first child, whose children are rows named
 * Table, Table1 and so on) and copy columns through the getResult overloads or pa1Rows. Many catch
 * blocks report errors through InsertErrorLog, which uses the same blocking network path, so a
 * failed call can cost a second round of retries before the caller gets its fallback value.
 */
package com.zendaza.androidproject51rc.pa.base

import android.util.Log

import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.bean.VersionInfo
import com.zendaza.androidproject51rc.pa.bean.PaData

import java.io.IOException
import java.util.Date

import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.xmlpull.v1.XmlPullParserException
import com.zendaza.androidproject51rc.pa.bean.CpListItem
import com.zendaza.androidproject51rc.pa.bean.CvListItem
import com.zendaza.androidproject51rc.pa.bean.InterviewListItem
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.pa.bean.PaInvitInfo
import org.ksoap2.serialization.PropertyInfo
import com.zendaza.androidproject51rc.pa.bean.CpAttention
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import com.zendaza.androidproject51rc.pa.bean.CpImage
import com.zendaza.androidproject51rc.pa.bean.CpInfo
import com.zendaza.androidproject51rc.utils.Common.toBoolean
import com.zendaza.androidproject51rc.utils.Common.toDate
import com.zendaza.androidproject51rc.utils.Common.toInt
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.bean.Dictionary
import java.util.ArrayList
import java.util.HashMap
import com.zendaza.androidproject51rc.pa.bean.JobSearchCondition
import com.zendaza.androidproject51rc.pa.bean.JobSearchResult
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import com.zendaza.androidproject51rc.pa.bean.CvAttachment
import com.zendaza.androidproject51rc.pa.bean.LaucherImage
import com.zendaza.androidproject51rc.pa.bean.OneMinuteCv
// pa1
import com.zendaza.androidproject51rc.bean.CvMainInfo
import com.zendaza.androidproject51rc.bean.DiscountInfo
import com.zendaza.androidproject51rc.bean.OrderInfoBean
import com.zendaza.androidproject51rc.bean.PaConfirmOrderBean
import com.zendaza.androidproject51rc.pa.bean.AssessmentItem
import com.zendaza.androidproject51rc.pa.bean.TalentAssessmentItem
import com.zendaza.androidproject51rc.personal.bean.MyOrderBean

/**
 * Holds only two constant strings, so there is no shared mutable state between calls. Every call
 * builds its own request, envelope and transport, and calls may run in any order or from several
 * background threads.
 */
object WebService {


    /**
     * Prefix for both the request element's namespace and the SOAP action. The action sent is this
     * value followed by the method name, so it must match the service's namespace exactly,
     * including the trailing slash.
     */
    private val NAMESPACE = "http://www.jobsite.example/"
    /**
     * The endpoint that every request posts to. A new HttpTransportSE is created from it on each
     * call, so no connection object is kept between calls.
     */
    private val URL = "https://webservice.jobsite.example/app3/appWebService.asmx"

    /**
     * Sends one SOAP call and returns the reply body. It returns null when the transport keeps
     * failing, the reply cannot be parsed, the thread is interrupted while waiting, or the body is
     * not a SoapObject. An IOException is retried after a one-second sleep, up to three times. An
     * XmlPullParserException is not retried. Any other exception thrown by the transport is not
     * caught here and reaches the caller. The method blocks the calling thread, and Android does
     * not allow network calls on the main thread, so callers must run it in the background.
     */
    private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, *>): SoapObject? {

        // The action header is the namespace followed by the method name. For "Login", it is the
        // namespace text with Login appended.
        val strSoapAction = NAMESPACE + strMethodName

        // The request element is named after the service method. Every parameter below becomes a
        // child of it.
        val rpc = SoapObject(NAMESPACE, strMethodName)

        //参数
        for (oneKey in htInput.keys) {
            // Each map entry becomes one named parameter, with ksoap2 serialising the value by its
            // runtime type: an Int goes as an integer and a String as text. Keys follow HashMap
            // iteration order, which is not the order the caller inserted them in. Parameter names
            // must match the names the service method declares, including case.
            rpc.addProperty(oneKey, htInput[oneKey])
        }

        // Uses the SOAP 1.1 envelope. dotNet = true makes ksoap2 qualify parameters in the way an
        // ASP.NET service expects. Without it, the service would not bind the parameters by name.
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        // bodyOut and setOutputSoapObject both set the same outgoing object. The request is fully
        // built before the transport is created.
        envelope.bodyOut = rpc
        envelope.dotNet = true
        envelope.setOutputSoapObject(rpc)

        val ht = HttpTransportSE(URL)
        // With debug on, the transport keeps the raw request and response text. This helps when a
        // reply does not match the fixed cast chains that the readers below depend on.
        ht.debug = true
        // Holds the parsed reply body. It is set to null when the cast below fails.
        var newExceotion: SoapObject?

        // The retry count is kept per request.
        var intRetryTime = 0
        // The loop leaves only through break on success or through one of the return statements.
        // intRetryTime is the only thing that stops endless retries.
        while (true) {
            try {
                // Blocks until the reply arrives and is parsed into envelope. On success, break
                // exits the loop with the body waiting in envelope.bodyIn.
                ht.call(strSoapAction, envelope)
                break
            } catch (e: IOException) {
                // Logs each I/O failure before deciding whether to retry. The same tag text is
                // written on every attempt, whatever the current count.
                Log.e("intRetryTime = 0", e.toString())

                //网络异常时间隔1秒重试，最多3次
                if (intRetryTime < 3) {
                    try {
                        // Sleeps on the caller's thread. The wait is a fixed 1000 ms with no
                        // growth between tries, so three retries add about three seconds on top of
                        // the transport's own timeouts.
                        Thread.sleep(1000)
                    } catch (e1: InterruptedException) {
                        // sleep clears the interrupt flag when it throws. Setting the flag again
                        // lets code higher up still see the interruption, and the method then
                        // gives up at once instead of retrying.
                        Thread.currentThread().interrupt()
                        return null
                    }

                    // The retry is counted before looping. With the check above, counts 0, 1 and 2
                    // lead to another call and count 3 ends the loop with null, so there are four
                    // attempts in total.
                    intRetryTime++
                    continue
                } else {
                    // Retries are used up: failure is reported as null.
                    return null
                }
            } catch (e: XmlPullParserException) {
                // A body that cannot be parsed as XML ends the call at once, with no retry and no
                // sleep.
                Log.e("XmlPullParserException", e.toString())

                return null
            }
        }

        try {
            // When the service answers with a SOAP fault, bodyIn holds a SoapFault rather than a
            // SoapObject. The cast then throws, and the catch turns that into a null result.
            newExceotion = envelope.bodyIn as SoapObject
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            // Logs the body that failed the cast, such as the fault text, before null is returned.
            Log.e("newExceotion", envelope.bodyIn.toString())
            newExceotion = null
        }

        return newExceotion
    }

    /**
     * Reads one column as text, giving an empty string when the row has no such column. ksoap2
     * renders an empty element as anyType{}, so that text is removed. A blank Email column
     * therefore comes back as "" and not as the literal anyType{} text.
     */
    private fun getResult(soapObject: SoapObject, strKey: String): String {
        val str = soapObject.getPropertySafelyAsString(strKey, "")
        return str.replace("anyType{}", "")
    }

    /**
     * Reads the column as text and converts it with Common.toInt, using intDefault as the fallback
     * argument. A missing column reaches Common.toInt as an empty string. Unlike the String
     * overload, anyType{} is not stripped first.
     */
    private fun getResult(soapObject: SoapObject, strKey: String, intDefault: Int): Int {
        val str = soapObject.getPropertySafelyAsString(strKey, "")

        return Common.toInt(str, intDefault)
    }

    /**
     * A missing column yields the text of boolDefault, such as "true" for getResult(row,
     * "IsNegotiable", true). Common.toBoolean then converts that text, while a present column is
     * converted just as it was sent.
     */
    private fun getResult(soapObject: SoapObject, strKey: String, boolDefault: Boolean): Boolean {
        val str = soapObject.getPropertySafelyAsString(strKey, boolDefault.toString())

        return Common.toBoolean(str)
    }

    /**
     * Only a non-empty value is parsed with Common.toDate. A missing column returns dateDefault
     * unchanged, so the caller decides what "no date" means.
     */
    private fun getResult(soapObject: SoapObject, strKey: String, dateDefault: Date): Date {
        val str = soapObject.getPropertySafelyAsString(strKey, "")

        var retDate = dateDefault
        if(str.length > 0){
            retDate = Common.toDate(str)
        }

        return retDate
    }

    private fun getResult(soapObject: SoapObject, strKey: String, dblDefault: Double): Double {
        val str = soapObject.getPropertySafelyAsString(strKey, "")

        return Common.toDouble(str, dblDefault)
    }


    /**
     * 上传头像
     * @param paMainID
     * @param FileStream
     * @param code
     * @return
     */
    fun UploadPhoto(paMainID: Int, FileStream: String, code: String): Int {
        // The photo content travels as the string parameter stream, so the caller must have
        // encoded the file as text already. The reply's first property is read as the Int result.
        val hashList = HashMap<String, Any>()
        hashList["paMainID"] = paMainID
        hashList["stream"] = FileStream
        hashList["code"] = code

        // A null reply, for example after all retries fail, is not checked here. Instead, !! below
        // throws and is handled by the same catch as a bad reply.
        val newExceotion = GetWebServiceResult("UploadPhoto", hashList)
        try {
            // Both a null reply (through !!) and non-numeric text throw here. So any failure,
            // including a failed network call, ends in the catch and returns -1.
            val retMsg = newExceotion!!.getPropertyAsString(0).toString().toInt()
            return retMsg
        } catch (e: Exception) {

            try {
                // Reports the failure to the service, tagged with paMainID. That call retries and
                // blocks too, and its own errors are swallowed so that -1 is still returned.
                InsertErrorLog("1", e.toString(), paMainID)
            } catch (e1: Exception) {
            }

            return -1
        }

    }

    /**
     * 更新app前请求更新信息
     * @return
     */
    fun GetUpdateInfo(): VersionInfo? {
        // The object is filled only after the reply proves to contain a Version column. Otherwise
        // it is discarded and null is returned.
        val version = VersionInfo()
        val newExceotion = GetWebServiceResult("GetVersionInfo", HashMap<String, Any>())
        if (newExceotion != null) {
            val str = newExceotion.toString()
            // A case-sensitive substring search over the rendered reply, because the ignoreCase
            // argument is false. If the text Version appears nowhere, there is no row, and null is
            // returned, the same as for a failed call.
            val intNode = str.indexOf("Version", 0, false)
            if (intNode == -1) {
                return null
            } else {
                // Walks the DataSet layout down to the first row of the first table. Only that row
                // is read, and any further rows are ignored.
                val soapObject1 = newExceotion.getProperty(0) as SoapObject
                val soapObject2 = soapObject1.getProperty(1) as SoapObject
                val soapObject3 = soapObject2.getProperty(0) as SoapObject
                val soapObject = soapObject3.getProperty(0) as SoapObject
                // Uses getProperty rather than getResult, so the four values are taken as rendered
                // and anyType{} is not stripped. A missing column throws, and nothing in this
                // method catches it, so the exception reaches the caller.
                version.version = soapObject.getProperty("Version").toString()
                version.downUrl = soapObject.getProperty("DownloadURL").toString()
                version.isMust = soapObject.getProperty("IsMust").toString()
                version.versionInfo = soapObject.getProperty("Description").toString()
                return version
            }
        } else {
            return null
        }
    }

    /**
     * 更新本地离线数据库（inserted 或 updated 或 deleted）
     * @param DataBaseVersion
     * @return
     */
    fun GetSQLByVersion(DataBaseVersion: String): String {
        val hashList = HashMap<String, Any>()
        hashList["version"] = DataBaseVersion

        // The reply's first property is returned as text. It is the caller's job to apply whatever
        // that text holds to the local database.
        val newExceotion = GetWebServiceResult("GetSQLByVersion", hashList)
        try {
            val retMsg = newExceotion!!.getPropertyAsString(0).toString()
            return retMsg
        } catch (e: Exception) {

            // A failed call or a null reply gives "", and no error is logged here. A caller
            // treating "" as "nothing to apply" cannot tell that apart from a network failure.
            return ""
        }

    }

    /**
     * 插入App打开启动表
     * @param DeviceID
     * @param Imei
     * @param intAccountID
     */
    fun InsertAppRunLog(DeviceID: String, Imei: String, intAccountID: Int) {
        // The map allows null values, but every value put here is non-null.
        val hashList = HashMap<String, Any?>()
        hashList["DeviceID"] = DeviceID
        hashList["Imei"] = Imei
        // appID is fixed at 1 for every run log sent from this client.
        hashList["appID"] = 1
        hashList["AccountID"] = intAccountID

        // Fire-and-forget: the reply is ignored and any exception swallowed, so the caller cannot
        // learn whether the log was stored. The call still blocks for its full duration, retries
        // included.
        try {
            GetWebServiceResult("InsertAppRunLog", hashList)
        } catch (e: Exception) {

        }

    }

    /**
     * 上报app错误信息
     */
    fun InsertErrorLog(ErrorType: String, ErrorLog: String, intAccountID: Int) {
        val hashList = HashMap<String, Any>()
        // ProjectType is fixed at "100" for every report from this client. ErrorType is passed
        // through, and every call in this object passes "1".
        hashList["ProjectType"] = "100"
        hashList["ErrorType"] = ErrorType
        hashList["ErrorLog"] = ErrorLog
        hashList["AccountID"] = intAccountID

        // Called from catch blocks throughout this object. Failures here are swallowed, so
        // reporting an error never throws a second exception into the caller's recovery path.
        try {
            GetWebServiceResult("InsertErrorLog", hashList)
        } catch (e: Exception) {

        }

    }

    /**
     * <<登录
     * @param UserName 用户名
     * @param Password 密码
     * @param ProvinceID 省份id
     * @param strJPushID 极光id
     * @return
     */
    fun Login(UserName: String, Password: String, ProvinceID: String, strJPushID: String): String {
        // The reply's first property comes back as raw text. The caller parses the login outcome
        // from it, and an empty string marks a failed call.
        var retMsg = ""
        val hashList = HashMap<String, Any>()
        hashList["userName"] = UserName
        hashList["passWord"] = Password
        hashList["provinceID"] = ProvinceID
        // browser and autoLogin are fixed values for every login from this client. Only the
        // credentials, province and the last id vary per call.
        hashList["browser"] = "ismobile:Android"
        hashList["autoLogin"] = "0"
        hashList["jpushId"] = strJPushID

        val newExceotion = GetWebServiceResult("Login", hashList)
        try {
            retMsg = newExceotion!!.getPropertyAsString(0).toString()

            return retMsg
        } catch (e: Exception) {

            try {
                // The account id is logged as 0 because no user id exists before login succeeds.
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            return ""
        }

    }

    /**
     * Loads the account profile for intPaMainID and Code. It returns null only when the call
     * fails. A reply without a UserName column returns a new, empty PaData. Otherwise only the
     * first row of the first table is mapped, and the cast chain below is not guarded, so an
     * unexpected reply shape throws to the caller.
     */
    fun GetPaInfo(intPaMainID: Int, Code: String): PaData? {
        val paData = PaData()

        val hashList = HashMap<String, Any>()
        hashList["paMainID"] = intPaMainID
        hashList["code"] = Code
        val newExceotion = GetWebServiceResult("GetPaMain", hashList)
        if (newExceotion != null) {
            val str = newExceotion.toString()
            // A case-sensitive search for UserName decides whether any row came back. Without this
            // check, the cast chain below would fail on an empty DataSet.
            val intNode = str.indexOf("UserName", 0, false)
            if (intNode == -1) {
                return PaData()
            } else {
                val soapObject1 = newExceotion.getProperty(0) as SoapObject
                val soapObject2 = soapObject1.getProperty(1) as SoapObject
                val soapObject3 = soapObject2.getProperty(0) as SoapObject
                val soapObject = soapObject3.getProperty(0) as SoapObject

                paData.photoProcessed = getResult(soapObject, "PhotoProcessed")
                // An empty Name is replaced by the fixed greeting text, so name is never empty in
                // the result. getResult runs up to twice for this column.
                paData.name = if(getResult(soapObject, "Name").length == 0 )"您好" else getResult(soapObject, "Name")
                paData.userName = getResult(soapObject, "UserName")
                paData.mobile = getResult(soapObject, "Mobile")
                paData.mobileVerifyDate = getResult(soapObject, "MobileVerifyDate")
                // The career status id is parsed with 0 as the fallback argument. The boolean
                // flags below likewise go through Common.toBoolean on the stripped text.
                paData.dcCareerStatusID = Common.toInt(getResult(soapObject, "dcCareerStatus"),0)
                paData.isAppNotice = Common.toBoolean(getResult(soapObject, "IsAppNotice"))
                paData.gender = getResult(soapObject, "Gender")
                paData.birthDay = getResult(soapObject, "BirthDay")
                paData.isEmailNotice = Common.toBoolean(getResult(soapObject, "IsEmailNotice"))
                paData.isWeixinNotice = Common.toBoolean(getResult(soapObject, "IsWeixinNotice"))
                paData.email = getResult(soapObject, "Email")
                paData.isWeixinBind = Common.toBoolean(getResult(soapObject, "IsWeixinBind"))
                paData.status = Common.toInt(getResult(soapObject, "Status"), 0)
                // code is copied from the argument, not from the reply. The returned object
                // therefore carries the same credential that was used for this call, ready for
                // later requests.
                paData.code = Code

                return paData
            }
        } else {

            return null
        }
    }

    /**
     * 获取绑定手机验证码
     * @param intPaMainID
     * @param strCode
     * @param strMobile
     * @param strSubsiteName
     * @return
     */
    fun GetMobileCerCode(intPaMainID: Int, strCode: String, strMobile: String, strSubsiteName: String): Int {
        val hashList = HashMap<String, Any>()
        hashList["paMainID"] = intPaMainID
        hashList["strCode"] = strCode
        hashList["strMobile"] = strMobile
        hashList["strWebSiteName"] = strSubsiteName

        // Sends the account id, credential, mobile number and site name. The result code is read
        // from the reply's first property.
        val newExceotion = GetWebServiceResult("GetMobileCerCode", hashList)
        try {
            // A null reply throws on !! and non-numeric text throws in toInt. Both reach the catch
            // below.
            val retMsg = newExceotion!!.getPropertyAsString(0).toString().toInt()
            return retMsg
        } catch (e: Exception) {

            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            // -11 is the fallback when no numeric reply was read. This keeps it apart from
            // whatever codes the service sends back itself.
            return -11
        }

    }

     /**
     * 获取注册验证码
     * @param strMobile
     * @param strSubsiteName
     * @return
     */
    fun GetMobileVerifyCode(strMobile: String, strSubsiteName: String): Int {
        val hashList = HashMap<String, Any>()
        // Only the value returned by Common.enMobile is sent as mobile; strMobile itself never
        // goes into the request. GetPaMobileVerifyCodeLogin, by contrast, sends the number as
        // given.
        val enCode = Common.enMobile(strMobile)
        hashList["mobile"] = enCode
        hashList["subsitename"] = strSubsiteName

        val newExceotion = GetWebServiceResult("GetPaMobileVerifyCode", hashList)
        try {
            // The reply's first property is parsed as the result code. Any failure to get or parse
            // it falls through to -11.
            val retMsg = newExceotion!!.getPropertyAsString(0).toString().toInt()
            return retMsg
        } catch (e: Exception) {

            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            return -11
        }

    }


    /**
     * 注册用 -- 验证手机是否已注册
     * @param strMobile
     * @return
     */
    fun checkMobileIsVerify(strMobile: String): String {
        val hashList = HashMap<String, Any>()
        // The mobile number goes through Common.enMobile here too, so this check and
        // GetMobileVerifyCode send the number in the same form.
        val enCode = Common.enMobile(strMobile)
        hashList["mobile"] = enCode

        val newExceotion = GetWebServiceResult("CheckIsPaMobileVerify", hashList)
        try {
            // The reply text is returned as sent, and "" means the call failed. What the text says
            // about registration is for the caller to interpret.
            val retMsg = newExceotion!!.getPropertyAsString(0).toString()
            return retMsg
        } catch (e: Exception) {

            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            return ""
        }

    }

    /**
     * <<注册
     * @param strUserName 手机号码
     * @param strVerifyCode 验证码
     * @param strPassword 密码
     * @param intProvinceID 省份id
     * @param strJpushID 极光id
     * @return
     */
    fun Register(strUserName: String, strVerifyCode: String, strPassword: String, intProvinceID: Int, strJpushID: String): String {
        var retMsg = ""
        val hashList = HashMap<String, Any>()
        // Parameter names here are all lower-case, unlike Login. Each must match the service
        // method's declaration exactly.
        hashList["username"] = strUserName
        hashList["verifycode"] = strVerifyCode
        hashList["password"] = strPassword
        hashList["provinceid"] = intProvinceID
        // registermod is fixed at "4" for every registration sent from this client.
        hashList["registermod"] = "4"
        hashList["jpushId"] = strJpushID

        val newExceotion = GetWebServiceResult("Register", hashList)
        try {
            // The raw reply text is returned for the caller to parse, and an empty string means
            // the call or the parsing failed.
            retMsg = newExceotion!!.getPropertyAsString(0).toString()

            return retMsg
        } catch (e: Exception) {

            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            return ""
        }

    }

    /**
     * Each call returns null only when GetWebServiceResult gives null. A reply without its marker
     * field yields an empty list or a default object, so callers can tell a failed call from one with
     * no data.
     */
    //根据识别码读取个人账户提醒信息
    fun getPaInvitInfo(intPaMainID: Int, strCode: String): PaInvitInfo?{
        // Starts from the bean's defaults. Only the tables present in the reply overwrite the
        // fields below.
        val paInvitInfo = PaInvitInfo()//个人账户回复、面试邀请及委托投递提醒信息
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams["paMainID"] = intPaMainID//个人账户ID
        htParams["code"] = strCode//识别码
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetPersonNotice", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // Without an InterviewDate column, the reply is treated as having no notice rows. The
            // untouched default object is returned, not null.
            if( strResult.indexOf("InterviewDate") == -1 ){
                return paInvitInfo
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // Each child of the data set is one row, tagged with its table name. A table that
            // sends several rows has its fields overwritten by each one in turn, so the last row
            // wins.
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                // Every child is cast to SoapObject before its name is checked. Rows from tables
                // not handled below are read and then ignored.
                val so3 = so2.getProperty(j) as SoapObject
                //将返回数据填充到对象中
                if( pi.name == "Table"){
                    // Table carries the six counts in one row. Each count is parsed with 0 as the
                    // fallback argument.
                    paInvitInfo.applyCount = Common.toInt(getResult(so3, "JobAppliedCount"), 0)//职位投递数
                    paInvitInfo.interviewCount = Common.toInt(getResult(so3, "InterviewCount"), 0)//面试邀请数
                    paInvitInfo.invitCount = Common.toInt(getResult(so3, "CpInvitationCount"), 0)//委托投递数
                    paInvitInfo.cpVisitCount = Common.toInt(getResult(so3, "CvViewLogCount"), 0)
                    paInvitInfo.myAttentionCount = Common.toInt(getResult(so3, "MyAttentionCount"), 0)
                    paInvitInfo.yourFoodCount = Common.toInt(getResult(so3, "YourFoodCount"), 0)
                }
                if( pi.name == "Table1"){
                    paInvitInfo.applyDate = Common.toDate(getResult(so3, "ReplyDate"))
                    // The company name is followed by a fixed phrase and one of two outcome texts.
                    // Reply "1" picks the first text; any other value, including "", picks the
                    // second.
                    paInvitInfo.applyMessage = getResult(so3, "cpName") + "答复你的简历为" + if(getResult(so3, "Reply")=="1") "符合要求" else "暂不合适"
                }
                if( pi.name == "Table2"){
                    paInvitInfo.interviewDate = Common.toDate(getResult(so3, "AddDate"))
                    // Table2 to Table7 each give one latest item: a date and a message built from
                    // company or job names plus fixed text.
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
                    // The recommended-job message is fixed text. Only its date comes from the
                    // Table7 row.
                    paInvitInfo.yourFoodMessage = "网站为您推荐了合适的职位，邀您申请"
                }

            }
            // Any count whose message table sent no row is cleared, so a count is never shown
            // without its latest message. For example, InterviewCount 3 with no Table2 row becomes
            // 0.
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
        // Empty list returned when the reply has no job rows. Null is reserved for a failed call.
        val job = ArrayList<JobListItem>()//空职位列表
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainID", intPaMainID)
        htParams.put("code", strCode)
        // page and status are passed through unchanged, and paging is done by the service. An
        // empty list marks a page past the end.
        htParams.put("page", intPage)
        htParams.put("status", intStatus)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetJobApply", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // The JobName marker must be present before the cast chain runs, because an empty
            // reply does not have the nested layout.
            if( strResult.indexOf("JobName") == -1 ){
                return job
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // Every child of the data set is mapped to a job, whatever its table name. So the
            // reply is expected to hold only job rows.
            for( j in 0..(so2.propertyCount-1)){
                val pi = PropertyInfo()
                so2.getPropertyInfo(j, pi)
                val so3 = so2.getProperty(j) as SoapObject//取出一条职位记录
                //将返回数据填充到对象中
                val i = JobListItem()
                i.replyStatus = Common.toInt(getResult(so3, "Reply"), 0)//职位的回复状态
                i.jobID = Common.toInt(getResult(so3, "JobID"), 0)//投递职位ID
                // id holds the row's own ID column, kept apart from jobID, which identifies the
                // job itself.
                i.id = Common.toInt(getResult(so3, "ID"), 0)
                i.logoUrl = getResult(so3, "LogoUrl")//Logo图片地址
                i.jobName = getResult(so3, "JobName")//职位名称
                i.cpName = getResult(so3, "cpName")//企业名称
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)//企业ID
                i.online = Common.toBoolean(getResult(so3, "IsOnline"))//职位是否显示
                i.applyDate = Common.toDate(getResult(so3, "AddDate"))//投递日期
                i.jobValid = Common.toBoolean(getResult(so3, "JobValid"))//职位是否有效
                // askReply and cpViewed are true when their date column holds any text. They are
                // false when the column is empty or missing. The dates themselves are not kept.
                i.askReply = getResult(so3, "RemindDate").count() > 0//是否已催促回复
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
        // The keys here use the paMainID spelling. The service method's parameter names decide
        // which spelling each call must use.
        htParams.put("paMainID", intPaMainID)
        htParams.put("code", Code)
        htParams.put("applyID", intApplyID)
        //调用WebService接口
        val soapObject = GetWebServiceResult("RemindJobApply", htParams)
        try {
            // A null reply throws on !!, and non-numeric text throws in parseInt. Both reach the
            // catch, and the method then falls through to -11.
            return Integer.parseInt(soapObject!!.getPropertyAsString(0).toString())
        } catch (e: Exception ) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            }catch (e1: Exception ){

            }
        }
        // Reached only after the catch, so -11 always means no numeric reply was read.
        return -11
    }

    //面试邀请列表
    fun getPaInterviewList(intPaMainID: Int, strCode: String, intPage: Int):ArrayList<InterviewListItem>?{
        val interview = ArrayList<InterviewListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        // This call sends paMainId with a lower-case d. Keys are passed exactly as written.
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetInterview", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // The JobName marker decides between an empty list and parsing. A null reply alone
            // produces null.
            if( strResult.indexOf("JobName") == -1 ){
                return interview
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // Every row in the data set becomes an interview entry. The table name read into pi is
            // not compared.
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
                // interviewDate is kept as the text the service sent, not parsed. addDate above is
                // parsed with Common.toDate.
                i.interviewDate = getResult(so3, "InterviewDate")
                i.interviewPlace = getResult(so3, "InterViewPlace")
                i.jobID = Common.toInt(getResult(so3, "JobID"), 0)
                i.jobName = getResult(so3, "JobName")
                // jobValid and online are two separate flags on the row. Both are converted from
                // the row text by Common.toBoolean.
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
        // Null means the call failed. An empty list means the reply had no IsNameHidden column.
        val cvList = ArrayList<CvListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetCvList", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // IsNameHidden serves as the marker that any resume row came back.
            if( strResult.indexOf("IsNameHidden") == -1 ){
                return cvList
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // Every row is read as one resume entry, in reply order.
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
                // valid and isDefault are kept as Ints, while open, nameHidden and cvHidden are
                // converted to booleans.
                i.valid = Common.toInt(getResult(so3, "Valid"), 0)
                i.refreshDate = Common.toDate(getResult(so3, "RefreshDate"))
                i.isDefault = Common.toInt(getResult(so3, "IsDefault"), 0)
                i.cvState = getResult(so3, "CvState")
                // The salary text is passed to the bean's setter as received. Any formatting is
                // left to CvListItem.
                i.setSalary(getResult(so3, "Salary"))
                cvList.add(i)
            }
            return cvList
        }else{
            return null
        }
    }

    //谁看过我的简历
    fun getPaCvVisit(intPaMainID: Int, strCode: String, intCvMainID: Int, intPage: Int):ArrayList<CpListItem>?{
        // Lists companies that viewed a resume, one entry per row. The cvMainId parameter selects
        // which resume.
        val cpVisitList = ArrayList<CpListItem>()
        //设置参数
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("page", intPage)
        htParams.put("cvMainId", intCvMainID)
        //调用WebService接口
        val soapObject = GetWebServiceResult("GetCpView", htParams)
        if( soapObject != null ){
            val strResult = soapObject.toString()
            // cpName is the marker for rows. Without it, an empty list is returned.
            if( strResult.indexOf("cpName") == -1 ){
                return cpVisitList
            }
            //处理返回数据
            val so0 = soapObject.getProperty(0) as SoapObject
            val so1 = so0.getProperty(1) as SoapObject
            val so2 = so1.getProperty(0) as SoapObject
            // Every row becomes one visit entry. The table name is not checked.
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
                // The view date is parsed from a column sent as adddate in lower case. Column
                // lookups use the names exactly as written.
                i.viewDate = Common.toDate(getResult(so3, "adddate"))
                i.jobId = Common.toInt(getResult(so3, "JobID"), 0)
                i.jobName = getResult(so3, "JobName")
                i.cvName = getResult(so3, "CvName")
                cpVisitList.add(i)
            }
            return cpVisitList
        }else{
            return null
        }
    }

    //委托投递列表
    fun getPaInvitJob(intPaMainID: Int, strCode: String, intPage: Int):ArrayList<JobListItem>?{
        // Null means the call failed, and an empty list means there are no invited jobs on this
        // page.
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
            // JobName marks that rows are present.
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
                // dcSalaryId "100" and "16" each map to a fixed label. Any other id joins the
                // range texts, so SalaryMin "5000" and SalaryMax "8000" give "5000-8000". Two
                // missing columns give a bare "-".
                if(getResult(so3, "dcSalaryId") == "100") {
                    i.salary = "面议"
                } else if(getResult(so3, "dcSalaryId") == "16") {
                    i.salary = "50K以上"
                }else {
                    i.salary = getResult(so3, "SalaryMin") + "-" + getResult(so3, "SalaryMax")
                }
                i.cpMainID = Common.toInt(getResult(so3, "cpID"), 0)
                i.online = Common.toBoolean(getResult(so3, "IsOnline"))
                // addDate is parsed from AddDate, and jobValid from JobValid, per row.
                i.addDate = Common.toDate(getResult(so3, "AddDate"))
                i.jobValid = Common.toBoolean(getResult(so3, "JobValid"))
                invitJobList.add(i)
            }
            return invitJobList
        }else{
            return null
        }
    }

    /**
     * Calls the SOAP service and maps the returned rows onto bean objects.
     */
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
        // The three request values are sent with their own types: the id and page as Ints and the
        // code as text.
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["page"] = intPage

        val soapResult = GetWebServiceResult("GetYourFood", userInfo)
        if (soapResult != null) {
            if (soapResult.toString().indexOf("JobName") == -1) {//没有数据
                return ArrayList()
            }
            // Walks result, then its second child, then that child's first child. The children of
            // that last object are the job rows.
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            // Every row is mapped, and the table name fetched into propertyInfo2 is not compared.
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject

                item = JobListItem()
                item.setJobID(Common.toInt(getResult(schDocDataDetail, "JobID"), 0))
                item.setID(Common.toInt(getResult(schDocDataDetail, "id"), 0))
                item.setJobName(getResult(schDocDataDetail, "JobName"))
                item.setCpName(getResult(schDocDataDetail, "CpName"))
                // Two salary ids map to fixed labels. Any other id joins the Salary and SalaryMax
                // texts with "-", so "3000" and "5000" give "3000-5000".
                if (getResult(schDocDataDetail, "dcSalaryID") == "100")
                    item.setSalary("面议")
                else
                    if (getResult(schDocDataDetail, "dcSalaryID") == "16")
                        item.setSalary("50K以上")
                    else
                        item.setSalary(getResult(schDocDataDetail, "Salary") + "-" + getResult(schDocDataDetail, "SalaryMax"))
                // The company id is read from the cpMainID column and jobValid from Valid. These
                // are the column names this reply uses.
                item.setCpMainID(Common.toInt(getResult(schDocDataDetail, "cpMainID"), 0))
                item.setOnline(Common.toBoolean(getResult(schDocDataDetail, "IsOnline")))
                item.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate")))
                item.setJobValid(Common.toBoolean(getResult(schDocDataDetail, "Valid")))
                // Region, education and experience are kept as display text, not ids.
                item.setJobRegion(getResult(schDocDataDetail, "Region"))
                item.setEducation(getResult(schDocDataDetail, "Education"))
                item.setWorkYears(getResult(schDocDataDetail, "Experience"))
                list.add(item)
            }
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

        // Same request shape as getPaYourfood, sent to the followed-jobs method.
        val soapResult = GetWebServiceResult("GetJobAttention", userInfo)
        if (soapResult != null) {
            if (soapResult.toString().indexOf("JobName") == -1) {//没有数据
                return ArrayList()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            // Every row becomes one followed job, in reply order.
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject

                item = JobListItem()
                item.setJobID(Common.toInt(getResult(schDocDataDetail, "JobID"), 0))
                item.setID(Common.toInt(getResult(schDocDataDetail, "ID"), 0))
                item.setJobName(getResult(schDocDataDetail, "JobName"))
                item.setCpName(getResult(schDocDataDetail, "CpName"))
                // Salary label rule: id "100" or "16" picks a fixed label; otherwise the range is
                // SalaryMin and SalaryMax joined by "-".
                if (getResult(schDocDataDetail, "dcSalaryID") == "100")
                    item.setSalary("面议")
                else if (getResult(schDocDataDetail, "dcSalaryID") == "16")
                    item.setSalary("50K以上")
                else
                    item.setSalary(getResult(schDocDataDetail, "SalaryMin") + "-" + getResult(schDocDataDetail, "SalaryMax"))
                // The company id comes from a column spelled CpMainiD. It must match the reply's
                // column name exactly, or the fallback 0 is used.
                item.setCpMainID(Common.toInt(getResult(schDocDataDetail, "CpMainiD"), 0))
                item.setOnline(Common.toBoolean(getResult(schDocDataDetail, "IsOnline")))
                item.setAddDate(Common.toDate(getResult(schDocDataDetail, "AddDate")))
                item.setJobValid(Common.toBoolean(getResult(schDocDataDetail, "Valid")))
                item.setJobRegion(getResult(schDocDataDetail, "Region"))
                item.setEducation(getResult(schDocDataDetail, "Education"))
                item.setWorkYears(getResult(schDocDataDetail, "Experience"))
                // apply is true when IsApply converts to true. It lets the list show which
                // followed jobs were already applied to.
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
            // CpSecondID serves as the marker that any followed company came back.
            if (soapResult.toString().indexOf("CpSecondID") == -1) {//没有数据
                return ArrayList()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            // Each row becomes one company entry. The table name is not compared.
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
                // The CpSecondID column is stored as enCpMainID, next to the numeric CpMainID.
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
        // Job rows from Table1 are collected here and attached once the loop ends.
        val jobList = ArrayList<JobListItem>()
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["code"] = strCode
        userInfo["cpMainId"] = cpMainId

        val soapResult = GetWebServiceResult("GetCpAttentionChange", userInfo)
        if (soapResult != null) {
            if (soapResult.toString().indexOf("Industry") == -1) {//没有数据
                // A reply without an Industry column yields a fresh, empty CpAttention. Null means
                // only that the call failed.
                return CpAttention()
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                // Each row is dispatched by its table name. Table fills the company fields, each
                // Table1 row adds one job, and Table2 sets the count.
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
                    jobListItem.setJobID(Common.toInt(getResult(schDocDataDetail, "ID"),0)) //JobID
                    jobListItem.setEnJobID(getResult(schDocDataDetail, "SecondID")) //EnJobID
                    jobListItem.setJobRegion(getResult(schDocDataDetail, "Region")) //JobRegion
                    jobListItem.setWorkYears(getResult(schDocDataDetail, "Experience")) //WorkYear
                    jobListItem.setEducation(getResult(schDocDataDetail, "Education")) //Education
                    jobListItem.setNeedNum(getResult(schDocDataDetail, "NeedNuberDesc")) //Need Number
                    // Salary label rule for the company's jobs: id "100" or "16" gives a fixed
                    // label; otherwise the Salary and SalaryMax texts are joined with "-".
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
                    // Reads the Table2 column named Column1, with 0 as the fallback argument.
                    cpAttention.setEnvirCount(Common.toInt(getResult(schDocDataDetail, "Column1"),0))
                }
            }
            // The job list is attached even when no Table1 rows came back, so callers get an empty
            // list in that case.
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
        // Filled by the Table and Table1 rows below. It is returned empty when the reply has no
        // cpName column.
        val jobInfo = JobInfo()
        var childData: SoapObject
        var schDocDataDetail: SoapObject
        val userInfo = HashMap<String, Any>()
        userInfo["paMainId"] = intPaMainID
        userInfo["jobId"] = jobId
        val soapResult = GetWebServiceResult("GetJobInfoWithCpInfo", userInfo)
        if (soapResult != null) {
            // cpName marks that the job row exists. Without it, the empty JobInfo is returned
            // rather than null.
            if (soapResult.toString().indexOf("cpName") == -1) {//没有数据
                return jobInfo
            }
            val detailData = soapResult.getProperty(0) as SoapObject
            val schDocData = detailData!!.getProperty(1) as SoapObject
            childData = schDocData.getProperty(0) as SoapObject
            val propertyCount2 = childData.propertyCount
            // Table holds the job and its contact, Table1 the company profile. Other tables are
            // skipped.
            for (i in 0 until propertyCount2) {
                val propertyInfo2 = PropertyInfo()
                childData.getPropertyInfo(i, propertyInfo2)
                schDocDataDetail = childData.getProperty(i) as SoapObject
                if (propertyInfo2.name=="Table"){
                    jobInfo.setIssueEnd(Common.toDate(getResult(schDocDataDetail,"IssueEnd"))) //Issue End Date
                    jobInfo.setID(Common.toInt(getResult(schDocDataDetail,"id"),0))//ID
                    // Coordinates are parsed with 0.0 as the fallback argument.
                    jobInfo.setLat(Common.toDouble(getResult(schDocDataDetail,"lat"),0.0))//Lat
                    jobInfo.setLng(Common.toDouble(getResult(schDocDataDetail,"lng"),0.0))//lng
                    jobInfo.setCaMainID(Common.toInt(getResult(schDocDataDetail,"caMainID"),0)) //caMainID
                    jobInfo.setRefreshDate(Common.toDate(getResult(schDocDataDetail,"RefreshDate")))//Refresh Date
                    // Common.getWelfare receives the whole row, so it picks its own columns from
                    // it.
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
                    // hasApply and hasAttention reflect the state of the account sent as paMainId.
                    jobInfo.setApply(Common.toBoolean(getResult(schDocDataDetail,"hasApply")))
                    jobInfo.setAttention(Common.toBoolean(getResult(schDocDataDetail,"hasAttention")))
                    jobInfo.setNegotiable(Common.toBoolean(getResult(schDocDataDetail,"Negotiable")))
                }else if(propertyInfo2.name=="Table1"){
                    jobInfo.setCpKind(getResult(schDocDataDetail,"CompanyKind"))//Cp Kind
                    jobInfo.setCpSize(getResult(schDocDataDetail,"CompanySize"))//Cp Size
                    jobInfo.setIndustry(getResult(schDocDataDetail,"Industry"))//Cp Industry
                    jobInfo.setCpLogoUrl(getResult(schDocDataDetail,"LogoFile"))//Cp Logo File URL
                    // RealName is true only for the exact text "1". Any other value, including
                    // "true", gives false.
                    jobInfo.setRealName(getResult(schDocDataDetail,"RealName")=="1")
                    // licence is true when MemberType converts to 2 or more: 1 gives false and 3
                    // gives true.
                    jobInfo.setLicence(Common.toInt(getResult(schDocDataDetail,"MemberType"),0)>=2)
                }
            }
            return jobInfo
        } else
            return null
    }

    /**
     * 获取职位内容，如果无法获取则返回Null
     * @param intPaMainID
     * @param JobID
     */
    fun getJobInfo(intPaMainID: Int, JobID: String): JobInfo? {
        // Same service method and mapping as the Int overload. The only difference in the request
        // is that the job id goes as a text parameter.
        var strTmp: String
        val jobInfo = JobInfo()
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["jobId"] = JobID
        val soapObject = GetWebServiceResult("GetJobInfoWithCpInfo", htInput)
        if (soapObject != null) {
            strTmp = soapObject.toString()
            // cpName marks the job row. Without it, the empty JobInfo is returned, and null means
            // a failed call.
            if (strTmp.indexOf("cpName") == -1) {
                return jobInfo
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Rows are matched by table name: Table for the job and contacts, Table1 for the
            // company.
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
                    // Same salary rule as the Int overload. Fixed labels cover ids "100" and "16",
                    // and other ids give a range with the per-month suffix.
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
                    // Same age rule: 99 marks an open bound. Both at 99 gives the unlimited label,
                    // and 20 and 99 give "20岁以上".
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
                    jobInfo.setRealName(getResult(tmpTable, "RealName") == "1")
                    // licence is true when MemberType converts to 2 or more, and realName only for
                    // the text "1".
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
        // The job id goes as an Int. The result code is read from the reply's first property.
        val htInput = HashMap<String, Any>()
        htInput["paMainId"] = intPaMainID
        htInput["code"] = strCode
        htInput["jobId"] = intJobID
        val soapObject = GetWebServiceResult("GetContact", htInput)
        // Starts at -1 and keeps that value unless the reply parses as an Int, so -1 stands for no
        // numeric reply.
        var intResult = -1
        try {
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                // The failure is logged under the caller's account id, unlike most calls here,
                // which log 0.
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
        // id names the attention record to remove. A company and a job share this one method.
        htInput["paMainId"] = intPaMainID
        htInput["code"] = strCode
        htInput["id"] = id
        val soapObject = GetWebServiceResult("DeleteAttention", htInput)
        // The failure value here is 1, not a negative code. Callers of this method and
        // insertAttention must check for 1.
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
        // attentionType tells the service whether attentionId is a company or a job. The value is
        // sent unchanged.
        htInput["attentionId"] = attentionId
        htInput["attentionType"] = attentionType

        val soapObject = GetWebServiceResult("Attention", htInput)
        // Like deleteAttention, this starts at 1, so a failed call reads as 1.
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
        // Images from Table2 rows are collected here and attached after the loop.
        val cpInfo = CpInfo()
        val htInput = HashMap<String, Any>()
        val cpImages = ArrayList<CpImage>()
        htInput["paMainId"] = intPaMainID
        htInput["cpMainId"] = intCpMainID
        val soapObject = GetWebServiceResult("GetCpInfo", htInput)
        if (soapObject != null) {
            // The Address column marks the company row. Without it, the empty CpInfo is returned,
            // and only a failed call yields null.
            if (soapObject.toString().indexOf("Address") == -1) {
                return cpInfo
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Company fields come from Table1 and images from Table2. Rows of other tables,
            // including one named Table, are not read.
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
                    // realName is true only for the exact text "1".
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
            // Attached even when no Table2 rows came, so the image list is empty rather than
            // unset.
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
        // Same mapping as the Int overload. The company id is sent as text instead.
        val cpInfo = CpInfo()
        val htInput = HashMap<String, Any>()
        val cpImages = ArrayList<CpImage>()
        htInput["paMainId"] = intPaMainID
        htInput["cpMainId"] = CpMainID
        val soapObject = GetWebServiceResult("GetCpInfo", htInput)
        if (soapObject != null) {
            if (soapObject.toString().indexOf("Address") == -1) {
                // The same Address marker decides between the empty CpInfo and parsing.
                return cpInfo
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Table1 fills the company, and each Table2 row adds one image.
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
        // Declared with nullable elements. Every element added below is a new, non-null
        // JobListItem.
        val jobList = ArrayList<JobListItem?>()
        val htInput = HashMap<String, Any>()
        htInput["cpMainId"] = intCpMainID
        htInput["page"] = intPage
        val soapObject = GetWebServiceResult("GetJobList", htInput)
        if (soapObject != null) {
            // cpMainID marks that job rows exist. Otherwise an empty list is returned, and null
            // only for a failed call.
            if (soapObject.toString().indexOf("cpMainID") == -1) {
                return ArrayList()
            }
            val outResult = soapObject.getProperty(0) as SoapObject
            val result = outResult.getProperty(1) as SoapObject
            val resultTable = result.getProperty(0) as SoapObject
            val resultLength = resultTable.propertyCount
            // Every row of the data set becomes one job. The table name is not compared.
            for (i in 0 until resultLength) {
                val tmpTableName = PropertyInfo()
                resultTable.getPropertyInfo(i, tmpTableName)
                val tmpTable = resultTable.getProperty(i) as SoapObject
                val jobItem = JobListItem()
                // Both jobID and the row id are set from the same ID column.
                jobItem.setJobID(Common.toInt(getResult(tmpTable, "ID"), 0))
                jobItem.setID(Common.toInt(getResult(tmpTable, "ID"), 0))
                jobItem.setJobName(getResult(tmpTable, "Name"))
                // The fixed labels cover ids "100" and "16". Otherwise the range joins Salary and
                // SalaryMax with "-", with no suffix.
                if (getResult(tmpTable, "dcSalaryID") == "100") {
                    jobItem.setSalary("面议")
                } else if (getResult(tmpTable, "dcSalaryID") == "16") {
                    jobItem.setSalary("50K以上")
                } else {
                    jobItem.setSalary(getResult(tmpTable, "Salary") + "-" + getResult(tmpTable, "SalaryMax"))
                }
                jobItem.setCpMainID(Common.toInt(getResult(tmpTable, "cpMainID"), 0))
                // addDate is taken from RefreshDate, so the list shows when each job was last
                // refreshed.
                jobItem.setAddDate(Common.toDate(getResult(tmpTable, "RefreshDate")))
                jobItem.setJobRegion(getResult(tmpTable, "Region"))
                // The service's unlimited text is replaced by a fuller label, and any other
                // education text passes through.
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
        // intReply is sent unchanged as reply, next to the free-text message.
        htInput["interviewId"] = intInterviewID
        htInput["reply"] = intReply
        htInput["replyMessage"] = strMessage
        htInput["paMainId"] = intPaMainID
        htInput["code"] = Code
        htInput["provinceId"] = intProvinceID
        val soapObject = GetWebServiceResult("ReplyInterView", htInput)
        // -1 is kept unless the reply's first property parses as an Int.
        var intResult = -1
        try {
            intResult = soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (ee: Exception) {
            }
        }
        return intResult
    }

    /**
     * Calls that read and save the candidate's resume data (main info, job
     * intention, education and experience) through the remote service.
     */
    fun createResume(intPaMainID: Int, Code: String): Int {
        val params = HashMap<String, Any>()
        // Asks the service to create a resume for the account. The reply's first property is the
        // result code.
        params["paMainId"] = intPaMainID
        params["code"] = Code
        val soapObject = GetWebServiceResult("CreateResume", params)
        try {
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            // -1 covers a failed call, a null reply and non-numeric text alike.
            return -1
        }
    }

    /**
     * Loads one resume with its account data, education and experience. Rows are dispatched by
     * table name: PaMain, CvMain, Education, Experience and JobIntention. A single result object
     * collects the fields, and Education and Experience rows accumulate into lists. Null means the
     * call failed. A reply without UserNameLower gives an empty CvMain, and the cast chain is not
     * guarded against other reply shapes.
     */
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

            // UserNameLower marks that the account row came back. Without it, the empty CvMain is
            // returned.
            if (soapObject.toString().indexOf("UserNameLower") == -1) {
                return result
            }
            val objResult = soapObject.getProperty(0) as SoapObject
            val objDiffGram = objResult.getProperty(1) as SoapObject
            val objNewDataSet = objDiffGram.getProperty(0) as SoapObject
            //当前行项数，也是列数
            val propertyCount = objNewDataSet.propertyCount
            // Rows can come in any order, because each one is dispatched by its table name, and
            // the lists grow in reply order.
            for (j in 0 until propertyCount) {
                val pi = PropertyInfo()
                objNewDataSet.getPropertyInfo(j, pi)   //取得字段名
                //选定值项表格
                val objtable = objNewDataSet.getProperty(j) as SoapObject
                //通过字段名判断是哪个字段
                if (pi.name == "PaMain") {
                    // paMainID and the location ids are parsed with 0 as the fallback argument.
                    // The matching names are kept as text.
                    result.paMainID = toInt(getResult(objtable, "ID"), 0)
                    result.paName = getResult(objtable, "Name")
                    result.email = getResult(objtable, "Email")
                    // An empty Gender column becomes -1. Otherwise it is 1 when Common.toBoolean
                    // returns true and 0 when it does not. So "" gives -1, while any non-empty
                    // text gives 1 or 0.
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

                    // id and cvMainID both come from the CvMain row's ID. savePaInfo and
                    // savePaIntention send cvMainID back.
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
                    val cvEduInfo = CvEduInfo()
                    cvEduInfo.ID = toInt(getResult(objtable, "ID"), 0)
                    cvEduInfo.schoolName = getResult(objtable, "GraduateCollage")
                    cvEduInfo.graduateDate = getResult(objtable, "Graduation")
                    cvEduInfo.dcMajorName = getResult(objtable, "Major")
                    cvEduInfo.majorName = getResult(objtable, "MajorName")
                    // The Int overload of getResult converts majorID and degreeID, with 0 as the
                    // fallback argument.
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
                    // An empty Salary text forces negotiable to true. Otherwise IsNegotiable is
                    // read with true as the missing-column fallback, so a missing column also
                    // gives true.
                    if (getResult(objtable, "Salary").length == 0) //薪资
                        result.negotiable = true
                    else
                        result.negotiable = getResult(objtable, "IsNegotiable", true) //薪资是否面议


                    result.jobTypeName = getResult(objtable, "JobTypeName")
                    // The ids of job type, job place and industry are kept as text.
                    // savePaIntention sends them back unchanged.
                    result.jobTypeID = getResult(objtable, "JobType")

                    result.jobPlaceName = getResult(objtable, "JobPlaceName")
                    result.jobPlaceID = getResult(objtable, "JobPlace")

                    result.industryName = getResult(objtable, "IndustryName")
                    result.industryID = getResult(objtable, "Industry")
                    // relatedWorkYears uses -1 as its fallback rather than 0, keeping a missing
                    // value apart from zero years.
                    result.relatedWorkYears = toInt(getResult(objtable, "RelatedWorkYears"), -1)

                }
            }

            // The lists are attached once after the loop. They are empty, not null, when no
            // Education or Experience rows came.
            result.cvEduInfos = cvEduInfos
            result.cvExpInfos = cvExpInfos

            return result

        } else {

            return null
        }

    }

    /**
     * Sends the personal fields of a CvMain as read by getCvMain, with the same id, credential and
     * resume id. It returns the service's code, or -11 when the call or parsing fails.
     */
    fun savePaInfo(intPaMainID: Int, Code: String, cvMain: CvMain): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        params["cvMainId"] = cvMain.cvMainID
        // gender goes as the Int that getCvMain set: -1, 0 or 1.
        params["gender"] = cvMain.gender
        params["birth"] = cvMain.birthday

        params["livePlace"] = cvMain.livePlaceID
        params["accountPlace"] = cvMain.accountPlaceID
        params["growPlace"] = cvMain.growPlaceID
        params["name"] = cvMain.paName
        params["mobile"] = cvMain.mobile
        val soapObject = GetWebServiceResult("ModifyPaInfo", params)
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

    /**
     * Sends the job-intention fields of a CvMain. The ids go as the text or Int values that
     * getCvMain read.
     */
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
        // negotiable is sent as 1 or 0 rather than a boolean.
        params["negotiable"] = (if (cvMain.negotiable) 1 else 0)
        val soapObject = GetWebServiceResult("ModifyJobIntention", params)
        try {
            return soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e2: Exception) {
            }
            // -11 means no numeric reply was read, the same fallback as savePaInfo.
            return -11
        }
    }

    /**
     * Reads just the education rows of one resume. Unlike getCvMain, it also reads cvMainID and
     * EduType, which savePaEduInfo sends back.
     */
    fun getEduList(intPaMainID: Int, strCode: String, intCvMainId: Int): ArrayList<CvEduInfo>? {
        val cvEduInfos = ArrayList<CvEduInfo>()
        val ht_input = HashMap<String, Any>()
        ht_input["paMainId"] = intPaMainID
        ht_input["code"] = strCode
        ht_input["cvMainId"] = intCvMainId
        val soapObject = this.GetWebServiceResult("GetEducation", ht_input)
        if (soapObject != null) {

            // GraduateCollage marks education rows. Without it, an empty list is returned, and
            // null means the call failed.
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
                    // cvMainID is read here and not in getCvMain. savePaEduInfo sends it as
                    // cvMainId, so a bean to be saved should come from this list or have cvMainID
                    // set.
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

    /**
     * Looks up majors whose names match a keyword. Each Table row becomes one id and name pair.
     */
    fun getMajorListByKeyword(strKeyWord: String): ArrayList<Dictionary>? {
        val resultList = ArrayList<Dictionary>()
        val ht_input = HashMap<String, Any>()
        ht_input["majorName"] = strKeyWord
        val soapObject = this.GetWebServiceResult("GetMajor", ht_input)
        if (soapObject != null) {

            // MajorName marks that at least one match came back. Without it, an empty list is
            // returned.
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
                    // The id comes from dcMajorId, and the display text from MajorName.
                    var dict = Dictionary(toInt(getResult(objtable, "dcMajorId"), 0), getResult(objtable, "MajorName"))
                    resultList.add(dict)

                }
            }
            return resultList
        } else {
            return null
        }
    }

    /**
     * Sends one education entry. The education id, resume id and the type and degree ids come from
     * the bean, so a bean read by getEduList carries them all.
     */
    fun savePaEduInfo(intPaMainID: Int, Code: String, cvEduInfo: CvEduInfo): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
        params["cvMainId"] = cvEduInfo.cvMainID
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
            // -11 marks a failed call or non-numeric reply.
            return -11
        }
    }

    /**
     * Deletes one education entry by its id. The result code comes from the reply's first
     * property, with -11 as the fallback.
     */
    fun deletePaEduInfo(intPaMainID: Int, Code: String, intCvEduInfoID: Int): Int {
        val params = HashMap<String, Any>()
        params["paMainId"] = intPaMainID
        params["code"] = Code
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

    // The calls below read and write experience, speciality, resume and job search data over SOAP.
    fun getExpList(intPaMainID: Int, strCode: String, intCvMainId: Int): ArrayList<CvExpInfo>? {
        // Empty list for a reply without experience rows. Null when the call fails.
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

            // The same three-step walk as the other readers: result, its second child, then that
            // child's first child holding the rows.
            var rootData = objRet.getProperty(0) as SoapObject
            var rootValue = rootData.getProperty(1) as SoapObject
            var dataTable = rootValue.getProperty(0) as SoapObject
            var count = dataTable.propertyCount

            // 0..count - 1 is an empty range when count is 0, so no row is read in that case.
            for (i in 0..count - 1) {
                var pInfo = PropertyInfo()
                dataTable.getPropertyInfo(i, pInfo)
                var dt = dataTable.getProperty(i) as SoapObject
                // Only rows named Experience are kept.
                if (pInfo.name == "Experience") {
                    var cvExpInfo = CvExpInfo();

                    cvExpInfo.ID = Common.toInt(getResult(dt, "ID"), 0)
                    cvExpInfo.cvMainID = Common.toInt(getResult(dt, "cvMainID"), 0)

                    cvExpInfo.cpName = getResult(dt, "CompanyName")
                    // The industry, company size and job type ids are parsed with 0 as the
                    // fallback argument. Their names come separately below.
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
                    // lowerID is read from SubNodeNum and sent back as subNodeNum by
                    // savePaExpInfo. lowerName holds the LowerNumber text.
                    cvExpInfo.lowerID = Common.toInt(getResult(dt, "SubNodeNum"), 0)

                    listData.add(cvExpInfo)
                }
            }

            return listData;
        }

        return null;
    }

    /**
     * Sends one experience entry. Its ids, dates and lowerID come from the bean, as getExpList
     * filled them.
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
        // Stays -11 unless the reply's first property parses as an integer.
        var Ret: Int = -11;
        try {

            // Integer.valueOf throws on non-numeric text, and !! throws on a null reply. Both land
            // in the catch.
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
     * Deletes one experience entry by id. The code comes from the reply, with -11 as the fallback.
     */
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

    /**
     * Saves the free-text speciality of one resume. The service's code is returned, or -11 on
     * failure.
     */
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

    /**
     * Deletes one resume by id. The service's code is returned, or -11 on failure.
     */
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




    /**
     * Refreshes a resume and sends the mobile number and career status with it.
     */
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
            // -11 is kept when no numeric reply is read.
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
     * Updates only the account's career status. The reply code is parsed, with -11 as the
     * fallback.
     */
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


    /**
     * Renames one resume. The result code comes from the reply, with -11 on failure.
     */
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


    /**
     * Changes one visibility flag per call. The flag is chosen by intModifyType, and only that
     * flag's argument is read.
     */
    fun updateCvOpenSet(intPaMainID: Int, Code: String, intCvMainID: Int, blnCvHidden: Boolean, blnNameHidden: Boolean, intModifyType: Int): Int {

        var htInput = HashMap<String, Any>();
        htInput.put("paMainId", intPaMainID);
        htInput.put("code", Code);
        htInput.put("cvMainId", intCvMainID);
        // A type of 1 sends cvHidden as "1" or "0" with an empty nameHidden. Any other type sends
        // only nameHidden. For example, type 2 with blnNameHidden true sends cvHidden "" and
        // nameHidden "1".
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
     * Runs a keyword and filter job search. It returns the jobs plus the job-type and region
     * filter lists built from the same reply. Null means the call failed, and a reply without
     * JobName gives an empty JobSearchResult.
     */
    fun getJobListBySearch(jobSearchCondition: JobSearchCondition): JobSearchResult? {
        var result = JobSearchResult();
        var jobItems = ArrayList<JobListItem>();
        var regionFilter = ArrayList<Dictionary>();
        var jobTypeFilter = ArrayList<Dictionary>();

        var htInput = HashMap<String, Any>();
        // Every field of the condition is sent as its own parameter. The service receives the ids
        // exactly as the condition holds them.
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
                return JobSearchResult();
            }

            var rootData = objRet.getProperty(0) as SoapObject
            var rootValue = rootData.getProperty(1) as SoapObject
            var dataTable = rootValue.getProperty(0) as SoapObject
            var count = dataTable.propertyCount

            // Rows are dispatched by table name: dtJobList rows are jobs, dtJobType rows are type
            // filters, and dtJobRegion rows are region filters.
            for (i in 0..count - 1) {
                var pInfo = PropertyInfo()
                dataTable.getPropertyInfo(i, pInfo)
                var dt = dataTable.getProperty(i) as SoapObject
                if (pInfo.name == "dtJobList") {
                    var jobListItem = JobListItem()

                    // jobID and the row id both take the ID column.
                    jobListItem.jobID = Common.toInt(getResult(dt, "ID"), 0)
                    jobListItem.ID = Common.toInt(getResult(dt, "ID"), 0)
                    jobListItem.logoUrl = getResult(dt, "LogoUrl")

                    jobListItem.jobName = getResult(dt, "JobName")
                    jobListItem.cpName = getResult(dt, "cpName")
                    jobListItem.cpMainID = Common.toInt(getResult(dt, "cpMainID"), 0)
                    // The fixed labels cover ids "100" and "16". Otherwise dcSalary and
                    // dcSalaryMax are joined with "-", so "4000" and "6000" give "4000-6000".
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
                    // addDate is filled from RefreshDate too, so both dates hold the refresh time.
                    jobListItem.addDate = Common.toDate(getResult(dt, "RefreshDate"))

                    jobListItem.jobRegion = getResult(dt, "Region")
                    jobListItem.education = getResult(dt, "EducationName")
                    jobListItem.workYears = getResult(dt, "ExperienceName")

                    jobItems.add(jobListItem)
                } else if (pInfo.name == "dtJobType") {

                    jobTypeFilter.add(Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Description")))
                } else if (pInfo.name == "dtJobRegion") {
                    // Rows with a Description are plain region filters. Rows without one become
                    // hot places, whose hotPlaceID packs three columns joined by "##@@". For
                    // example, dcRegionID "10", ID "5" and Name "A" give "10##@@5##@@A". Whatever
                    // splits the value must use the same separator.
                    if (getResult(dt, "Description").length > 0) {
                        regionFilter.add(Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Description")))
                    } else {
                        var hotItem = Dictionary(Common.toInt(getResult(dt, "TitleID"), 0), getResult(dt, "Name"))
                        hotItem.hotPlaceID = getResult(dt, "dcRegionID") + "##@@" + getResult(dt, "ID") +
                                "##@@" + getResult(dt, "Name")
                        regionFilter.add(hotItem)
                    }
                }
            }

            // The three lists are attached even when one of them is empty.
            result.jobListItems = jobItems
            result.jobTypeFilter = jobTypeFilter
            result.regionFilter = regionFilter

            return result
        }

        return null
    }

    fun getJobListByMapSearch(jobSearchCondition: JobSearchCondition): JobSearchResult? {
        val jobSearchResult = JobSearchResult()
        val jobList = ArrayList<JobListItem>()
        val jobTypeFilter = ArrayList<Dictionary>()
        val jobRegionFilter = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        // The coordinates are turned into text before sending. Distance and the filter ids go with
        // their own types.
        htInput["lng"] = "" + jobSearchCondition.lng
        htInput["lat"] = "" + jobSearchCondition.lat
        htInput["Distance"] = jobSearchCondition.distance
        htInput["jobType"] = jobSearchCondition.jobTypeID
        htInput["salary"] = jobSearchCondition.salaryID
        htInput["experience"] = jobSearchCondition.workExperienceID
        htInput["education"] = jobSearchCondition.educationID
        htInput["employType"] = jobSearchCondition.employTypeID
        htInput["pageNumber"] = jobSearchCondition.pageNo
        htInput["companySize"] = jobSearchCondition.companySizeID
        htInput["welfare"] = jobSearchCondition.welfare
        htInput["isOnline"] = jobSearchCondition.onlineStatus
        val soapObject =
            GetWebServiceResult("GetJobListByMapSearch", htInput)
        if (soapObject != null) {
            // A reply without JobName gives an empty JobSearchResult, and null is reserved for a
            // failed call.
            if (soapObject.toString().indexOf("JobName") == -1) return JobSearchResult()
            var resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            // resSoap1 keeps the data set while resSoap is reused for each row. Rows must be read
            // through resSoap1.
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "dtJobList") {
                    val item = JobListItem()
                    item.jobID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.logoUrl = getResult(resSoap, "LogoUrl")
                    item.jobName = getResult(resSoap, "JobName")
                    item.cpName = getResult(resSoap, "cpName")
                    item.cpMainID = Common.toInt(getResult(resSoap, "cpMainID"), 0)
                    // Same salary rule as the list search: two fixed labels, otherwise dcSalary
                    // and dcSalaryMax joined with "-".
                    if (getResult(resSoap, "dcSalaryID") == "100") {
                        item.salary = "面议"
                    } else if (getResult(resSoap, "dcSalaryID") == "16") {
                        item.salary = "50K以上"
                    } else {
                        item.salary =
                            getResult(resSoap, "dcSalary") + "-" + getResult(resSoap, "dcSalaryMax")
                    }
                    item.top = Common.toBoolean(getResult(resSoap, "IsTop"))
                    item.online = Common.toBoolean(getResult(resSoap, "IsOnline"))
                    item.refreshDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    item.addDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    // The region text here comes from RegionName.
                    item.jobRegion = getResult(resSoap, "RegionName")
                    item.education = getResult(resSoap, "EducationName")
                    item.workYears = getResult(resSoap, "ExperienceName")
                    jobList.add(item)
                } else if (pi.name == "dtJobType") {
                    jobTypeFilter.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "TitleID"),
                                0
                            ), getResult(resSoap, "Description")
                        )
                    )
                } else if (pi.name == "dtJobRegion") {
                    // A region row with a Description is a plain filter. Without one, the row
                    // becomes a hot place whose hotPlaceID joins dcRegionID, ID and Name with
                    // "##@@".
                    if (getResult(resSoap, "Description").length > 0) {
                        jobRegionFilter.add(
                            Dictionary(
                                Common.toInt(
                                    getResult(resSoap, "TitleID"),
                                    0
                                ), getResult(resSoap, "Description")
                            )
                        )
                    } else {
                        val dic = Dictionary(
                            Common.toInt(getResult(resSoap, "TitleID"), 0),
                            getResult(resSoap, "Name")
                        )
                        dic.hotPlaceID = (getResult(resSoap, "dcRegionID") + "##@@" + getResult(
                            resSoap,
                            "ID"
                        )
                                + "##@@" + getResult(resSoap, "Name"))

                        jobRegionFilter.add(dic)
                    }
                }
            }
            // The result holds all three lists, each empty when its table sent no rows.
            jobSearchResult.jobListItems = jobList
            jobSearchResult.jobTypeFilter = jobTypeFilter
            jobSearchResult.regionFilter = jobRegionFilter
            return jobSearchResult
        }
        return null
    }

    /**
     * Looks up keyword suggestions. Each Table row gives one pair: the SearchResult column as the
     * id and KeyWord as the text.
     */
    fun getSearchKeyword(strKeyWord: String): ArrayList<Dictionary>? {
        val searchKeyword = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["strKeyWord"] = strKeyWord
        val soapObject = GetWebServiceResult("GetSearchKeyWords", htInput)
        if (soapObject != null) {
            // SearchResult marks that suggestions came back. Without it, an empty list is
            // returned.
            if (soapObject.toString().indexOf("SearchResult") == -1) return searchKeyword
            var resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    searchKeyword.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "SearchResult"),
                                0
                            ), getResult(resSoap, "KeyWord")
                        )
                    )
                }
            }
            return searchKeyword
        }
        return null
    }

    /**
     * Reads the hot job types for one site id. Each Table row gives an id and a JobName.
     */
    fun getHotJobType(intSubsiteID: Int): ArrayList<Dictionary>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val hotJobType = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["intSiteID"] = intSubsiteID
        soapObject = GetWebServiceResult("GetHotJobType", htInput)
        if (soapObject != null) {
            // JobName marks that rows exist. Without it, an empty list is returned, and null means
            // the call failed.
            if (soapObject.toString().indexOf("JobName") == -1) return hotJobType
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    hotJobType.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "ID"),
                                0
                            ), getResult(resSoap, "JobName")
                        )
                    )
                }
            }
            return hotJobType
        }
        return null
    }

    /**
     * Applies one resume to the jobs listed in strJobIDs. The list it returns encodes the outcome
     * (see below), and null means the call failed.
     */
    fun insertJobApply(
        intCvMainID: Int,
        intPaMainID: Int,
        code: String,
        strJobIDs: String,
        subSiteID: String
    ): ArrayList<JobListItem>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val jobList = ArrayList<JobListItem>()
        val htInput = HashMap<String, Any>()
        // strCvMainID carries the Int resume id, while strJobIDs is passed through as the caller
        // built it.
        htInput["strCvMainID"] = intCvMainID
        htInput["PaMainID"] = intPaMainID
        htInput["code"] = code
        htInput["strJobIDs"] = strJobIDs
        htInput["subsiteID"] = subSiteID
        soapObject = GetWebServiceResult("InsertJobApply", htInput)
        if (soapObject != null) {
            // There are three outcomes. No ValidJobNumber in the reply gives an empty list.
            // ValidJobNumber without JobName gives a list holding one blank JobListItem. Otherwise
            // the list holds the Table1 job rows. Callers tell the first two apart by size 0
            // versus 1.
            if (soapObject.toString().indexOf("ValidJobNumber") == -1) return jobList
            if (soapObject.toString().indexOf("JobName") == -1) {
                jobList.add(JobListItem())
                return jobList
            }
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                // Only Table1 rows are read as jobs. Other tables of the reply are skipped.
                if (pi.name == "Table1") {
                    val item = JobListItem()
                    item.jobID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.logoUrl = getResult(resSoap, "LogoUrl")
                    item.jobName = getResult(resSoap, "JobName")
                    item.cpName = getResult(resSoap, "cpName")
                    item.cpMainID = Common.toInt(getResult(resSoap, "cpMainID"), 0)
                    // Salary label rule: ids "100" and "16" map to fixed labels; otherwise
                    // dcSalary and dcSalaryMax are joined with "-".
                    if (getResult(resSoap, "dcSalaryID") == "100") {
                        item.salary = "面议"
                    } else if (getResult(resSoap, "dcSalaryID") == "16") {
                        item.salary = "50K以上"
                    } else {
                        item.salary =
                            getResult(resSoap, "dcSalary") + "-" + getResult(resSoap, "dcSalaryMax")
                    }
                    item.top = Common.toBoolean(getResult(resSoap, "IsTop"))
                    item.online = Common.toBoolean(getResult(resSoap, "IsOnline"))
                    item.refreshDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    item.addDate = Common.toDate(getResult(resSoap, "RefreshDate"))
                    item.jobRegion = getResult(resSoap, "Region")
                    item.education = getResult(resSoap, "EducationName")
                    item.workYears = getResult(resSoap, "ExperienceName")
                    jobList.add(item)
                }
            }
            return jobList
        }
        return null
    }

    /**
     * Lists the resumes an account can apply with. Each Table row gives one id, name and status
     * triple.
     */
    fun getCvListApply(paMainID: Int, Code: String): ArrayList<Dictionary>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val cvList = ArrayList<Dictionary>()
        val htInput = HashMap<String, Any>()
        htInput["paMainID"] = paMainID
        htInput["code"] = Code
        soapObject = GetWebServiceResult("GetCvListApply", htInput)
        if (soapObject != null) {
            // cvLevel marks that at least one resume came back.
            if (soapObject.toString().indexOf("cvLevel") == -1) return cvList
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    // CvExpStatus is read with 1 as the fallback argument, so a row without that
                    // column gets 1.
                    cvList.add(
                        Dictionary(
                            Common.toInt(
                                getResult(resSoap, "ID"),
                                0
                            ), getResult(resSoap, "Name"), getResult(resSoap, "CvExpStatus", 1)
                        )
                    )
                }
            }
            return cvList
        }
        return null
    }

    /**
     * Reads the chat sessions of an account, one entry per Table row.
     */
    fun getPaChatList(paMainID: Int, Code: String): ArrayList<ChatListItem>? {
        var soapObject: SoapObject?
        var resSoap: SoapObject
        val chatList = ArrayList<ChatListItem>()
        val htInput = HashMap<String, Any>()
        htInput["paMainID"] = paMainID
        htInput["code"] = Code
        soapObject = GetWebServiceResult("GetPaChatList", htInput)
        if (soapObject != null) {
            // LastSendDate marks that chat rows exist. Without it, an empty list is returned.
            if (soapObject.toString().indexOf("LastSendDate") == -1) return chatList
            resSoap = soapObject.getProperty(0) as SoapObject
            resSoap = resSoap.getProperty(1) as SoapObject
            resSoap = resSoap.getProperty(0) as SoapObject
            val resSoap1 = resSoap
            val propertysCount = resSoap.propertyCount
            for (i in 0 until propertysCount) {
                val pi = PropertyInfo()
                resSoap1.getPropertyInfo(i, pi)
                resSoap = resSoap1.getProperty(i) as SoapObject
                if (pi.name == "Table") {
                    val item = ChatListItem()
                    item.ID = Common.toInt(getResult(resSoap, "ID"), 0)
                    item.cvMainID = Common.toInt(getResult(resSoap, "cvMainID"), 0)
                    item.caMainID = Common.toInt(getResult(resSoap, "caMainID"), 0)
                    item.name = getResult(resSoap, "Name")
                    item.message = getResult(resSoap, "Message")
                    item.lastSendDate = Common.toDate(getResult(resSoap, "LastSendDate"))
                    // The unread count and the online flag are converted from text, with 0 as the
                    // fallback argument for the count.
                    item.noViewCount = Common.toInt(getResult(resSoap, "NoViewedNum"), 0)
                    item.online = Common.toBoolean(getResult(resSoap, "OnlineStatus"))
                    item.photoUrl = getResult(resSoap, "PhotoUrl")
                    chatList.add(item)
                }
            }
            return chatList
        }
        return null
    }

    /**
     * Sends one chat message. The return is the service's code, or -11 when the call fails or the
     * reply is not numeric.
     */
    fun SendMessage(
        intCaMainID: Int,
        intCvMainID: Int,
        strMsg: String,
        intMsgType: Int,
        jobID: Int,
        intPaMainID: Int,
        strCode: String
    ): Int {
        val htInput = HashMap<String, Any>()
        htInput["caMainId"] = intCaMainID
        htInput["cvMainId"] = intCvMainID
        htInput["message"] = strMsg
        htInput["messageType"] = intMsgType
        htInput["JobID"] = jobID
        htInput["paMainID"] = intPaMainID
        htInput["code"] = strCode
        val soapObject = GetWebServiceResult("SendMessage", htInput)
        // try is used as an expression. The value of the last expression in either branch is
        // returned.
        return try {
            soapObject!!.getPropertyAsString(0).toString().toInt()
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (ei: Exception) {
            }
            -11
        }
    }

    fun UploadChatFile(strStream: String, intPaMainID: Int, strCode: String, intSubsiteID: Int): String {
        // 推送聊天图片
        val htInput = HashMap<String, Any?>();
        htInput.put("stream", strStream);//原图BASE64编码流
        htInput.put("paMainID", intPaMainID);//身份ID
        htInput.put("code", strCode);//验证码
        htInput.put("subsiteID", intSubsiteID);//站点标示

        // The file travels as the stream parameter. The reply's first property is returned as
        // text.
        val soapObject = this.GetWebServiceResult("UploadChatFile", htInput);
        var strResult = "";

        try {
            if (soapObject == null) {
                // Throwing for a null reply sends a failed call through the same catch as a bad
                // reply, so it is logged and "" is returned.
                throw NullPointerException();
            }

            // The reply text is returned raw. anyType{} is not stripped here.
            strResult = soapObject.getPropertyAsString(0);

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    /**
     * Saves a whole quick resume in one call, with each OneMinuteCv field as one parameter. The
     * raw reply text is returned, or "" when the call or reading fails.
     */
    fun saveOneMinute(oneMinuteCv: OneMinuteCv):String{
        // The map allows nulls, so a null field of the bean is added as a null parameter rather
        // than skipped.
        var htInput=HashMap<String,Any?>();
        htInput.put("strVerifyCode", oneMinuteCv.strVerifyCode);//验证码
        htInput.put("provinceid",oneMinuteCv.intProvinceID);//省份ID
        htInput.put("Name", oneMinuteCv.name);//姓名
        htInput.put("Gender",oneMinuteCv.gender);//性别
        htInput.put("Birthday", oneMinuteCv.birthday);//出生日期
        htInput.put("JobPlace", oneMinuteCv.jobPlace);//工作地点
        htInput.put("Mobile", oneMinuteCv.mobile);//手机号码
        htInput.put("Salary", oneMinuteCv.salary);//期望月薪
        htInput.put("JobType", oneMinuteCv.jobType);//意向职位
        htInput.put("Negotiable", oneMinuteCv.negotiable);//薪资是否可面议
        htInput.put("Education",oneMinuteCv.education);//学历
        htInput.put("College",  oneMinuteCv.college);//毕业学校
        htInput.put("MajorID", oneMinuteCv.majorId);//专业ID
        htInput.put("MajorName", oneMinuteCv.majorName);//专业名称
        htInput.put("intCareerStatus",oneMinuteCv.careerStatus);//职业状态
        htInput.put("paMainID",oneMinuteCv.paMainID);//人才ID
        htInput.put("strCode", oneMinuteCv.strCode);//登录凭证

        htInput.put("intCvMainID", oneMinuteCv.cvMainID);//简历编号
        htInput.put("EducationID", oneMinuteCv.eduID);//学历标识
        htInput.put("RelatedWorkYears", oneMinuteCv.workexperience);//工作经验

        // The service method name is fixed text and must match the server exactly.
        val soapObject= GetWebServiceResult("SaveOneMinute20180613New",htInput);
        var strResult="";
        try {
            // A null reply is turned into an exception, so it is logged like any other failure and
            // the result stays "".
            if (soapObject == null) {
                throw NullPointerException();
            }
            strResult = soapObject.getPropertyAsString(0);

        }catch (ex:Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {}
        }
        return strResult;
    }

    /**
     * Reads the launcher images for a region. Null means the call failed, an empty list means no
     * ImageFile column, and otherwise there is one bean per row.
     */
    fun GetLaucherImage(regionId: String): ArrayList<LaucherImage>? {

        var result = ArrayList<LaucherImage>()

        var htInput = HashMap<String, Any?>()
        htInput.put("regionID",regionId); // 区域ID
        val soapObject = this.GetWebServiceResult("GetLauncherPic", htInput)

        if (soapObject != null) {
            var strSoapObject = soapObject.toString()
            // ImageFile marks that image rows came back.
            if (strSoapObject.indexOf("ImageFile") == -1)
                return ArrayList<LaucherImage>()

            val resultSoap = soapObject.getProperty(0) as SoapObject
            val diffgraph = resultSoap.getProperty(1) as SoapObject
            val semTableAdapter = diffgraph.getProperty(0) as SoapObject

            val intRowNum = semTableAdapter.getPropertyCount()
            // Every child of the data set is read as one image row, whatever its table name.
            for (i in 0 until intRowNum) {
                val scSoapObject = semTableAdapter.getProperty(i) as SoapObject
                var bean = LaucherImage()

                bean.setPath(getResult(scSoapObject, "ImageFile"))
                bean.setType(getResult(scSoapObject, "Type"))
                bean.setUrl(getResult(scSoapObject, "Url"))
                // BeginTime is parsed with Common.toDate. Type and Url are kept as text.
                bean.setBeginTime(Common.toDate(getResult(scSoapObject, "BeginTime")))

                result.add(bean)

            }

        } else {
            return null
        }
        return result
    }


    /**
     * Clears an iOS device binding for the account. The code is parsed from the reply, or -100 is
     * returned on failure, a fallback that differs from the -11 and -1 used elsewhere.
     */
    fun DeletePaIOSBind(paMainID: Int, uniqueID: String, code: String): Int? {
        //清除App绑定的IOS
        val htInput = HashMap<String, Any?>()
        htInput.put("paMainID", paMainID) // 人才标示
        htInput.put("uniqueID", uniqueID) // 唯一设备号
        htInput.put("code", code) // 验证码

        val soapObject = this.GetWebServiceResult("DeletePaIOSBind", htInput)
        var intResult:Int?
        try
        {
            if (soapObject == null) {
                throw NullPointerException()
            }

            // toInt runs on the raw text without stripping, so anyType{} or any other non-numeric
            // text ends in the catch.
            intResult = soapObject.getPropertyAsString(0).toInt()
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
            intResult = -100;
        }

        return intResult;
    }

    /**
     * Reads the account's hiding conditions as one text value. anyType{} is stripped so that an
     * empty reply gives "".
     */
    fun GetCvShield(pamainID: Int, code: String): String {
        val htInput = HashMap<String, Any?>()
        htInput.put("pamainID", pamainID) // 人才ID
        htInput.put("code", code) // 登录凭证

        val soapObject = this.GetWebServiceResult("SelectPaMainByHideConditions", htInput)

        var strJson = "";
        try
        {
            if (soapObject == null) {
                throw NullPointerException()
            }
            // The whole value comes from the reply's first property. Its format is left to the
            // caller.
            strJson = soapObject.getPropertyAsString(0)
            strJson = strJson.replace("anyType{}", "")
        }
        catch (ex:Exception)
        {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            }
            catch (e:Exception)
            {

            }
        }

        return strJson;
    }

    /**
     * Removes one hiding keyword. The raw reply text is returned, or "" on failure.
     */
    fun DelCvShield(pamainID: Int, code: String, txtKeyWord: String): String {
        val htInput = HashMap<String, Any?>()
        htInput.put("pamainID", pamainID)
        htInput.put("code", code)
        htInput.put("txtKeyWord", txtKeyWord)


        val soapObject =    this.GetWebServiceResult("DeletePaMainByHideConditions", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);

        } catch (ex: Exception) {
            // 插入错误日志
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    /**
     * Adds one hiding keyword. The reply text is returned unstripped, or "" when the call or
     * reading fails.
     */
    fun AddCvShield(pamainID: Int, code: String, txtKeyWord: String): String {
        val htInput = HashMap<String, Any?>()
        htInput.put("pamainID", pamainID) // 人才ID
        htInput.put("code", code) // 登录凭证
        htInput.put("txtKeyWord", txtKeyWord)


        val soapObject = this.GetWebServiceResult("UpdatePaMainByHideConditions", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;

    }

    /**
     * Sends a login code to the number. Unlike GetMobileVerifyCode, the mobile is sent as given,
     * without Common.enMobile.
     */
    fun GetPaMobileVerifyCodeLogin(strMobile: String, strSubsiteName: String): Int {
        // 根据手机号码发送验证码
        val htInput = HashMap<String, Any?>();
        htInput.put("mobile", strMobile);
        htInput.put("subsitename", strSubsiteName);

        val soapObject : SoapObject?= this.GetWebServiceResult("GetPaMobileVerifyCodeLogin", htInput);

        // -11 stays unless the reply's first property parses as an Int.
        var intResult = -11
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            intResult = soapObject.getPropertyAsString(0).toString().toInt();

        } catch (ex: Exception) {
            // 插入错误日志
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return intResult;
    }

    /**
     * Logs in with a mobile code instead of a password. It sends the same fixed browser and
     * autoLogin values as Login.
     */
    fun LoginMobile(userName: String, mobileCerCode: String, provinceId: String, strJPushID: String): String {
        // 人才登录并激活极光推送
        val htInput = HashMap<String, Any?>();
        htInput.put("userName", userName); // 用户名
        htInput.put("mobileCerCode", mobileCerCode);  // 验证码
        htInput.put("provinceID", provinceId);
        htInput.put("browser", "ismobile:Android");
        htInput.put("autoLogin", "0");
        htInput.put("jpushId", strJPushID);

        val soapObject = this.GetWebServiceResult("LoginMobile", htInput);
        var strResult = ""

        try {
            if (soapObject == null) {
                throw NullPointerException();
            }
            // The reply text is returned as sent, and "" means the call failed.
            strResult = soapObject.getPropertyAsString(0);
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }


    /**
     * Submits a complaint about a job with the complainant's contact details. The result code
     * comes from the reply, or -11 on failure.
     */
    fun SaveComplaints(jobId: String, txtComplaintWhy: String, userName: String, mobile: String, email: String, caMainId: Int, intPaMainID: Int, code: String): Int {
        // 投诉岗位
        val htInput = HashMap<String, Any?>()
        htInput.put("jobId", jobId) // 岗位ID
        htInput.put("txtComplaintWhy", txtComplaintWhy) // 投诉原因
        htInput.put("userName", userName) // 用户名
        htInput.put("mobile", mobile) // 手机号
        htInput.put("email",email); // 电子信箱
        htInput.put("caMainId",caMainId); // 招聘单位ID
        htInput.put("paMainID",intPaMainID); // 人才ID
        htInput.put("code", code); // 登录凭证

        val soapObject = this.GetWebServiceResult("SaveComplaints", htInput);

        var intResult = -11
        try{

            if(soapObject == null)
                throw   NullPointerException();

            // toInt runs on the raw text, so a blank reply shown as anyType{} also ends in the
            // catch.
            intResult = soapObject.getPropertyAsString(0).toInt();

        } catch (ex:Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return intResult;
    }



    /**
     * Uploads a resume attachment. The file content must already be a base64 string, and the code
     * is read from the reply.
     */
    fun UploadCvAnnex(paMainId: Int, fileStream: String, code: String, cvMainId: Int): Int {
        val  htInput = HashMap<String, Any?>();
        htInput.put("stream", fileStream) // 文件内容的 base64 编码流
        htInput.put("paMainID", paMainId) // 人才标识
        htInput.put("code", code) // 登录凭证
        htInput.put("cvMainID", cvMainId) // 简历ID

        var  soapObject : SoapObject? = this.GetWebServiceResult("UploadCvAnnex", htInput);
        // -1 is kept unless the reply parses as an Int, and the failure is logged under paMainId.
        var  intReturn = -1;
        try {

            if (soapObject == null) {
                throw NullPointerException();
            }

            intReturn = soapObject.getPropertyAsString(0).toString().toInt();

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), paMainId);
            } catch (e: Exception) {
            }
        }

        return intReturn;
    }

    /**
     * Lists a resume's attachments. Null means the call failed, and an empty list means no
     * FilePath column.
     */
    fun GetCvAttachmentList(cvMainID: Int): ArrayList<CvAttachment>? {
        // ************** 获取简历附件列表 **************
        var result1 = ArrayList<CvAttachment>();
        val  htInput = HashMap<String, Any?>();
        htInput.put("cvMainID", cvMainID);

        val soapObject = this.GetWebServiceResult("GetCvAttachmentList", htInput)

        if(soapObject != null ){
            var strSoapObject = soapObject.toString();
            if(strSoapObject.indexOf("FilePath") == -1 )
                return ArrayList<CvAttachment>();

            var ResultSoap = soapObject.getProperty(0) as SoapObject;
            var semTable = ResultSoap.getProperty(1) as SoapObject;
            var semTableAdapter = semTable.getProperty(0) as SoapObject;

            var intRowNum = semTableAdapter.getPropertyCount();
            // Every row of the data set becomes one attachment, whatever its table name.
            for (i in 0 until intRowNum){
                var  scSoapObject = semTableAdapter.getProperty(i) as SoapObject;
                var  bean = CvAttachment();

                bean.id = Common.toInt(getResult(scSoapObject, "id"), 0)
                bean.cvMainID = Common.toInt(getResult(scSoapObject, "cvMainID"), 0)
                bean.FilePath = getResult(scSoapObject, "FilePath")
                bean.FileName = getResult(scSoapObject, "FileName")
                // VerifyDate and AddDate are parsed with Common.toDate. The file path and name
                // stay as text.
                bean.VerifyDate = Common.toDate(getResult(scSoapObject, "VerifyDate"))
                bean.AddDate = Common.toDate(getResult(scSoapObject, "AddDate"))

                result1.add(bean);
            }
        }
        else {
            return null;
        }
        return result1;
    }



    /**
     * Looks up a region for a mobile number. The reply text is returned with anyType{} stripped,
     * or "" on failure.
     */
    fun GetIpMobilePlace(mobile: String): String {
        //根据手机号获得地区
        val htInput = HashMap<String, Any?>();
        htInput.put("mobile", mobile); // 用户手机号码

        val soapObject = this.GetWebServiceResult("GetIpMobilePlace", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return strResult;
    }

    /**
     * Asks for salary data for a region and job type. The text is returned with anyType{}
     * stripped, or "" when the call fails.
     */
    fun genSalaryJobString(regionId: String, jobTypeId: String): String {
        // 根据地区和职位分类编号获取薪资信息
        val htInput = HashMap<String, Any?>();
        htInput.put("RegionID", regionId); // 地区编号
        htInput.put("JobTypeID", jobTypeId); // 职位网站分类编号

        val soapObject = this.GetWebServiceResult("genSalaryJobString", htInput);
        var strResult = "";
        try {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }
        return strResult;
    }

    /**
     * Deletes one attachment by id. The stripped reply text is returned, or "" on failure.
     */
    fun deleteCvAttachment(attachmentID: String): String {
        // 删除附件
        val htInput = HashMap<String, Any?>();
        htInput.put("attachmentID", attachmentID);

        val soapObject = this.GetWebServiceResult("deleteCvAttachment", htInput);
        var strResult = "";
        try{
            if(soapObject == null)
                throw  NullPointerException();

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");
        }
        catch (ex : Exception){
            try {
                InsertErrorLog("1", ex.toString(), 0);
            }
            catch (ex: Exception){
            }
        }
        return strResult;

    }

    /**
     * Turns a SecondId into a job id. The id comes back as text, and "" is returned when the call
     * fails or the reply is empty.
     */
    fun GetJobIdBySecondId(secondId: String): String {
        // 根据SecondId获取岗位ID
        val htInput = HashMap<String, Any?>();
        htInput.put("SecondId", secondId);

        val soapObject = this.GetWebServiceResult("GetJobIdBySecondId", htInput);
        var strResult = "";

        try
        {
            if (soapObject == null) {
                throw NullPointerException();
            }

            strResult = soapObject.getPropertyAsString(0);
            strResult = strResult.replace("anyType{}", "");

        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }
        }

        return strResult;
    }

    /**
     * Sends a keyword and returns the reply text with anyType{} stripped, or "" on failure.
     */
    fun AjaxGetInfoByKeyWords(strKey:String):String{
        //根据关键词获取信息
        var htInput= HashMap<String,Any?>()
        htInput.put("strKey",strKey)

        var soapObject= GetWebServiceResult("AjaxGetInfoByKeyWords",htInput)
        var strResult:String=""

        try {
            if (soapObject == null) {
                throw NullPointerException()
            }
            strResult = soapObject.getPropertyAsString(0)
            strResult = strResult.replace("anyType{}", "")
        } catch (ex: Exception) {
            try {
                InsertErrorLog("1", ex.toString(), 0);
            } catch (e: Exception) {
            }

        }

        return strResult;
    }

    // pa1
    /** The rows of one table (Table, Table1 …) of a DataSet reply; empty when it has none. */
    private fun pa1Rows(soapObject: SoapObject, strTable: String): ArrayList<SoapObject> {
        // This reader checks the shape before each step. A result with fewer than two children, or
        // an empty second child, gives no rows rather than an exception, so callers need no marker
        // search.
        val rows = ArrayList<SoapObject>()
        val so0 = soapObject.getProperty(0) as SoapObject
        if (so0.propertyCount < 2) {
            return rows
        }
        val so1 = so0.getProperty(1) as SoapObject
        if (so1.propertyCount == 0) {
            return rows
        }
        val so2 = so1.getProperty(0) as SoapObject
        for (j in 0..(so2.propertyCount - 1)) {
            val pi = PropertyInfo()
            so2.getPropertyInfo(j, pi)
            // Only rows whose element name equals strTable are kept, in reply order. With rows
            // Table, Table and Table1, asking for "Table" gives the first two.
            if (strTable == pi.name) {
                rows.add(so2.getProperty(j) as SoapObject)
            }
        }
        return rows
    }

    /**
     * An empty or missing column gives null without calling Common.toDate. This lets beans tell
     * "no date" apart from a parsed one.
     */
    private fun pa1Date(soapObject: SoapObject, strKey: String): Date? {
        val str = getResult(soapObject, strKey)
        return if (str.length > 0) Common.toDate(str) else null
    }

    //我的订单
    fun GetPaOrderList(intPaMainID: Int, strCode: String): ArrayList<MyOrderBean>? {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        // A failed call returns null, while a reply with no Table rows gives an empty list.
        val soapObject = GetWebServiceResult("GetPaOrderList", htParams) ?: return null
        val orderList = ArrayList<MyOrderBean>()
        for (so3 in pa1Rows(soapObject, "Table")) {
            val i = MyOrderBean()
            // Order fields are kept as text, including ids and money. Only the four dates are
            // parsed, and each may be null.
            i.id = getResult(so3, "ID")
            i.paMainID = getResult(so3, "paMainID")
            i.cvMainID = getResult(so3, "CvMainID")
            i.cvName = getResult(so3, "CvName")
            i.dcPaOrderServiceID = getResult(so3, "DcPaOrderServiceID")
            i.serviceName = getResult(so3, "ServiceName")
            i.orderName = getResult(so3, "OrderName")
            i.orderType = getResult(so3, "OrderType")
            i.money = getResult(so3, "Money")
            i.discountMoney = getResult(so3, "DiscountMoney")
            i.orderStatus = getResult(so3, "OrderStatus")
            i.payMethod = getResult(so3, "PayMethod")
            i.tradeNo = getResult(so3, "TradeNo")
            i.beginDate = pa1Date(so3, "BeginDate")
            i.endDate = pa1Date(so3, "EndDate")
            i.receiveDate = pa1Date(so3, "ReceiveDate")
            i.addDate = pa1Date(so3, "AddDate")
            orderList.add(i)
        }
        return orderList
    }

    //确认订单：可置顶的简历(Table)和可用的代金券(Table1)
    fun GetPaOrderConfirm(intPaMainID: Int, strCode: String, strOrderService: String): PaConfirmOrderBean? {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("orderService", strOrderService)
        // A failed call returns null. Otherwise a bean is always built, even when both tables are
        // empty.
        val soapObject = GetWebServiceResult("GetPaOrderConfirm", htParams) ?: return null
        val cvList = ArrayList<CvMainInfo>()
        for (so3 in pa1Rows(soapObject, "Table")) {
            val i = CvMainInfo()
            i.id = getResult(so3, "ID")
            i.name = getResult(so3, "Name")
            // perfectType uses the Int overload with 0 as the fallback argument. The resume id
            // stays text.
            i.perfectType = getResult(so3, "PerfectType", 0)
            i.isIscvHidden = Common.toBoolean(getResult(so3, "IscvHidden"))
            cvList.add(i)
        }
        val discountList = ArrayList<DiscountInfo>()
        for (so3 in pa1Rows(soapObject, "Table1")) {
            val i = DiscountInfo()
            // Voucher ids and type are parsed with 0 as the fallback argument, while Money stays
            // text.
            i.id = getResult(so3, "ID", 0)
            i.paMainID = getResult(so3, "paMainID", 0)
            i.discountType = getResult(so3, "DiscountType", 0)
            i.money = getResult(so3, "Money")
            i.endDate = pa1Date(so3, "EndDate")
            i.addDate = pa1Date(so3, "AddDate")
            discountList.add(i)
        }
        val bean = PaConfirmOrderBean()
        // Both lists are set even when empty, so callers can read them without null checks.
        bean.setmCvMainInfo(cvList)
        bean.setmDiscountInfo(discountList)
        return bean
    }

    //提交订单：返回订单号和支付参数(微信各字段，支付宝的订单串在Sign)；失败时订单号为空
    fun CreatePaOrder(intPaMainID: Int, strCode: String, strCvMainID: String, strOrderType: String, strPayMoney: String,
                      intDiscountID: Int, intPayMethodID: Int, strMobileIP: String, strOrderID: String): OrderInfoBean {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("cvMainId", strCvMainID)
        htParams.put("orderType", strOrderType)
        htParams.put("payMoney", strPayMoney)
        htParams.put("discountId", intDiscountID)
        htParams.put("payMethodId", intPayMethodID)
        htParams.put("mobileIp", strMobileIP)
        htParams.put("orderId", strOrderID)
        val orderInfo = OrderInfoBean()
        // orderid starts as "". A failed call, or a reply without Table rows, returns it still
        // empty, which is how callers detect failure.
        orderInfo.orderid = ""
        val soapObject = GetWebServiceResult("CreatePaOrder", htParams) ?: return orderInfo
        // If Table sends several rows, the values of the last one remain. The payment fields keep
        // the bean's defaults when no row arrives.
        for (so3 in pa1Rows(soapObject, "Table")) {
            orderInfo.orderid = getResult(so3, "OrderID")
            orderInfo.appId = getResult(so3, "AppID")
            orderInfo.partnerId = getResult(so3, "PartnerID")
            orderInfo.prepayId = getResult(so3, "PrepayID")
            orderInfo.packageValue = getResult(so3, "Package")
            orderInfo.nonceStr = getResult(so3, "NonceStr")
            orderInfo.timeStamp = getResult(so3, "TimeStamp")
            orderInfo.sign = getResult(so3, "Sign")
        }
        return orderInfo
    }

    //订单是否已支付："1" 已支付
    fun CheckPaOrderPay(intPaMainID: Int, strCode: String, strOrderNum: String): String {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        htParams.put("orderNum", strOrderNum)
        // A failed call gives "". This method has no try block, so an exception while reading the
        // reply reaches the caller.
        val soapObject = GetWebServiceResult("CheckPaOrderPay", htParams) ?: return ""
        // anyType{} is stripped, so an empty reply reads as "" rather than as the placeholder.
        return soapObject.getPropertyAsString(0).replace("anyType{}", "")
    }

    //人才测评列表
    fun GetAssessTypeList(intPaMainID: Int, strCode: String): ArrayList<TalentAssessmentItem>? {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        // A failed call returns null, and a reply with no Table rows gives an empty list.
        val soapObject = GetWebServiceResult("GetAssessTypeList", htParams) ?: return null
        val list = ArrayList<TalentAssessmentItem>()
        for (so3 in pa1Rows(soapObject, "Table")) {
            val i = TalentAssessmentItem()
            // Every assessment field is kept as text, including the id, price and status flags.
            i.id = getResult(so3, "ID")
            i.name = getResult(so3, "Name")
            i.description = getResult(so3, "Description")
            i.price = getResult(so3, "Price")
            i.status = getResult(so3, "Status")
            i.hasTest = getResult(so3, "HasTest")
            i.oneMinuteFlag = getResult(so3, "OneMinuteFlag")
            i.indexImageUrl = getResult(so3, "IndexImageUrl")
            list.add(i)
        }
        return list
    }

    //企业邀请的测评
    fun GetPaAssessInviteList(intPaMainID: Int, strCode: String): ArrayList<AssessmentItem>? {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainId", intPaMainID)
        htParams.put("code", strCode)
        // Null for a failed call, otherwise one item per Table row.
        val soapObject = GetWebServiceResult("GetPaAssessInviteList", htParams) ?: return null
        val list = ArrayList<AssessmentItem>()
        for (so3 in pa1Rows(soapObject, "Table")) {
            val i = AssessmentItem()
            i.cpLogoUrl = getResult(so3, "LogoUrl")
            i.cpName = getResult(so3, "CpName")
            i.name = getResult(so3, "Name")
            // The start and end dates may be null when the columns are empty. The other fields
            // stay as text.
            i.startTime = pa1Date(so3, "BeginDate")
            i.endTime = pa1Date(so3, "EndDate")
            i.timeRemark = getResult(so3, "TimeRemark")
            i.statusText = getResult(so3, "StatusText")
            i.statusCode = getResult(so3, "Status")
            i.assessTypeId = getResult(so3, "AssessTypeID")
            i.cpInviteId = getResult(so3, "CpInviteID")
            i.testLogId = getResult(so3, "TestLogID")
            list.add(i)
        }
        return list
    }
    // pa2
    //删除投递记录
    fun deleteJobApply(intPaMainID: Int, Code: String, intApplyID: Int): Int {
        val htParams = HashMap<String, Any>()
        htParams.put("paMainID", intPaMainID)
        htParams.put("code", Code)
        htParams.put("applyID", intApplyID)
        val soapObject = GetWebServiceResult("DeleteJobApply", htParams)
        try {
            // A null reply throws on !!, and non-numeric text throws in parseInt. Both are logged
            // in the catch.
            return Integer.parseInt(soapObject!!.getPropertyAsString(0).toString())
        } catch (e: Exception) {
            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }
        }
        // The failure value here is 0, unlike the -11 returned by remindJobApply for the same
        // failures.
        return 0
    }
}
