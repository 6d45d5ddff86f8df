/*
 * A stateless singleton that gives the company screens one place to reach WebService. Every
 * function passes its arguments, in the order received, to exactly one WebService operation and
 * returns what that operation returns, with no caching or retry. Only login and register reshape
 * the answer: they wrap CpLoginInfo in LoginResult, and a null answer passes through as null. Many
 * functions are second names for the same operation, so changing one WebService signature touches
 * several members here.
 */
package com.zendaza.androidproject51rc.cp.request

import com.zendaza.androidproject51rc.cp.base.WebService
import com.zendaza.androidproject51rc.cp.bean.CpBasicInfo
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition
import com.zendaza.androidproject51rc.cp.bean.CpInterview
import com.zendaza.androidproject51rc.cp.bean.CpJobInfo
import com.zendaza.androidproject51rc.cp.bean.CpLoginInfo
import java.util.Date

/**
 * The company side's calls (cp/): each member runs the cp/base/WebService operation that does
 * that job. Logged-in calls take the account (CaMainID), the company (CpMainID) and the code
 * stored at login.
 */
object CpApi {

    /** Login and Register answer: CpLoginInfo under the names the login and register screens read. */
    class LoginResult(info: CpLoginInfo) {
        /**
         * Holds the login status from CpLoginInfo, even though it shares its name with the code
         * parameter of the calls below.
         */
        val code = info.loginStatus
        val message = info.limitReason
        /**
         * memberId and userId (below) both hold cpMainID, and caMainId and token both hold
         * caMainID; each is read once, when the LoginResult is built.
         */
        val memberId = info.cpMainID
        val caMainId = info.caMainID
        val consultantNo = info.consultID
        val date = info.addDate
        val dcProvince = info.dcProvince
        /**
         * Parsed from dcProvince: "32" gives 32, while an empty or non-numeric string gives 0
         * instead of throwing.
         */
        val siteId = info.dcProvince.toIntOrNull() ?: 0
        val reason = info.realNameLimitReason
        val accountName = info.cpName
        /**
         * companyName and the three fields after it come from CpLoginInfo's pay fields, while
         * accountName comes from cpName.
         */
        val companyName = info.payCpName
        val accountNo = info.payAccount
        val bank = info.payBankName
        val bankLineNo = info.payJoinNo
        // cp3a
        /** The register screen's names: the company (CpMainID) and its account (CaMainID). */
        val userId = info.cpMainID
        /**
         * Same value as caMainId above, so the two names can never disagree.
         */
        val token = info.caMainID
    }

    // 登录、注册
    fun login(userName: String, password: String, siteId: String, pushId: String) =
            WebService.Login(userName, password, siteId, pushId)?.let { LoginResult(it) }

    /**
     * As with login, a null answer from WebService stays null through ?.let, and any other answer
     * is wrapped in LoginResult.
     */
    fun register(userName: String, password: String, siteId: String, pushId: String, cpName: String, linkMan: String,
                 email: String, mobile: String, verifyCode: String, phone: String) =
            WebService.Register(userName, password, siteId, pushId, cpName, linkMan, email, mobile, verifyCode, phone)
                    ?.let { LoginResult(it) }

    /**
     * Takes no account id or code, so it can run before anyone is logged in.
     */
    fun sendSms(mobile: String, siteName: String) = WebService.GetCertifMobileCode(mobile, siteName)

    // 会员信息
    fun getMemberInfo(caMainId: Int, code: String) = WebService.GetCpMainInfo(caMainId, code)
    /**
     * Runs the same WebService.GetCpMainInfo call as getMemberInfo, under a second name.
     */
    fun loadCpMainInfo(caMainId: Int, code: String) = WebService.GetCpMainInfo(caMainId, code)

    /** Unseen applications, recommendations, interview replies and chats. */
    fun getApplyCounts(caMainId: Int, code: String) = WebService.getCpNoViewInfo(caMainId, code)
    /**
     * Second name for getApplyCounts; both run getCpNoViewInfo.
     */
    fun getNavigationCounts(caMainId: Int, code: String) = WebService.getCpNoViewInfo(caMainId, code)

