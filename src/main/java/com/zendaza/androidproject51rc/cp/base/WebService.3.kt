package com.zendaza.androidproject51rc.cp.base

import com.zendaza.androidproject51rc.base.Common
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpCvList
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * Wraps SOAP calls for the company side. Each method returns null when GetWebServiceResult gives
 * null, an empty list when the reply has no rows, and otherwise one entry per matching row.
 */
class WebService {
    //获取企业简历下载箱
    fun getCpDownCvList(intCaMainID: Int, strCode: String, intPageNo: Int): ArrayList<CpCvList>? {
        val arrayList = ArrayList<CpCvList>()

        // Keys are sent as the SOAP parameter names, so their spelling and case must match the
        // service operation exactly.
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
            // The third argument false makes this a case-sensitive search of the whole reply text.
            // If the field name is missing, the reply has no rows, and returning here avoids the
            // casts below, which assume the nested result shape.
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
                // Every child of the table is cast before its name is checked, so a child that is
                // not a SoapObject throws ClassCastException even if it would be skipped.
                val soItem: SoapObject = soTable.getProperty(i) as SoapObject
                // Only children named Table1 become entries here. Any other sibling is ignored.
                if (prop.getName() == "Table1") {
                    val entity = CpCvList()
                    entity.id = getResult(soItem, "ID", 0)
                    entity.jobID = getResult(soItem, "JobID", 0)
                    entity.paMainID = getResult(soItem, "paMainID", 0)
                    entity.cvMainID = getResult(soItem, "cvMainID", 0)
                    entity.jobName = getResult(soItem, "JobName")
                    entity.cvMatch = getResult(soItem, "cvMatch", 0)
                    entity.addDate = Common.toDate(getResult(soItem, "AddDate"))
                    // Removes every "$$##" from the name. For example, "Li$$##" becomes "Li".
                    entity.paName = getResult(soItem, "paName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    // Counts as verified whenever a date string is present. An empty or missing
                    // value gives false.
                    entity.mobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.online = Common.toBoolean(getResult(soItem, "IsOnline"))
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

        // Same rules as the download list: null means the call failed, and an empty list means no
        // paName appeared in the reply.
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
                    // This reply is read with the key adddate in lowercase, while the download
                    // list uses AddDate. Each spelling follows the operation it is used with.
                    entity.addDate = Common.toDate(getResult(soItem, "adddate"))
                    entity.paName = getResult(soItem, "paName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    entity.mobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.online = Common.toBoolean(getResult(soItem, "IsOnline"))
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
            // Recommendations are detected by MatchJobName rather than paName. This is because the
            // person's name arrives under JobName.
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
                // Recommendation rows are named Table, not Table1 as in the download and favourite
                // lists.
                if (prop.getName() == "Table") {
                    val entity = CpCvList()
                    entity.id = getResult(soItem, "ID", 0)
                    entity.jobID = getResult(soItem, "JobID", 0)
                    entity.paMainID = getResult(soItem, "paMainID", 0)
                    // cvMainID is filled from the same ID field as id, so both hold the same value
                    // for recommended rows.
                    entity.cvMainID = getResult(soItem, "ID", 0)
                    entity.jobName = getResult(soItem, "MatchJobName")
                    entity.cvMatch = getResult(soItem, "cvMatch", 0)
                    // JobRecommendDate is stored as addDate, so list screens show the
                    // recommendation time in the add-date slot.
                    entity.addDate = Common.toDate(getResult(soItem, "JobRecommendDate"))
                    entity.paName = getResult(soItem, "JobName").replace("$$##", "")
                    entity.relatedWorkYears = getResult(soItem, "RelatedWorkYears", 0)
                    entity.gender = Common.toBoolean(getResult(soItem, "Gender"))
                    entity.birthDay = getResult(soItem, "BirthDay")
                    entity.reply = getResult(soItem, "Reply", 0)
                    entity.degreeName = getResult(soItem, "DegreeName")
                    entity.livePlaceName = getResult(soItem, "LivePlaceName")
                    entity.paPhoto = getResult(soItem, "PaPhoto")
                    entity.mobileCer = getResult(soItem, "MobileVerifyDate").length > 0
                    entity.online = Common.toBoolean(getResult(soItem, "IsOnline"))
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
            // The presence of NeedNumber marks a non-empty reply, but only ID and Name are read
            // into each Dictionary.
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
                // Only rows named Table are converted to Dictionary entries. Other siblings are
                // skipped.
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
        val arrayList = ArrayList<Dictionary>()

        var htInput = HashMap<String, Any>()
        htInput["caMainID"] = intCaMainID
        htInput["Code"] = strCode
        // The region is sent as an Int under a parameter named strRegionID. The key must keep this
        // exact name.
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
                // This operation spells the identifier Id, unlike ID in the other lists, so the
                // key passed to getResult matches that spelling.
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


}
