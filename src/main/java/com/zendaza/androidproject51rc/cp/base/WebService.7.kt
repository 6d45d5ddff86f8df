package com.zendaza.androidproject51rc.cp.base

import android.util.Log
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo
import com.zendaza.androidproject51rc.cp.bean.CpCaQuotaInfo
import com.zendaza.androidproject51rc.cp.bean.CpLogoInfo
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

// SOAP call wrappers that send messages, reply to applications, manage company logos,
// environments, quotas and account information, and parse their results.
class WebService {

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
        // Key spelling and case vary between methods (caMainId here, caMainID in others). Each
        // call passes its own names, so keep them as written rather than unifying them.
        var ht = HashMap<String, Any>()
        ht["caMainId"] = intCaMainID
        ht["cvMainId"] = intCvMainID
        ht["message"] = strMsg
        ht["messageType"] = intMsgType
        ht["jobId"] = jobID
        ht["code"] = strCode
        val so = GetWebServiceResult("SendMessage", ht)
        try {
            // so!! sits inside the try, so a null result lands in the catch just like a
            // non-numeric reply, and both yield -11.
            return Integer.parseInt(so!!.getPropertyAsString(0).toString())
        } catch (ex: Exception) {
            try {
                // Logging has its own try so a failure while recording the error cannot escape,
                // and the caller always gets the sentinel.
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
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["applyID"] = applyID
        ht["intReply"] = intReply
        val so = GetWebServiceResult("ReplyApplyCv", ht)
        try {
            // Same null handling as SendMessage, but any failure maps to the string "-101" instead
            // of a number.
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
        val ht = HashMap<String, Any>()
        ht["caMainId"] = caMainID
        ht["code"] = Code
        Log.e("caMainID", caMainID.toString())
        val so = GetWebServiceResult("GetCpLogo", ht)
        if (so != null) {
            val s1 = so.toString()
            var iind = s1.indexOf("cpMainID")
            // The whole response text is searched for "cpMainID". If it is absent there are no
            // rows and an empty CpLogoInfo is returned. Null comes back only when no result
            // arrived at all, so callers can tell the two apart.
            if (iind == -1) {
                return CpLogoInfo()
            } else {
                val cp = CpLogoInfo()
                // Rows sit three levels down: the first property, its second child, then that
                // child's first child. Each child of DS is one row, named after the table it
                // belongs to.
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
                            // If several dtLogo rows arrive, each one overwrites these fields, so
                            // the last row wins.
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
        val ht = HashMap<String, Any>()
        ht["caMainId"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["code"] = Code
        val so = GetWebServiceResult("GetCpEnvironment", ht)
        if (so != null) {
            val s1 = so.toString()
            val iind = s1.indexOf("cpMainID")
            // An empty list, not null, is returned when the text has no "cpMainID". Null is
            // returned only when no result came back.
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
                            // One CpLogoInfo is built per dtCpEnvironment row, in response order,
                            // and rows of any other table are skipped.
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
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["cpMainID"] = cpMainID
        ht["Code"] = Code
        ht["intCaOrderID"] = intCaOrderID
        val so = GetWebServiceResult("GetCpCaQuota", ht)
        if (so != null) {
            val s1 = so.toString()
            val iind = s1.indexOf("cpMainID")
            // Without "cpMainID" in the text, a fresh CpCaQuotaInfo is returned and neither list
            // is assigned. Null means no result came back.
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
                            // "Table" carries the order's quota in one row. A repeated row would
                            // overwrite these values, while "Table1" rows are collected one per
                            // account.
                            cp.caOrderID = getResult(obj, "ID", 0)
                            cp.intActiveQuota = getResult(obj, "ActiveQuota", 0)
                            cp.intRemainQuota = getResult(obj, "RemainQuota", 0)
                        }
                        "Table1" -> {
                            val ct = CpAccountInfo()
                            ct.userName = getResult(obj, "Username")
                            ct.name = getResult(obj, "name")
                            ct.accountType = getResult(obj, "accountType", 0)
                            ct.isPaused = getResult(obj, "IsPause", false)
                            ct.intQuota = getResult(obj, "Quota", 0)
                            ct.intUsedQuota = getResult(obj, "UsedQuota", 0)
                            ct.isCvAllocate = getResult(obj, "isCvAllocate", false)
                            li.add(ct)
                        }
                        "dtOrderList" -> {
                            // The order ID serves both as key and as display text; for example, ID
                            // 42 becomes (42, "42").
                            val order = Dictionary(getResult(obj, "ID", 0), getResult(obj, "ID", 0).toString())
                            dicList.add(order)
                        }
                    }
                }
                // Both lists are assigned even when no matching rows arrived, so a matched
                // response always carries them, possibly empty.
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
        val ht = HashMap<String, Any>()
        ht["caMainID"] = caMainID
        ht["Code"] = Code
        ht["intCaMainID"] = intCaMainID
        val so = GetWebServiceResult("GetCpAccountInf", ht)
        if (so != null) {
            val s1 = so.toString()
            // The check looks for "cpMainID" even though no cpMainID field is read below. A reply
            // without that text is treated as empty and yields a blank CpAccountInfo.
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
                            // Flags become 1 for true and 0 for false, the same integer form that
                            // saveCpAccountInfo sends back.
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
        val ht = HashMap<String, Any>()
        // The keys sent here differ from the column names read in getCpAccountInfo (intNameHidden
        // against IsNameHide), so each side must keep its own names.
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
}
