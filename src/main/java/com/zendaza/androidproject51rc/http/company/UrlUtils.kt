/*
 * A singleton holds the relative request paths for the company-side HTTP endpoints, plus a base
 * address taken from RequestUrlUtil. Every path is a lateinit String with a private setter, and
 * each one is filled in the init block. Kotlin runs that block the first time the object is
 * touched, so any outside read sees a value already assigned. None of the paths carries a host
 * part, and REQUEST_URL is read here but never joined to them. Several names resolve to the
 * identical path, so the path string alone does not tell those requests apart.
 */
package com.zendaza.androidproject51rc.http.company

import com.zendaza.androidproject51rc.utils.RequestUrlUtil

object UrlUtils {

    /**
     * This is evaluated once, when the object is first initialized. If RequestUrlUtil.REQUEST_URL
     * could change later, this copy would not follow it.
     */
    val REQUEST_URL = RequestUrlUtil.REQUEST_URL

    /**
     * This holds exactly the same base as REQUEST_URL, read once at initialization, so the two
     * never differ here.
     */
    val HTML5_URL = REQUEST_URL

    /**
     * The private set restricts assignment to this object, and only the init block below assigns.
     * The lateinit lets the values be set in one block without initializers on each declaration.
     */
    lateinit var CPLOGIN: String private set
    lateinit var CPBASEINFO: String private set
    lateinit var CPINFO: String private set
    lateinit var CheckMobile: String private set
    lateinit var RequestSMSLoginCode: String private set
    lateinit var RequestSMSRegisterCode: String private set
    lateinit var RequestFindPwdSMSLoginCode: String private set
    lateinit var RequestVerifyCode: String private set
    lateinit var ResetPwd: String private set
    lateinit var GetCompany: String private set
    lateinit var GetJobName: String private set
    lateinit var Register: String private set
    lateinit var Priority: String private set
    lateinit var UpdateLoginPwd: String private set
    lateinit var MyCpOrder: String private set
    lateinit var SubmitCallBack: String private set
    lateinit var FeedBackRecord: String private set
    lateinit var VipOtherService: String private set
    lateinit var FACIOCN: String private set
    lateinit var CPLOGO: String private set
    lateinit var RequestUpdatePhoneCode: String private set
    lateinit var CpImages: String private set
    lateinit var SAVECPINFO: String private set
    lateinit var ORDERDETAIL: String private set
    lateinit var CPFKPZ: String private set
    lateinit var SENDCPSMS: String private set
    lateinit var SAVEBASEINFO: String private set
    lateinit var QRCODEURL: String private set
    lateinit var NOTIFYCALLBACK: String private set
    lateinit var DELETECP: String private set
    lateinit var CPCERT: String private set
    lateinit var CHECKZHIMACERT: String private set
    lateinit var CHECKWXPAY: String private set
    lateinit var REQUESTCPJOBS: String private set
    lateinit var JOBMANAGER: String private set
    lateinit var CPJOBDETAIL: String private set
    lateinit var CPJZJOBDETAIL: String private set
    lateinit var TEMPLETEINFO: String private set
    lateinit var REQUESTDESBYJOBTYPE: String private set
    lateinit var REQUESTJOBDETAIL: String private set
    lateinit var SMARTREFRESH: String private set
    lateinit var CPAPPLYCV: String private set
    lateinit var CPRECOMMENDCV: String private set
    lateinit var CPDOWNLOADCV: String private set
    lateinit var CPCOLLECTCV: String private set
    lateinit var CPVIEWMECV: String private set
    lateinit var CPJOBLIST: String private set
    lateinit var CVDETAIL: String private set
    lateinit var COMPANYCVDOWNLOAD: String private set
    lateinit var CPOMPANYCVAPPLY: String private set
    lateinit var CPOMPANYCVDOWNLOAD: String private set
    lateinit var CVBZPJ: String private set
    lateinit var INTERVIEW: String private set
    lateinit var CVSEARCH: String private set
    lateinit var CVWANTSEARCH: String private set
    lateinit var CVLXSEARCH: String private set
    lateinit var Invitation: String private set
    lateinit var Favorite: String private set
    lateinit var ChatOnline: String private set
    lateinit var Interview: String private set
    lateinit var InterviewInfo: String private set
    lateinit var GetCommonWordList: String private set
    lateinit var SaveMessageCYY: String private set
    lateinit var GetHistoryMessageList: String private set
    lateinit var ChatOnLine: String private set
    lateinit var ChatOrderHint: String private set
    lateinit var ShareTicket: String private set
    lateinit var MessageDelete: String private set
    lateinit var InterviewDate: String private set
    lateinit var XJHBAOMING: String private set
    lateinit var PartTimeData: String private set
    lateinit var CheckSameJobName: String private set
    lateinit var CpLogoList: String private set
    lateinit var REQUESTVIDEOUPLOAD: String private set
    lateinit var REQUESTVIDEOINVITELIST: String private set
    lateinit var SAVEVIDEO: String private set
    lateinit var REQUESTVIDEOLIST: String private set
    lateinit var SAVEEMPLOYERINFO: String private set
    lateinit var DEVELOPERINFO: String private set
    lateinit var REQUESTCPINTRODUCE: String private set
    lateinit var SAVESIGNATURE: String private set
    lateinit var REQUESTVIDEODETAILINFO: String private set
    lateinit var REQUESTEXAMPLEVIDEOLIST: String private set
    lateinit var REQUESTWEBSITEINFO: String private set
    lateinit var REQUESTAUTHENTION: String private set
    lateinit var REQUESTBINDPUSH: String private set
    lateinit var REQUESTUNBINDPUSH: String private set
    lateinit var EXITLOGIN: String private set