    fun submitContact(caMainId: Int, code: String, name: String, mobile: String) =
            WebService.InsertCaContact(caMainId, code, name, mobile)

    /**
     * The logged-in counterpart of sendSms: it takes the same mobile and site name, plus the
     * account and code.
     */
    fun sendVerifyCode(caMainId: Int, code: String, mobile: String, siteName: String) =
            WebService.getMobileVerifyCode(caMainId, code, mobile, siteName)

    fun bindMobile(caMainId: Int, cpMainId: Int, code: String, mobile: String, verifyCode: String, mobileHidden: Int) =
            WebService.updateMobileVerify(caMainId, cpMainId, code, mobile, verifyCode, mobileHidden)

    fun uploadPushId(caMainId: Int, pushId: String, code: String) = WebService.deleteCaIOSBind(caMainId, pushId, code)

    // 职位
    fun getJobList(caMainId: Int, code: String, page: Int, jobStatus: Int) =
            WebService.getCpJobList(caMainId, code, page, jobStatus)

    /**
     * Needs both caMainId and cpMainId, unlike getJobList, which takes only the account.
     */
    fun getJobDetail(caMainId: Int, cpMainId: Int, code: String, jobId: Int) =
            WebService.getJobInfoByJobID(caMainId, cpMainId, code, jobId)

    /**
     * The signature takes no ids or code, so only what jobInfo carries reaches WebService.
     */
    fun saveJob(jobInfo: CpJobInfo) = WebService.saveJobInfo(jobInfo)
    /**
     * The same template call also serves getWelfareList further down.
     */
    fun getJobTemplates(caMainId: Int, code: String) = WebService.getJobTemplateList(caMainId, code)
    /**
     * Fetches templates for one job type (dcJobTypeId) rather than the company's whole list.
     */
    fun getDemandResponsibility(caMainId: Int, code: String, dcJobTypeId: Int) =
            WebService.getJobTemplateByDcJobType(caMainId, code, dcJobTypeId)

    fun getRemainRefreshNum(caMainId: Int, cpMainId: Int, code: String, jobId: Int) =
            WebService.getCpRefreshNum(caMainId, cpMainId, code, jobId)

    fun refreshJob(caMainId: Int, cpMainId: Int, code: String, jobId: Int) =
            WebService.refreshJob(caMainId, cpMainId, code, jobId)

    /**
     * Takes no job id and puts code before cpMainId, unlike the per-job calls around it.
     */
    fun updateRefreshTime(caMainId: Int, code: String, cpMainId: Int) =
            WebService.refreshJobOneKey(caMainId, code, cpMainId)

    /**
     * issueDate is forwarded as a java.util.Date, with no formatting at this layer.
     */
    fun issueJob(caMainId: Int, cpMainId: Int, code: String, jobId: Int, issueDate: Date) =
            WebService.issueJob(caMainId, cpMainId, code, jobId, issueDate)

    /**
     * Named stopPlan here, but it runs WebService.stopJob for the one job.
     */
    fun stopPlan(caMainId: Int, cpMainId: Int, code: String, jobId: Int) =
            WebService.stopJob(caMainId, cpMainId, code, jobId)

    /**
     * Takes no cpMainId, unlike stopPlan and issueJob.
     */
    fun deleteJob(caMainId: Int, code: String, jobId: Int) = WebService.deleteJob(caMainId, code, jobId)

    /**
     * Needs no login: only the address text is sent.
     */
    fun queryRegion(address: String) = WebService.getRegionInfoByAddress(address)

    // 简历
    fun fetchCvList(caMainId: Int, code: String, page: Int, jobId: Int) =
            WebService.getCpApplyCvList(caMainId, code, page, jobId)

    fun getDownloadList(caMainId: Int, code: String, page: Int) = WebService.getCpDownCvList(caMainId, code, page)
    fun getFavoriteList(caMainId: Int, code: String, page: Int) = WebService.getCpFavourCvList(caMainId, code, page)
    /**
     * Despite its general name, returns a page of the recommended CV list.
     */
    fun loadPage(caMainId: Int, code: String, page: Int) = WebService.getCpRecommendCvList(caMainId, code, page)

