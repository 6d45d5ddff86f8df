package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.cp.bean.CpNoViewInfo
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

class WebService private constructor() {

    fun getCpNoViewInfo(caMainID: Int, strCode: String): CpNoViewInfo? {

        var objT: CpNoViewInfo? = null

        val webService = "GetCpNoViewInfo"

        val htInput = HashMap<String, Any>()
        htInput["caMainID"] = caMainID
        htInput["Code"] = strCode

        val objSingleResult = GetWebServiceResult(webService, htInput)

        if (objSingleResult != null) {

            val strResult = objSingleResult.toString()
            // A response without "RecommendCvCount" anywhere in its text still yields an empty
            // CpNoViewInfo. Null is returned only when the call gave no result at all.
            if (strResult.indexOf("RecommendCvCount") != -1) {
                objT = CpNoViewInfo()
                // Walk down the returned data set to the node holding its rows
                val soapChildDataTable = objSingleResult.getProperty(0) as SoapObject
                val soapDataNodeTable = soapChildDataTable.getProperty(1) as SoapObject
                val soapChildChildDataTable = soapDataNodeTable.getProperty(0) as SoapObject

                val soapObjectRow = soapChildChildDataTable

                val count = soapObjectRow.getPropertyCount()
                // With zero properties the range 0..-1 is empty, so no setter runs and every count
                // keeps its default.
                for (j in 0..count - 1) {
                    val objProInfo = PropertyInfo()
                    soapObjectRow.getPropertyInfo(j, objProInfo)

                    val objSoapValue1 = soapObjectRow.getProperty(j) as SoapObject
                    // Only children named "Table" are read. If several are present, each
                    // overwrites the counts, so the last one wins.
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
            // The !! turns a missing response into an exception. That lands in the catch below,
            // together with a missing property 0.
            strResult = objSingleResult!!.getPropertyAsString(0)
        } catch (ex: Exception) {
            try {
                // A failure while logging is swallowed so that it cannot replace the fallback
                // value set below.
                InsertErrorLog("1", ex.toString(), 0)
            } catch (ex1: Exception) {
            }

            // This method reports failure as "-101", while the other calls here fall back to "".
            strResult = "-101"
        }

        return strResult
    }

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

            // An empty string stands for failure, whether the call returned nothing or the result
            // could not be read.
            strResult = ""
        }

        return strResult
    }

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
            // Without "dcJobTypeID" in the response text, or with no response at all, the result
            // stays "".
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
                        // The two fields are joined with '#', e.g. "A" and "B" give "A#B". If
                        // several "Table" rows come back, only the last is kept.
                        strResult = getResult(objSoapValue1, "Responsibility") + "#" + getResult(objSoapValue1, "Demand")

                    }
                }
            }
        }

        return strResult
    }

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

    fun UploadChatFile(strStream: String, intPaMainID: Int, strCode: String, intSubsiteID: Int): String {

        var strResult = ""

        val webService = "UploadChatFile"

        val htInput = HashMap<String, Any>()
        // The stream is passed through unchanged as a string parameter.
        htInput["stream"] = strStream
        // The caller's intPaMainID is sent under "caMainID", and this call spells its key "code"
        // rather than "Code". Keys are sent exactly as written.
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

    companion object {
        private var objWebService: WebService? = null

        /**
         * The instance is created on first access. The private constructor means callers can only
         * go through this property.
         */
        val instance: WebService
            get() {
                if (objWebService == null) {
                    objWebService = WebService()
                }
                return objWebService!!
            }
    }

}
