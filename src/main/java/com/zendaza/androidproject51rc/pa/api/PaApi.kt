/*
 * An object of one-line forwarders: almost every function passes its arguments to a static
 * WebService call and returns the answer unchanged. A few change the answer: they turn a null list
 * into an empty one, a null company into a new CpAttention, or drop null jobs. The two order
 * builders unpack a request bean into the call's arguments and replace its null fields. The
 * dictionary searches query the local DbManager instead of the service. Several names lead to the
 * same call. The screens shown here call these functions inside doAsync.
 */
package com.zendaza.androidproject51rc.pa.api

import android.content.Context
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.pa.base.WebService
import com.zendaza.androidproject51rc.pa.bean.CpAttention
import com.zendaza.androidproject51rc.pa.bean.JobSearchCondition
import com.zendaza.androidproject51rc.pa.bean.OneMinuteCv
// pa1
import com.zendaza.androidproject51rc.bean.PayRequestBean
import com.zendaza.androidproject51rc.bean.PayTalentRequestBean

/**
 * The job seeker's calls of gen C (pa/ and cp/ import it): each member is the pa/base/WebService operation that does
 * that job, under the name its screen calls it by.
 */
object PaApi {
    /** The same object, under the names the Java screens and the company-info calls reach it by. */
    @JvmField val instance = this
    val CpInfoApi get() = this
    val cpInfoApi @JvmName("cpInfoApi") get() = this

    // Sign-in and registration
    fun login(userName: String, password: String, provinceId: String, jPushId: String) = WebService.Login(userName, password, provinceId, jPushId)
    fun loginByMobile(mobile: String, cerCode: String, provinceId: String, jPushId: String) = WebService.LoginMobile(mobile, cerCode, provinceId, jPushId)
    fun requestSmsCode(mobile: String, siteName: String) = WebService.GetPaMobileVerifyCodeLogin(mobile, siteName)
    fun checkMobile(mobile: String) = WebService.checkMobileIsVerify(mobile)
    fun sendVerifyCode(mobile: String, siteName: String) = WebService.GetMobileVerifyCode(mobile, siteName)
    fun register(userName: String, verifyCode: String, password: String, provinceId: Int, jPushId: String) = WebService.Register(userName, verifyCode, password, provinceId, jPushId)
    fun registerJPush(paMainId: Int, uniqueId: String, code: String) = WebService.DeletePaIOSBind(paMainId, uniqueId, code)
    fun getVersionInfo() = WebService.GetUpdateInfo()

    // The job seeker and the CVs
    fun getPaData(paMainId: Int, code: String) = WebService.GetPaInfo(paMainId, code)
    /**
     * The same call as getPaData; getUserInfo below makes it too.
     */
    fun fetchPaInfo(paMainId: Int, code: String) = WebService.GetPaInfo(paMainId, code)
    fun getPaCvList(paMainId: Int, code: String) = WebService.getPaCvList(paMainId, code)
    /**
     * The same call as getPaCvList.
     */
    fun getCvList(paMainId: Int, code: String) = WebService.getPaCvList(paMainId, code)
    fun getCvVisits(paMainId: Int, code: String) = WebService.getPaCvList(paMainId, code)
    fun getResumeList(paMainId: Int, code: String) = WebService.getCvListApply(paMainId, code)
    /**
     * The same call as getResumeList.
     */
    fun fetchCvList(paMainId: Int, code: String) = WebService.getCvListApply(paMainId, code)
    fun getCvStatus(paMainId: Int, code: String) = WebService.createResume(paMainId, code)
    fun getPaCvMainInfo(paMainId: Int, code: String, cvMainId: Int) = WebService.getCvMain(paMainId, code, cvMainId)
    /**
     * fetchCvMain, getPaCvMainInfo and loadCv all make the one getCvMain call.
     */
    fun fetchCvMain(paMainId: Int, code: String, cvMainId: Int) = WebService.getCvMain(paMainId, code, cvMainId)
    fun loadCv(paMainId: Int, code: String, cvMainId: Int) = WebService.getCvMain(paMainId, code, cvMainId)
    fun saveCvIntention(paMainId: Int, code: String, cvMain: CvMain) = WebService.savePaIntention(paMainId, code, cvMain)
    fun saveCv(oneMinuteCv: OneMinuteCv) = WebService.saveOneMinute(oneMinuteCv)
    fun saveCvInfo(paMainId: Int, code: String, mobile: String, siteName: String) = WebService.GetMobileCerCode(paMainId, code, mobile, siteName)
    fun getEduList(paMainId: Int, code: String, cvMainId: Int) = WebService.getEduList(paMainId, code, cvMainId)
    /**
     * Returns the service's Int unchanged; PaEduEditActivity treats a value above 0 as success, as
     * it does for deleteEducation.
     */
    fun saveEducation(paMainId: Int, code: String, cvEduInfo: CvEduInfo) = WebService.savePaEduInfo(paMainId, code, cvEduInfo)
    fun deleteEducation(paMainId: Int, code: String, cvEduInfoId: Int) = WebService.deletePaEduInfo(paMainId, code, cvEduInfoId)
    fun queryExpList(paMainId: Int, code: String, cvMainId: Int) = WebService.getExpList(paMainId, code, cvMainId)
    fun saveExperience(paMainId: Int, code: String, cvExpInfo: CvExpInfo) = WebService.savePaExpInfo(paMainId, code, cvExpInfo)
    fun deleteExperience(paMainId: Int, code: String, cvExpInfoId: Int) = WebService.deletePaExpInfo(paMainId, code, cvExpInfoId)
    fun updateCareerStatus(paMainId: Int, code: String, careerStatus: Int) = WebService.updatePaCareerStatus(paMainId, code, careerStatus)
    fun getCvVisitList(paMainId: Int, code: String, cvMainId: Int, page: Int) = WebService.getPaCvVisit(paMainId, code, cvMainId, page)
    fun fetchShields(paMainId: Int, code: String) = WebService.GetCvShield(paMainId, code)
    fun addShield(paMainId: Int, code: String, keyWord: String) = WebService.AddCvShield(paMainId, code, keyWord)
    fun deleteShield(paMainId: Int, code: String, keyWord: String) = WebService.DelCvShield(paMainId, code, keyWord)
    /**
     * A null answer becomes an empty ArrayList, so callers can loop without a null check.
     * getMajorIdByName keeps a null answer but sends "" for a null name.
     */
    fun searchMajorByName(name: String) = WebService.getMajorListByKeyword(name) ?: ArrayList()
    /** The majors the spoken name finds (ApplyMajorId takes the first). */
    fun getMajorIdByName(name: String?) = WebService.getMajorListByKeyword(name ?: "")
    fun getMobilePlace(mobile: String) = WebService.GetIpMobilePlace(mobile)
    fun getSalaryJob(regionId: String, jobTypeId: String) = WebService.genSalaryJobString(regionId, jobTypeId)

