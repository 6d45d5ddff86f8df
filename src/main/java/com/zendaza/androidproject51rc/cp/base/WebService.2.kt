package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.cp.bean.CpCvList
import com.zendaza.androidproject51rc.cp.bean.CpInterview
import com.zendaza.androidproject51rc.cp.bean.CpInvite
import com.zendaza.androidproject51rc.pa.bean.ChatListItem
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject
import java.util.Date

// This file holds one part of the WebService class: the methods that call the
// web service for the interview, invitation, chat and applicant-CV lists and
// map each returned SOAP table onto its bean. The members below are declared
// in the other parts and are used here:
//
// private fun GetWebServiceResult(strMethodName: String, htInput: HashMap<String, Any>): SoapObject?
// private fun InsertErrorLog(s: String, s1: String, i: Int)
// private fun getResult(soapObject: SoapObject, s: String): String
// private fun getResult(soapObject: SoapObject, s: String, intDefault: Int): Int
// private fun getResult(soapObject: SoapObject, s: String, boolDefault: Boolean): Boolean
// private fun getResult(soapObject: SoapObject, s: String, dateDefault: Date): Date
// private fun getResult(soapObject: SoapObject, s: String, dblDefault: Double): Double
class WebService {

    	/*
	  获取面试邀请列表
	 */