    /**
     * The paths all begin with a slash and hold no host, query or trailing slash.
     */
    init {

        CPLOGIN = "/Company/CaMain/Login"

        // "/Company/CaMain" is also assigned to UpdateLoginPwd and SAVEBASEINFO, and CPLOGIN,
        // Register and EXITLOGIN are subpaths of it. Changing it here leaves those other
        // properties unchanged.
        CPBASEINFO = "/Company/CaMain"

        CPINFO = "/Company/CpMain"

        CheckMobile = "/Company/GetPassword/CheckMobile"

        RequestSMSLoginCode = "/Company/CaMain/GetMobileLoginCode"

        RequestSMSRegisterCode = "/Company/CaMain/GetMobileRegCode"

        RequestFindPwdSMSLoginCode = "/Company/GetPassword/Send"

        RequestVerifyCode = "/Company/GetPassword/Verify"

        ResetPwd = "/Company/GetPassword/Reset"

        GetCompany = "/Library/GetCompany"

        GetJobName = "/Company/Job/GetJobName"

        Register = "/Company/CaMain/Register"

        Priority = "/Company/CpMain/Call"

        UpdateLoginPwd = "/Company/CaMain"

        MyCpOrder = "/Company/Order/GetList"

        // SubmitCallBack and FeedBackRecord receive the same path.
        SubmitCallBack = "/Company/Sys/Feedback"

        FeedBackRecord = "/Company/Sys/Feedback"

        VipOtherService = "/Company/Sys/MemberInfo"

        // "/Company/Image" is reused by CPLOGO, CpImages, DELETECP, SAVEVIDEO, REQUESTVIDEOLIST
        // and SAVEEMPLOYERINFO. Editing one property does not update the others.
        FACIOCN = "/Company/Image"

        CPLOGO = "/Company/Image"

        RequestUpdatePhoneCode = "/Company/CaMain/GetMobileCerCode"

        CpImages = "/Company/Image"

        SAVECPINFO = "/Company/CpMain"

        ORDERDETAIL = "/Company/Order"

        CPFKPZ = "/Company/Order/Remittance"

        SENDCPSMS = "/Company/Order/Sms"

        SAVEBASEINFO = "/Company/CaMain"

        QRCODEURL = "/Company/CaMain/GetBindTicket"

        NOTIFYCALLBACK = "/Company/Sys/Intention"

        DELETECP = "/Company/Image"

        CPCERT = "/Company/Certification"

        CHECKZHIMACERT = "/Company/Certification/CheckUserCert"

        CHECKWXPAY = "/Company/Certification/CheckWxPay"

        // The lowercase "/company/job/list" is also assigned to CPJOBLIST, while JOBMANAGER and
        // CPJOBDETAIL use the differently cased "/Company/Job". These strings are not equal, so
        // code comparing paths must not treat them as interchangeable.
        REQUESTCPJOBS = "/company/job/list"

        JOBMANAGER = "/Company/Job"

        CPJOBDETAIL = "/Company/Job"

        CPJZJOBDETAIL = "/company/job/Parttime"

        TEMPLETEINFO = "/Company/JobTemplate"

        REQUESTDESBYJOBTYPE = "/Company/Job/GetJobTypeTemplate"

        // This path and REQUESTCPINTRODUCE and REQUESTVIDEODETAILINFO sit under "/Personal" or
        // "/personal" rather than "/Company", although they live in this company object.
        REQUESTJOBDETAIL = "/Personal/Job"

        SMARTREFRESH = "/Company/JobRefresh"

        CPAPPLYCV = "/Company/JobApply"

        CPRECOMMENDCV = "/Company/CvMain/Recommend"

        // CPDOWNLOADCV, COMPANYCVDOWNLOAD and CPOMPANYCVDOWNLOAD all hold "/Company/Download".
        // Likewise, CPAPPLYCV and CPOMPANYCVAPPLY both hold "/Company/JobApply".
        CPDOWNLOADCV = "/Company/Download"

        CPCOLLECTCV = "/Company/Favorite"

        CPVIEWMECV = "/Company/JobViewLog"

        CPJOBLIST = "/company/job/list"

        CVDETAIL = "/Company/cvmain"

        COMPANYCVDOWNLOAD = "/Company/Download"

        CPOMPANYCVAPPLY = "/Company/JobApply"

        CPOMPANYCVDOWNLOAD = "/Company/Download"

        CVBZPJ = "/Company/CvMain/Remark"

        // "/company/interview" differs from Interview's "/Company/Interview" only in letter case.
        // InterviewDate extends the lowercase form.
        INTERVIEW = "/company/interview"

        CVSEARCH = "/Company/CvMain/Search"

        CVWANTSEARCH = "/Company/Job/JobTypeGuess"

        CVLXSEARCH = ""

        Invitation = "/Company/Invitation"

        Favorite = "/Company/Favorite"

        // ChatOnline, ChatOnLine and MessageDelete all receive "/ChatOnline". The names ChatOnline
        // and ChatOnLine differ only by the capital L, so a reference to either compiles.
        ChatOnline = "/ChatOnline"

        Interview = "/Company/Interview"

        InterviewInfo = "/Company/Interview/Single"

        GetCommonWordList = "/ChatOnline/QuickMsg"

        SaveMessageCYY = "/ChatOnline/QuickMsgSave"

        GetHistoryMessageList = "/ChatOnline/Log"

        ChatOnLine = "/ChatOnline"

        ChatOrderHint = "/ChatOnline/UpdateChatVideo"

        ShareTicket = "/Company/CvMain/ShareTicket"

        MessageDelete = "/ChatOnline"

        InterviewDate = "/company/interview/CalendarCount"

        XJHBAOMING = "/Company/Recruitment/Book"

        PartTimeData = "/json/GetParttimeJobType"

        CheckSameJobName = "/Company/Job/GetSameJob"

        CpLogoList = "/News/CpFamousLogo"

        REQUESTVIDEOUPLOAD = "/Company/Image/UploadVideo"

        REQUESTVIDEOINVITELIST = "/Company/Image/WantVideoList"

        SAVEVIDEO = "/Company/Image"

        REQUESTVIDEOLIST = "/Company/Image"

        SAVEEMPLOYERINFO = "/Company/Image"

        DEVELOPERINFO = "/Company/Course"

        REQUESTCPINTRODUCE = "/Personal/Job/Company"

        // SAVESIGNATURE uses the lowercase "/company/cpmain", which as a string is unequal to
        // CPINFO's "/Company/CpMain".
        SAVESIGNATURE = "/company/cpmain"

        REQUESTVIDEODETAILINFO = "/personal/job/VideoList"

        REQUESTEXAMPLEVIDEOLIST = "/Library/VideoDemo"

        REQUESTWEBSITEINFO = "/company/sys/Inform"

        REQUESTAUTHENTION = "/ChatOnline/ChatVideo"

        REQUESTBINDPUSH = "/Library/PushBind"

        REQUESTUNBINDPUSH = "/Library/PushUnBind"

        // Logout is a subpath of the same "/Company/CaMain" prefix used by CPLOGIN and Register,
        // so moving that prefix means editing all three strings.
        EXITLOGIN = "/Company/CaMain/Logout"
    }
}