    // Jobs and companies
    fun getJobInfo(paMainId: Int, jobId: Int) = WebService.getJobInfo(paMainId, jobId)
    /**
     * Overloads that differ only in the id's type, Int or String; each passes the id to the
     * WebService call of the same type. getCpInfo below works the same way.
     */
    fun getJobInfo(paMainId: Int, jobId: String) = WebService.getJobInfo(paMainId, jobId)
    fun getIdsBySecondId(secondId: String) = WebService.GetJobIdBySecondId(secondId)
    fun getCpInfo(paMainId: Int, cpMainId: Int) = WebService.getCpInfo(paMainId, cpMainId)
    fun getCpInfo(paMainId: Int, cpMainId: String) = WebService.getCpInfo(paMainId, cpMainId)
    /**
     * A null answer becomes a new CpAttention, so callers always receive an object.
     */
    fun getCpDetail(paMainId: Int, code: String, cpMainId: Int) = WebService.getCpAttentionInfo(paMainId, code, cpMainId) ?: CpAttention()
    /**
     * A null list stays null through the safe call; otherwise the null entries are dropped while
     * copying into a new ArrayList.
     */
    fun getCpJobs(cpMainId: Int, page: Int) = WebService.getCpJobList(cpMainId, page)?.filterNotNullTo(ArrayList())
    fun searchJobs(condition: JobSearchCondition) = WebService.getJobListBySearch(condition)
    /**
     * A null answer becomes an empty ArrayList, as for getHotKeywords.
     */
    fun searchKeywords(keyWord: String, provinceId: String) = WebService.getSearchKeyword(keyWord) ?: ArrayList()
    fun getHotKeywords(subSiteId: Int) = WebService.getHotJobType(subSiteId) ?: ArrayList()
    fun addAttention(paMainId: Int, code: String, attentionId: Int, attentionType: Int) = WebService.insertAttention(paMainId, code, attentionId, attentionType)
    fun cancelAttention(paMainId: Int, code: String, id: Int) = WebService.deleteAttention(paMainId, code, id)
    /**
     * The same deleteAttention call as cancelAttention, keyed by the same id.
     */
    fun cancelJobCollect(paMainId: Int, code: String, id: Int) = WebService.deleteAttention(paMainId, code, id)
    fun applyJob(cvMainId: Int, paMainId: Int, code: String, jobIds: String, subSiteId: String) = WebService.insertJobApply(cvMainId, paMainId, code, jobIds, subSiteId)
    /**
     * The same insertJobApply call as applyJob, with the same argument order.
     */
    fun submitJobSelection(cvMainId: Int, paMainId: Int, code: String, jobIds: String, subSiteId: String) = WebService.insertJobApply(cvMainId, paMainId, code, jobIds, subSiteId)
    fun getUserInfo(paMainId: Int, code: String) = WebService.GetPaInfo(paMainId, code)
    /**
     * The arguments keep their order from this signature to SaveComplaints.
     */
    fun submitComplaint(jobId: String, why: String, userName: String, mobile: String, email: String, caMainId: Int, paMainId: Int, code: String) =
            WebService.SaveComplaints(jobId, why, userName, mobile, email, caMainId, paMainId, code)