    fun getCpInterviewList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpInterview>? {
        // Returns null when the service gives no response, an empty list when the page has no
        // interview rows, and otherwise one CpInterview per "Table1" row, each carrying the total
        // from the "Table" row.
        val itemList = ArrayList<CpInterview>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        val soapObject = GetWebServiceResult("GetCpInterviewList", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            // A response without this column name anywhere in its text counts as "no rows" and
            // gives an empty list. Null is returned only when the service gave no response at all,
            // so callers can tell an empty page from a failure.
            if (result.indexOf("InterviewDate") == -1) {
                return ArrayList<CpInterview>()
            }
            // This walk assumes a fixed nesting: property 1 of the first child, then that object's
            // first child. A different shape throws ClassCastException or an index error, and this
            // method does not catch it.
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
                // Each "Table1" row copies column1, so this relies on the "Table" row coming
                // before the "Table1" rows in the response. If it came after, the earlier items
                // would keep a count of 0.
                if (tps.name == "Table") {
                    column1 = getResult(row, "Column1", 0)
                } else if (tps.name == "Table1") {
                    val data = CpInterview()
                    data.setInterviewCount(column1)
                    data.id = (getResult(row, "ID", 0))
                    data.jobID = (getResult(row, "JobID", 0))
                    data.jobName = (getResult(row, "JobName"))
                    data.interviewDate = (getResult(row, "InterviewDate"))
                    data.interviewPlace = (getResult(row, "InterviewPlace"))
                    data.linkMan = (getResult(row, "LinkMan"))
                    data.telPhone = (getResult(row, "Telephone"))
                    data.remark = (getResult(row, "Remark"))
                    data.addDate = (Common.toDate(getResult(row, "AddDate")))
                    data.reply = (getResult(row, "Reply", 0))
                    data.replyMessage = (getResult(row, "ReplyMessage"))
                    data.relatedWorkYears = (getResult(row, "RelatedWorkYears", 0))
                    data.gender = (Common.toBoolean(getResult(row, "Gender")))
                    // The "$$##" marker is removed from the name before it is stored.
                    data.paName = (getResult(row, "paName").replace("$$##", ""))
                    data.birthday = (getResult(row, "BirthDay"))
                    data.smsMsg = (getResult(row, "SmsMsg"))
                    data.degreeName = (getResult(row, "DegreeName"))
                    data.livePlaceName = (getResult(row, "LivePlaceName"))
                    data.jobRegionName = (getResult(row, "JobRegionName"))
                    data.jobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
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
        // Returns null on no response and an empty list when no row holds paName. Only "Table1"
        // rows are mapped, and no total count is read.
        val itemList = ArrayList<CpInvite>()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intPageNo"] = intPageNo
        val soapObject = GetWebServiceResult("GetCpInviteList", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            // The empty check looks for "paName", not a date column as the interview list does.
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
                    // A missing Reply defaults to -1 here, where the other lists use 0. A row
                    // without a reply therefore stays distinguishable from a reply of 0.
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
                    data.jobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
                    data.cvMatch = (getResult(row, "cvMatch", 0))
                    data.jobApply = (Common.toBoolean((getResult(row, "HasJobApply"))))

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
        // Returns null on no response, a blank CpInterview when no interview data comes back, and
        // otherwise the filled entry.
        val entData = CpInterview()
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        htInput["intInterviewID"] = intInterviewID
        val soapObject = GetWebServiceResult("GetCpInterviewDetail", htInput)
        if (soapObject != null) {
            val result = soapObject.toString()
            if (result.indexOf("InterviewDate") == -1) {
                // With no InterviewDate in the response, this returns a blank CpInterview, not
                // null. Null still means only that the service gave no response.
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
                    // Every "Table1" row overwrites the same entData, so if several rows arrive,
                    // the fields of the last one win.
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
                    entData.jobDelete = (Common.toBoolean(getResult(row, "IsJobDelete")))
                    var intResult = ""
                    var result1 = -1 //-1：待反馈，0：已回复不参加，1：已回复参加
                    intResult = getResult(row, "Result")
                    // An empty Result means no reply yet and leaves -1. Otherwise the flag maps to
                    // 1 (attending) or 0 (declined), so "" gives -1 and a value Common.toBoolean
                    // reads as true gives 1.
                    if (intResult.length> 0)
                    {
                        val bResult = Common.toBoolean(getResult(row, "Result"))
                        result1 = if (bResult) 1 else 0 //-1：待反馈，0：已回复不参加，1：已回复参加
                    }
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
        // Returns the integer the service sends back, or null when the call fails or the reply is
        // not a number.
        var result=0
        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode
        // The keys must match the service's parameter names exactly. This one carries an Int under
        // the "strInterviewID" name.
        htInput["strInterviewID"] = intInterviewID
        htInput["strResult"] = intResult
        val soapObject = GetWebServiceResult("UpdateCpInterviewReply", htInput)
        try {
            // A null response throws here through !!, and so does a reply that is not an integer.
            // Both are caught and become null, so null covers both failures.
            result = soapObject!!.getPropertyAsString(0).toInt()
        } catch (e: Exception) {
            try {

                // A failure while logging is swallowed, so the caller still gets null rather than
                // an exception.
                InsertErrorLog("1", e.toString(), 0)
            } catch (ei: Exception) {
            }

            return null
        }

        return result
    }

    fun DeleteCpIntention(caMainID: Int, strCode: String, intIntentionID: Int, cpMainID: Int): Int? {
        // Returns the integer the service sends back, or null when the call fails or the reply is
        // not a number. The failure is logged the same way as for the interview reply.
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
                // Chat rows come in "Table", and there is no separate count table, so every
                // "Table" row becomes an item.
                if (tps.name == "Table") {
                    val data = ChatListItem()
                    data.id=getResult(row, "ID", 0)
                    data.cvMainID=getResult(row, "cvMainID", 0)
                    data.caMainID=getResult(row, "caMainID", 0)
                    data.name=getResult(row, "Name")
                    // HTML tags are stripped from the message before it is stored.
                    data.message= Common.delHTMLTag(getResult(row,"Message"))
                    data.lastSendDate= Common.toDate(getResult(row, "LastSendDate"))
                    data.noViewCount=getResult(row, "NoViewedNum",0)
                    data.online= Common.toBoolean(getResult(row, "OnlineStatus"))
                    data.photoUrl=getResult(row, "PhotoUrl")
                    data.paMainID=getResult(row, "paMainId",0)
                    // Gender is read through the Boolean overload of getResult with a default of
                    // false, unlike the other lists, which pass the text to Common.toBoolean.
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
        // Returns null on no response and an empty list when no row holds paName. Only "Table1"
        // rows become CpCvList items.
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
                    // remindDate is set only when the column text is non-empty; otherwise the bean
                    // keeps its own default. The Date overload falls back to the current time if
                    // the value cannot be read as a date.
                    if(getResult(row,"RemindDate").length>0)data.remindDate=getResult(row,
                            "RemindDate", Date())

                    // mobileCer is true whenever MobileVerifyDate has any text at all; the date
                    // itself is not kept.
                    data.mobileCer=getResult(row,"MobileVerifyDate").length>0
                    data.online=(Common.toBoolean(getResult(row, "IsOnline")))//是否在线简历
                    data.age=(getResult(row,"Age",0))//年龄
                    itemList.add(data)
                }
            }
        } else {//网络出错
            return null
        }

        return itemList
    }

}
