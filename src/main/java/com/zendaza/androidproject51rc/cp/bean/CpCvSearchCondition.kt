package com.zendaza.androidproject51rc.cp.bean

import java.io.Serializable

/**
 * <p>描述：人才搜索条件</p>
 */
class CpCvSearchCondition(val searchType:Int) :Serializable {
    /**
     * 职位ID
     */
    var jobID = 0
    var cpMainID = 0
    var caMainID = 0
    var id: Int = 0
    /**
     * String criteria default to empty, never null.
     */
    var name= ""
    var strCode= ""
    var strKeyWord= ""
    /**
     * 当前居住地
     */
    var regionID= ""
    /**
     * 期望职能
     */
    var jobTypeID= ""
    /**
     * 最近居住地
     */
    var recentRegionID= ""
    var dcIndustryID= ""
    var dcLowerID= ""
    /**
     * 期望行业
     */
    var dcIndustryIDExpect= ""
    /**
     * 期望工作类型
     */
    var jobTypeIDExpect= ""
    var strCollege= ""
    var strMajorName= ""
    /**
     * 当前居住地区-居住ID
     */
    var accountPlace= ""
    /**
     * 年龄
     */
    var age= ""
    /**
     * 身高
     */
    var height= ""
    /**
     * 当前居住地区-移动区域ID
     */
    var mobilePlace= ""
    var sessionID= ""
    /**
     * Page numbering starts at 1, not 0.
     */
    var pageNo = 1
    /**
     * Held as a String here, while CpInterview keeps cvMainID as an Int.
     */
    var cvMainID = ""
    /**
     * 意向工资
     */
    var strSalary= ""
    /**
     * 工作年限
     */
    var strExperience= ""
    /**
     * 学历
     */
    var strEducation= ""
    /**
     * 外语语言
     */
    var strLanguage= ""
    /**
     * 行业
     */
    var strSubNodeNum= ""
    /**
     * 所学专业
     */
    var dcMajorID= ""
    var strGender= ""
    /**
     * 年毕业
     */
    var graduation= ""
    /**
     * 工作性质
     */
    var dcEmployType= ""
    /**
     * 最近居住地区
     */
    var dcRmPlaceID= ""

    // 一些数字常量
    val INT_CVSEARCHRESULT_REGION = 10001
    /**
     * These are instance members, not companion constants, so reading one needs an instance.
     */
    val INT_CVSEARCHRESULT_JOBTYPE = 10002
    val INT_CVSEARCHRESULT_RECENTREGION = 10003
    val INT_CVRMSEARCHRESULT_JOBTYPE = 10004
    val INT_CVSEARCHRESULT_RECENTINDUSTRY = 10005
    /**
     * Codes are not in declaration order: INDUSTRY takes 10007 and RECENTJOBTYPE 10006.
     */
    val INT_CVSEARCHRESULT_INDUSTRY = 10007
    val INT_CVSEARCHRESULT_RECENTJOBTYPE = 10006

    companion object {
        // The id the saved search histories were written with (computed while the field was not
        // static), so they still read.
        private const val serialVersionUID: Long = 5182591772192770616L
    }
}