    // The invitations tab
    fun getMainInvitData(paMainId: Int, code: String) = WebService.getPaInvitInfo(paMainId, code)
    fun getAppliedJobs(paMainId: Int, code: String, page: Int, status: Int) = WebService.getPaAppliedJob(paMainId, code, page, status)
    fun notifyEmployer(paMainId: Int, code: String, applyId: Int) = WebService.remindJobApply(paMainId, code, applyId)
    fun getInterviewList(paMainId: Int, code: String, page: Int) = WebService.getPaInterviewList(paMainId, code, page)
    fun replyInterview(interviewId: Int, reply: Int, message: String, paMainId: Int, code: String, provinceId: Int) = WebService.replyInterview(interviewId, reply, message, paMainId, code, provinceId)
    fun getInviteJobList(paMainId: Int, code: String, page: Int) = WebService.getPaInvitJob(paMainId, code, page)
    fun getJobList(paMainId: Int, code: String, page: Int) = WebService.getPaYourfood(paMainId, code, page)
    fun getCollectJobList(paMainId: Int, code: String, page: Int) = WebService.getPaAttentionJob(paMainId, code, page)
    fun gataincompanylist(paMainId: Int, code: String, page: Int) = WebService.getPaAttentionCp(paMainId, code, page)

    // Chat
    fun fetchChatList(paMainId: Int, code: String) = WebService.getPaChatList(paMainId, code)
    fun sendChatMessage(caMainId: Int, cvMainId: Int, message: String, msgType: Int, jobId: Int, paMainId: Int, code: String) =
            WebService.SendMessage(caMainId, cvMainId, message, msgType, jobId, paMainId, code)

    // pa1
    // Orders and talent assessment (every order stays unpaid: the service answers whether it was paid)
    fun getMyOrderList(paMainId: Int, code: String) = WebService.GetPaOrderList(paMainId, code)
    fun loadOrderDetail(paMainId: Int, code: String, orderService: String) = WebService.GetPaOrderConfirm(paMainId, code, orderService)
    /**
     * Each nullable field of the request is sent as "" when null. The PayTalentRequestBean
     * overload below sends "" for the CV id and the order id, and 0 for the discount.
     */
    fun createOrder(request: PayRequestBean) = WebService.CreatePaOrder(request.paMainId, request.code ?: "", request.cvmainId ?: "", request.orderType ?: "",
            request.payMoney ?: "", request.discountID, request.payMethodID, request.mobileIP ?: "", request.orderid ?: "")
    fun createOrder(request: PayTalentRequestBean) = WebService.CreatePaOrder(request.paMainId, request.code ?: "", "", request.orderType ?: "",
            request.payMoney ?: "", 0, request.payMethodID, request.mobileIP ?: "", "")
    /**
     * submitPayResult and queryPayResult make the same CheckPaOrderPay call.
     */
    fun submitPayResult(paMainId: Int, code: String, orderNum: String) = WebService.CheckPaOrderPay(paMainId, code, orderNum)
    fun queryPayResult(paMainId: Int, code: String, orderNum: String) = WebService.CheckPaOrderPay(paMainId, code, orderNum)
    /**
     * SelfAssessmentFragment keeps only the items of this list whose hasTest is "1".
     */
    fun getTalentAssessments(paMainId: Int, code: String) = WebService.GetAssessTypeList(paMainId, code)
    fun getAssessmentList(paMainId: Int, code: String) = WebService.GetPaAssessInviteList(paMainId, code)
    // pa2
    fun deleteAppliedJob(paMainId: Int, code: String, applyId: Int) = WebService.deleteJobApply(paMainId, code, applyId)
    /** The voice CV's answers looked up in the app's dictionary (regions, job types). */
    fun searchRegions(keyword: String) = dictionary().let { try { it.searchRegions(keyword) } finally { it.closeConnect() } }
    fun searchJobTypes(keyword: String) = dictionary().let { try { it.searchJobTypes(keyword) } finally { it.closeConnect() } }
    /**
     * The application Context comes from ActivityThread.currentApplication through reflection, so
     * the searches need no Context argument.
     */
    private fun dictionary() = DbManager(Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context)
}