    /** The company's jobs as search conditions. */
    fun getDictionaries(caMainId: Int, code: String) = WebService.getCpJobListByCvSearch(caMainId, code)
    /**
     * Runs the same getCpJobListByCvSearch call as getDictionaries; loadCvList and fetchNotices
     * below run it too.
     */
    fun loadDictionaries(caMainId: Int, code: String) = WebService.getCpJobListByCvSearch(caMainId, code)
    fun getRmPlaces(caMainId: Int, code: String, regionId: Int) = WebService.getCpRmPlaceList(caMainId, code, regionId)

    /**
     * Both searches take one CpCvSearchCondition, but searchJobFair sends it to the Rm list call
     * instead.
     */
    fun searchResume(condition: CpCvSearchCondition) = WebService.getCpSearchCvResultList(condition)
    fun searchJobFair(condition: CpCvSearchCondition) = WebService.getCpRmCvResultList(condition)

    fun getCvDetail(caMainId: Int, code: String, cpMainId: Int, cvMainId: Int, jobId: Int) =
            WebService.getCvInfo(caMainId, code, cpMainId, cvMainId, jobId)

    /**
     * Runs the same getCvInfo call as getCvDetail.
     */
    fun loadCvDetail(caMainId: Int, code: String, cpMainId: Int, cvMainId: Int, jobId: Int) =
            WebService.getCvInfo(caMainId, code, cpMainId, cvMainId, jobId)

    /** Favourite a CV (for a job). */
    fun favorCv(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int, jobId: Int) =
            WebService.insertCvFavourate(caMainId, cpMainId, code, cvMainId, jobId)

    /**
     * Runs the same insertCvFavourate call as favorCv.
     */
    fun collectCv(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int, jobId: Int) =
            WebService.insertCvFavourate(caMainId, cpMainId, code, cvMainId, jobId)

    /** Invite a job seeker to apply for a job. */
    fun inviteCv(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int, jobId: Int) =
            WebService.insertCvIntention(caMainId, cpMainId, code, cvMainId, jobId)

    /**
     * Runs the same insertCvIntention call as inviteCv.
     */
    fun sendInvite(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int, jobId: Int) =
            WebService.insertCvIntention(caMainId, cpMainId, code, cvMainId, jobId)

    /** The contact of a CV (downloads it against the quota). */
    fun downloadCv(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int) =
            WebService.getCvContact(caMainId, cpMainId, code, cvMainId)

    /**
     * Runs getCvContact with the same arguments as downloadCv, so it has the same effect.
     */
    fun checkQuota(caMainId: Int, cpMainId: Int, code: String, cvMainId: Int) =
            WebService.getCvContact(caMainId, cpMainId, code, cvMainId)

    // 面试、邀请
    fun fetchInterviews(caMainId: Int, code: String, page: Int) = WebService.getCpInterviewList(caMainId, code, page)
    fun getInviteList(caMainId: Int, code: String, page: Int) = WebService.getCpInviteList(caMainId, code, page)
    fun getInterviewInfo(caMainId: Int, code: String, interviewId: Int) =
            WebService.getCpInterviewDetail(caMainId, code, interviewId)

    /**
     * result is forwarded as given, and this layer does not check its range.
     */
    fun submitReply(caMainId: Int, code: String, interviewId: Int, result: Int) =
            WebService.UpdateCpInterviewReply(caMainId, code, interviewId, result)

    /**
     * The argument order differs here: inviteId comes before cpMainId, which is last.
     */
    fun deleteInvite(caMainId: Int, code: String, inviteId: Int, cpMainId: Int) =
            WebService.DeleteCpIntention(caMainId, code, inviteId, cpMainId)

    /**
     * Here code is the last argument, after cvMainId.
     */
    fun getInterviewSendInfo(caMainId: Int, cpMainId: Int, cvMainId: Int, code: String) =
            WebService.getCpInterviewSend(caMainId, cpMainId, cvMainId, code)

