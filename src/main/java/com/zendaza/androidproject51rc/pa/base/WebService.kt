package com.zendaza.androidproject51rc.pa.base

import android.util.Log

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.bean.VersionInfo
import com.zendaza.androidproject51rc.pa.bean.PaData

import java.io.IOException
import java.util.Date

import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE
import org.xmlpull.v1.XmlPullParserException

object WebService {


    private val NAMESPACE = "http://www.jobsite.example/"
    private val URL = "https://webservice.jobsite.example/app3/appWebService.asmx"

    /**
     * This counter is shared by every call on this object, not kept per request. It is reset to 0
     * after a successful call or once retries run out.
     */
    private var intRetryTime: Int = 0

    private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, *>): SoapObject? {

        // The SOAPAction header is the namespace followed by the method name.
        val strSoapAction = NAMESPACE + strMethodName

        val rpc = SoapObject(NAMESPACE, strMethodName)

        //参数
        for (oneKey in htInput.keys) {
            rpc.addProperty(oneKey, htInput[oneKey])
        }

        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        envelope.bodyOut = rpc
        // Encodes the request the way an ASP.NET asmx service expects.
        envelope.dotNet = true
        envelope.setOutputSoapObject(rpc)

        val ht = HttpTransportSE(URL)
        ht.debug = true
        var newExceotion: SoapObject?

        try {
            ht.call(strSoapAction, envelope)
            // Reset on success so the next failure starts with a full 3 retries.
            intRetryTime = 0
        } catch (e: IOException) {
            Log.e("intRetryTime = 0", e.toString())

            //网络异常时间隔1秒重试，最多3次
            if (intRetryTime < 3) {
                try {
                    // Sleeps on the calling thread, so callers have to be off the UI thread
                    // already, as any network call here must be.
                    Thread.sleep(1000)
                } catch (e1: InterruptedException) {
                    e1.printStackTrace()
                }

                intRetryTime++

                return GetWebServiceResult(strMethodName, htInput)
            } else {
                // Retries are used up. Reset for later calls and report failure as null.
                intRetryTime = 0
                return null
            }
        } catch (e: XmlPullParserException) {
            Log.e("XmlPullParserException", e.toString())

            // A malformed response is not retried. Only IOException triggers a retry.
            return null
        }

        try {
            // Any body that is not a SoapObject, such as a fault, fails the cast and yields null.
            newExceotion = envelope.bodyIn as SoapObject
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            Log.e("newExceotion", envelope.bodyIn.toString())
            newExceotion = null
        }

        return newExceotion
    }

    private fun getResult(soapObject: SoapObject, strKey: String): String {
        val str = soapObject.getPropertySafelyAsString(strKey, "")
        // ksoap2 renders an empty element as "anyType{}". Stripping it makes an empty field read
        // as "".
        return str.replace("anyType{}", "")
    }

    private fun getResult(soapObject: SoapObject, strKey: String, intDefault: Int): Int {
        val str = soapObject.getPropertySafelyAsString(strKey, "")

        return Common.toInt(str, intDefault)
    }

    private fun getResult(soapObject: SoapObject, strKey: String, boolDefault: Boolean): Boolean {
        // The default is passed as text, so a missing key becomes "true" or "false" before
        // conversion.
        val str = soapObject.getPropertySafelyAsString(strKey, boolDefault.toString())

        return Common.toBoolean(str)
    }

    private fun getResult(soapObject: SoapObject, strKey: String, dateDefault: Date): Date {
        val str = soapObject.getPropertySafelyAsString(strKey, "")

        var retDate = dateDefault
        // An empty or missing value keeps dateDefault instead of parsing "".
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
        val hashList = HashMap<String, Any>()
        hashList["paMainID"] = paMainID
        hashList["stream"] = FileStream
        hashList["code"] = code

        val newExceotion = GetWebServiceResult("UploadPhoto", hashList)
        try {
            // The first property must parse as an Int. A null result or non-numeric text falls
            // through to -1.
            val retMsg = newExceotion!!.getPropertyAsString(0).toString().toInt()
            return retMsg
        } catch (e: Exception) {

            try {
                // Reporting the error is itself a network call with retries. Any failure there is
                // swallowed so the caller still gets -1.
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
        val version = VersionInfo()
        val newExceotion = GetWebServiceResult("GetVersionInfo", HashMap<String, Any>())
        if (newExceotion != null) {
            val str = newExceotion.toString()
            // Case-insensitive check that the response contains a record at all before walking the
            // nested path. No match returns null.
            val intNode = str.indexOf("Version", 0, false)
            if (intNode == -1) {
                return null
            } else {
                // Fixed path 0 → 1 → 0 → 0 down to the first record. A response of a different
                // shape throws ClassCastException to the caller.
                val soapObject1 = newExceotion.getProperty(0) as SoapObject
                val soapObject2 = soapObject1.getProperty(1) as SoapObject
                val soapObject3 = soapObject2.getProperty(0) as SoapObject
                val soapObject = soapObject3.getProperty(0) as SoapObject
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

        val newExceotion = GetWebServiceResult("GetSQLByVersion", hashList)
        try {
            val retMsg = newExceotion!!.getPropertyAsString(0).toString()
            return retMsg
        } catch (e: Exception) {

            // On failure the caller gets "" rather than an exception.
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
        val hashList = HashMap<String, Any?>()
        hashList["DeviceID"] = DeviceID
        hashList["Imei"] = Imei
        // appID is always sent as 1.
        hashList["appID"] = 1
        hashList["AccountID"] = intAccountID

        try {
            // The result is ignored. This is fire-and-forget, but it still blocks through any
            // retries.
            GetWebServiceResult("InsertAppRunLog", hashList)
        } catch (e: Exception) {

        }

    }

    /**
     * 上报app错误信息
     */
    fun InsertErrorLog(ErrorType: String, ErrorLog: String, intAccountID: Int) {
        val hashList = HashMap<String, Any>()
        // ProjectType is always "100" for errors reported from here.
        hashList["ProjectType"] = "100"
        hashList["ErrorType"] = ErrorType
        hashList["ErrorLog"] = ErrorLog
        hashList["AccountID"] = intAccountID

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
        var retMsg = ""
        val hashList = HashMap<String, Any>()
        hashList["userName"] = UserName
        hashList["passWord"] = Password
        hashList["provinceID"] = ProvinceID
        hashList["browser"] = "ismobile:Android"
        hashList["autoLogin"] = "0"
        hashList["jpushId"] = strJPushID

        val newExceotion = GetWebServiceResult("Login", hashList)
        try {
            // A null result or a missing first property lands in the catch, which logs with
            // account 0 and returns "".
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

    fun GetPaInfo(intPaMainID: Int, Code: String): PaData? {
        val paData = PaData()

        val hashList = HashMap<String, Any>()
        hashList["paMainID"] = intPaMainID
        hashList["code"] = Code
        val newExceotion = GetWebServiceResult("GetPaMain", hashList)
        if (newExceotion != null) {
            val str = newExceotion.toString()
            val intNode = str.indexOf("UserName", 0, false)
            if (intNode == -1) {
                // Reply without a user record gives an empty PaData. A null return means the call
                // itself failed.
                return PaData()
            } else {
                val soapObject1 = newExceotion.getProperty(0) as SoapObject
                val soapObject2 = soapObject1.getProperty(1) as SoapObject
                val soapObject3 = soapObject2.getProperty(0) as SoapObject
                val soapObject = soapObject3.getProperty(0) as SoapObject

                paData.photoProcessed = getResult(soapObject, "PhotoProcessed")
                // An empty name is shown as the greeting "您好".
                paData.name = if(getResult(soapObject, "Name").length == 0 )"您好" else getResult(soapObject, "Name")
                paData.userName = getResult(soapObject, "UserName")
                paData.mobile = getResult(soapObject, "Mobile")
                paData.mobileVerifyDate = getResult(soapObject, "MobileVerifyDate")
                // A missing or non-numeric status becomes 0.
                paData.dcCareerStatusID = Common.toInt(getResult(soapObject, "dcCareerStatus"),0)
                paData.isAppNotice = Common.toBoolean(getResult(soapObject, "IsAppNotice"))
                paData.gender = getResult(soapObject, "Gender")
                paData.birthDay = getResult(soapObject, "BirthDay")
                paData.isEmailNotice = Common.toBoolean(getResult(soapObject, "IsEmailNotice"))
                paData.isWeixinNotice = Common.toBoolean(getResult(soapObject, "IsWeixinNotice"))
                paData.email = getResult(soapObject, "Email")
                paData.isWeixinBind = Common.toBoolean(getResult(soapObject, "IsWeixinBind"))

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

        val newExceotion = GetWebServiceResult("GetMobileCerCode", hashList)
        try {
            val retMsg = newExceotion!!.getPropertyAsString(0).toString().toInt()
            return retMsg
        } catch (e: Exception) {

            try {
                InsertErrorLog("1", e.toString(), 0)
            } catch (e1: Exception) {
            }

            // -11 is this call's failure value, unlike -1 in UploadPhoto.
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
        // The number is passed through Common.enMobile before it is sent, not sent as entered.
        val enCode = Common.enMobile(strMobile)
        hashList["mobile"] = enCode
        hashList["subsitename"] = strSubsiteName

        val newExceotion = GetWebServiceResult("GetPaMobileVerifyCode", hashList)
        try {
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
        val enCode = Common.enMobile(strMobile)
        hashList["mobile"] = enCode

        val newExceotion = GetWebServiceResult("CheckIsPaMobileVerify", hashList)
        try {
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
        hashList["username"] = strUserName
        hashList["verifycode"] = strVerifyCode
        hashList["password"] = strPassword
        hashList["provinceid"] = intProvinceID
        hashList["registermod"] = "4"
        hashList["jpushId"] = strJpushID

        val newExceotion = GetWebServiceResult("Register", hashList)
        try {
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
}