    fun sendInterview(interview: CpInterview) = WebService.saveInterviewSend(interview)

    // 在线沟通
    fun getChatList(caMainId: Int, code: String) = WebService.GetChatOnlineList(caMainId, code)
    /**
     * code goes last here, after msgType and jobId. Swapping the Int arguments still compiles but
     * sends the wrong values.
     */
    fun sendChatMessage(caMainId: Int, cvMainId: Int, message: String, msgType: Int, jobId: Int, code: String) =
            WebService.SendMessage(caMainId, cvMainId, message, msgType, jobId, code)

    // 企业信息、Logo、环境照片
    fun getBasicInfo(caMainId: Int, code: String) = WebService.getCpBasicInfo(caMainId, code)
    /**
     * Runs the same getCpBasicInfo call as getBasicInfo.
     */
    fun loadCpBasicInfo(caMainId: Int, code: String) = WebService.getCpBasicInfo(caMainId, code)
    fun saveCpBasicInfo(basicInfo: CpBasicInfo) = WebService.saveCpBasicInfo(basicInfo)

    fun fetchLogo(caMainId: Int, code: String) = WebService.getCpLogo(caMainId, code)
    /**
     * Despite its name, runs getCpEnvironment rather than getCpLogo, and it also needs cpMainId.
     */
    fun getLogos(caMainId: Int, cpMainId: Int, code: String) = WebService.getCpEnvironment(caMainId, cpMainId, code)
    fun removeLogo(caMainId: Int, code: String, logoId: Int, imgType: Int) =
            WebService.delCpLogo(caMainId, code, logoId, imgType)

    /**
     * Runs the same delCpLogo call as removeLogo, and imgType is forwarded unchanged.
     */
    fun deleteCpLogo(caMainId: Int, code: String, logoId: Int, imgType: Int) =
            WebService.delCpLogo(caMainId, code, logoId, imgType)

    // 账号
    fun getAccountList(caMainId: Int, code: String) = WebService.getCpAccountList(caMainId, code)
    fun changeAccountStatus(caMainId: Int, code: String, id: Int) = WebService.changeAccountStatus(caMainId, code, id)
    fun resetUserName(caMainId: Int, code: String, password: String, userName: String, id: Int) =
            WebService.modifyAccountUserName(caMainId, code, password, userName, id)

    fun resetPassword(caMainId: Int, code: String, password: String, newPassword: String, id: Int) =
            WebService.modifyAccountPassword(caMainId, code, password, newPassword, id)

    /**
     * Unlike resetPassword, also needs cpMainId.
     */
    fun resetSafePassword(caMainId: Int, cpMainId: Int, code: String, password: String, newPassword: String, id: Int) =
            WebService.modifyAccountSafePassword(caMainId, cpMainId, code, password, newPassword, id)

    fun fetchCaQuota(caMainId: Int, cpMainId: Int, code: String, caOrderId: Int) =
            WebService.getCpCaQuota(caMainId, cpMainId, code, caOrderId)

    // cp1
    /** The average monthly pay of a region and main job type, for the job editor's salary hint. */
    fun getSalaryAverage(regionId: String, jobTypeId: String): String? = WebService.getSalaryAverage(regionId, jobTypeId)

    /** The company's job templates: a new job starts with the welfare they carry. */
    fun getWelfareList(caMainId: Int, code: String) = WebService.getJobTemplateList(caMainId, code)

    // cp2a
    fun getBrowseList(caMainId: Int, code: String, page: Int) = WebService.getCpJobViewLogCvList(caMainId, code, page)

    // cp2b
    /** The company's jobs, for the CV screen's invitation picker. */
    fun loadCvList(caMainId: Int, code: String) = WebService.getCpJobListByCvSearch(caMainId, code)

    // cp3a
    /** The company's jobs, offered in a chat to send as a job card. */
    fun fetchNotices(caMainId: Int, code: String) = WebService.getCpJobListByCvSearch(caMainId, code)
}
