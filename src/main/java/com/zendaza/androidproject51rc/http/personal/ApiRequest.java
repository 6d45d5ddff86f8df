/*
 * Wraps each server endpoint the app calls in a static one-line method that builds the request URL
 * and hands it, with an optional body string and a typed callback, to OkHttpUtils. Nearly every
 * URL is the trimmed REQUEST_URL base followed by a trimmed endpoint path from UrlUtils.INSTANCE;
 * only requestSearchList takes its whole address from RequestUrlUtil instead. Read-style calls
 * append their string argument or a Page query to the URL and go through OkHttpUtils.get, while
 * write-style calls pass the string as a body to post, put or delete. No method keeps state or
 * returns a value, so results reach callers only through the ResultCallback, whose type argument
 * names the result the caller expects.
 */
package com.zendaza.androidproject51rc.http.personal;

import com.zendaza.androidproject51rc.bean.BindPhoneBean;
import com.zendaza.androidproject51rc.bean.CallsBean;
import com.zendaza.androidproject51rc.bean.CareerManagerBean;
import com.zendaza.androidproject51rc.bean.CheckedUserNameBean;
import com.zendaza.androidproject51rc.bean.CodeBean;
import com.zendaza.androidproject51rc.bean.FindPwdCodeBean;
import com.zendaza.androidproject51rc.bean.FindPwdYZCodeBean;
import com.zendaza.androidproject51rc.bean.LoginOrRegisterBean;
import com.zendaza.androidproject51rc.bean.OrderInfoBaseBean;
import com.zendaza.androidproject51rc.bean.PhoneNameBean;
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean;
import com.zendaza.androidproject51rc.company.bean.MsgCYYBean;
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean;
import com.zendaza.androidproject51rc.company.bean.SuccessBean;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.personal.bean.CpFamousBaseBean;
import com.zendaza.androidproject51rc.personal.bean.CvCreateTuiJianBaseBean;
import com.zendaza.androidproject51rc.personal.bean.CvViewBean;
import com.zendaza.androidproject51rc.personal.bean.DMListBean;
import com.zendaza.androidproject51rc.personal.bean.JobRecommendIndexBean;
import com.zendaza.androidproject51rc.personal.bean.KnoeleageDetailBean;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopBean;
import com.zendaza.androidproject51rc.personal.bean.WantSearchBean;
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobListBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobPartTimeBaseBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchBaseBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobSelectIndexBean;
import com.zendaza.androidproject51rc.personal.bean.job.SeekLinkBean;
import com.zendaza.androidproject51rc.personal.bean.job.SelectCVBeanList;
import com.zendaza.androidproject51rc.personal.bean.job.VersionInfoBean;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;

import java.util.ArrayList;

/**
 * Has no fields and no instance members, so nothing needs to be set up before a call, and any
 * order between calls is kept by the callers, not here.
 */
public class ApiRequest {

    /**
     * The province query is trimmed and appended right after the endpoint path with no separator,
     * so str must already hold whatever the URL needs at that point; a null str throws
     * NullPointerException from trim() before any request starts.
     */
    public static void getProvinceInfo(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // REQUEST_URL and the endpoint path are each trimmed before joining, so stray spaces at
        // their ends never reach the URL; nothing is inserted between them, so the slash between
        // base and path must already be in one of the two strings. Every method below repeats this
        // join except requestSearchList.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETPROVINCEINFO().trim() + str.trim(), resultCallback);
    }

    /**
     * The body string is passed to OkHttpUtils.post unchanged, so any encoding of it is the
     * caller's job.
     */
    public static void paPhoneLogin(String str, OkHttpUtils.ResultCallback<CodeBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETPAPHONELOGIN().trim(), resultCallback, str);
    }

    /**
     * Posts to the GETPAVERIFYCODE path, not the phone-login one above, and expects a
     * LoginOrRegisterBean, the same result type that personLogin and personRegister use.
     */
    public static void paVerifyCodeLogin(String str, OkHttpUtils.ResultCallback<LoginOrRegisterBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETPAVERIFYCODE().trim(), resultCallback, str);
    }

    /**
     * One of five calls that post a body and expect a CodeBean: this one, paPhoneLogin,
     * getMobileRegisterCode, getMobileBindCode and requestRZYZM; they differ only in the endpoint
     * path.
     */
    public static void getMobileLoginCode(String str, OkHttpUtils.ResultCallback<CodeBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETMOBILELOGINCODE().trim(), resultCallback, str);
    }

    /**
     * Posts to the PERSONLOGIN path; sharing LoginOrRegisterBean with paVerifyCodeLogin and
     * personRegister lets one result handler type serve all three.
     */
    public static void personLogin(String str, OkHttpUtils.ResultCallback<LoginOrRegisterBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPERSONLOGIN().trim(), resultCallback, str);
    }

    /**
     * Takes no argument, so the URL is exactly base plus the PAMAINDATA path and carries no
     * parameters of its own.
     */
    public static void requestPaMain(OkHttpUtils.ResultCallback<PaMainBean> resultCallback) {
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPAMAINDATA().trim(), resultCallback);
    }

    /**
     * Same post pattern as getMobileLoginCode, aimed at the GETMOBILEREGCODE path.
     */
    public static void getMobileRegisterCode(String str, OkHttpUtils.ResultCallback<CodeBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETMOBILEREGCODE().trim(), resultCallback, str);
    }

    /**
     * Same post pattern again, aimed at the GETMOBILEBINDCODE path.
     */
    public static void getMobileBindCode(String str, OkHttpUtils.ResultCallback<CodeBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGETMOBILEBINDCODE().trim(), resultCallback, str);
    }

    /**
     * Posts the body to PERSONREGISTER and returns the same LoginOrRegisterBean type as the login
     * calls.
     */
    public static void personRegister(String str, OkHttpUtils.ResultCallback<LoginOrRegisterBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPERSONREGISTER().trim(), resultCallback, str);
    }

    /**
     * The name to check travels in the post body rather than the URL, so it is neither trimmed nor
     * altered here.
     */
    public static void checkUserName(String str, OkHttpUtils.ResultCallback<CheckedUserNameBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCHECKUSERNAME().trim(), resultCallback, str);
    }

    /**
     * Like checkUserName, the value goes in the body; the reply is expected as a PhoneNameBean.
     */
    public static void checkMobileHasName(String str, OkHttpUtils.ResultCallback<PhoneNameBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCHECKMOBILEHASNAME().trim(), resultCallback, str);
    }

    //请求app忘记密码
    public static void requestFindPwdCode(String str, OkHttpUtils.ResultCallback<FindPwdCodeBean> resultCallback) {
        // Together with requestCheckedCode and requestFindPwd this posts to one of three paths,
        // REQUESTFINDPWDCODE, VERIFY and RESTEPWD; each call stands alone here, so any order
        // between the three is kept by the caller.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTFINDPWDCODE().trim(), resultCallback, str);
    }

    public static void requestCheckedCode(String str, OkHttpUtils.ResultCallback<FindPwdYZCodeBean> resultCallback) {
        // Expects a FindPwdYZCodeBean, a different result type from the FindPwdCodeBean of the
        // call before it.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getVERIFY().trim(), resultCallback, str);
    }

    public static void requestFindPwd(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Unlike the two calls before it, the reply is taken as a raw String rather than a bean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRESTEPWD().trim(), resultCallback, str);
    }

    public static void checkNeedBingPhone(String str, OkHttpUtils.ResultCallback<BindPhoneBean> resultCallback) {
        // checkNeedBingPhone and bindPhone post to different paths, CHECKTHIRDLOGIN and BINDPHONE,
        // but both expect a BindPhoneBean, so one handler type can serve both steps.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCHECKTHIRDLOGIN().trim(), resultCallback, str);
    }

    public static void bindPhone(String str, OkHttpUtils.ResultCallback<BindPhoneBean> resultCallback) {
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getBINDPHONE().trim(), resultCallback, str);
    }

    //修改密码
    public static void updatePwd(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Sent through OkHttpUtils.put rather than post; the body string is passed as the third
        // argument exactly as in the post calls.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPDATEPWD().trim(), resultCallback, str);
    }

    //修改姓名
    public static void updateUserName(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Another put with the body passed through as given, on the UPDATEUSERNAME path.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPDATEUSERNAME().trim(), resultCallback, str);
    }

    //加载简历列表
    public static void requestCvList(OkHttpUtils.ResultCallback<String> stringResultCallback) {
        // The URL has no parameters and the raw String reply is left for the caller to parse;
        // requestJobCvList below hits the same CVMAIN URL.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVMAIN().trim(), stringResultCallback);
    }

    //加载简历列表-网申专用
    public static void requestJobCvList(OkHttpUtils.ResultCallback<ArrayList<SelectCVBeanList>> stringResultCallback) {
        // Same CVMAIN URL and get as requestCvList; only the callback's type argument differs,
        // asking for an ArrayList<SelectCVBeanList> instead of a String, so turning the reply into
        // that list is left to OkHttpUtils.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVMAIN().trim(), stringResultCallback);
    }

    //认证验证码
    public static void requestRZYZM(String str, OkHttpUtils.ResultCallback<CodeBean> resultCallback) {
        // Posts to the RZYZM path and expects a CodeBean, like the login-code calls above.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRZYZM().trim(), resultCallback, str);
    }

    //绑定手机号
    public static void confirmUpdatePhone(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Uses put on the UPDATEPHONE path with the body passed through unchanged.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPDATEPHONE().trim(), resultCallback, str);
    }

    //微信头像昵称绑定
    public static void weChatBind(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // weChatBind and weChatUnBind are matching put calls to WECHATBIND and WECHATUNBIND; both
        // hand back the raw String reply.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getWECHATBIND().trim(), resultCallback, str);
    }

    //微信头像昵称绑定取消
    public static void weChatUnBind(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getWECHATUNBIND().trim(), resultCallback, str);
    }

    //请求委屈投诉记录
    public static void requestComplaintRecord(String str, OkHttpUtils.ResultCallback<String> stringResultCallback) {
        // Unlike getProvinceInfo, str is appended without trim(), so spaces at its ends reach the
        // URL unchanged; a null str becomes the text "null" through string concatenation instead
        // of throwing.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCOMPLAINTRECORD().trim() + str, stringResultCallback);
    }

    //提交办理意见
    public static void commitCallBack(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the body to CALLBACKINFO and returns the raw String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCALLBACKINFO().trim(), resultCallback, str);
    }

    //提交投诉
    public static void commitPlaint(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the body to PLAINT; the record list read by requestComplaintRecord uses a
        // different path.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPLAINT().trim(), resultCallback, str);
    }

    //切换app职位通知状态
    public static void yourFoodSwitch(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on YOURFOODSTATUS, with the body passed through as given.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getYOURFOODSTATUS().trim(), resultCallback, str);
    }

    //请求app申请进展
    public static void requestApplicationProgress(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // The page number is written as ?Page=n after the path, so page 2 gives base +
        // APPLICATIONPROGRESS + "?Page=2"; no range check is made, so 0 or negative values are
        // sent as they are.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getAPPLICATIONPROGRESS().trim() + "?Page=" + page, resultCallback);
    }

    public static void tiXingReply(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Shares the APPLICATIONPROGRESS path with requestApplicationProgress, but uses put with a
        // body and no Page query, so only the call kind and the body set it apart from the paged
        // read.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getAPPLICATIONPROGRESS().trim(), resultCallback, str);
    }

    //请求app面试数据
    public static void requestInterviewData(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Same paged pattern on INTERVIEWDATA: page 1 gives "?Page=1" after the path, with no
        // bounds check on page.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getINTERVIEWDATA().trim() + "?Page=" + page, resultCallback);
    }

    //面试回复
    public static void requestInterviewReply(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Pairs with requestInterviewData on the same INTERVIEWDATA path, using put with a body
        // instead of a paged get.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getINTERVIEWDATA().trim(), resultCallback, str);
    }

    //请求app约谈数据
    public static void requestInvitationData(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Paged get on INVITATIONDATA; page is concatenated as a decimal integer with no
        // validation.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getINVITATIONDATA().trim() + "?Page=" + page, resultCallback);
    }

    //请求app关注我的数据
    public static void requestAttentionMeData(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Paged get on ATTENTIONMEDATA, built the same way as the other Page queries.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getATTENTIONMEDATA().trim() + "?Page=" + page, resultCallback);
    }

    //请求app我关注的数据
    public static void requestAttentionCPData(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // ILOVEDATA serves two lists: AttentionType=1 here and AttentionType=2 in
        // requestCollectJob, so page 3 gives "?Page=3&AttentionType=1"; the Page parameter always
        // comes first.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getILOVEDATA().trim() + "?Page=" + page + "&AttentionType=1", resultCallback);
    }

    //请求app收藏职位
    public static void requestCollectJob(int page, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Identical to requestAttentionCPData except for the fixed AttentionType=2.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getILOVEDATA().trim() + "?Page=" + page + "&AttentionType=2", resultCallback);
    }

    //取消关注或收藏
    public static void cancelCollectOrAttentionData(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Deletes on the same ILOVEDATA path the two list reads use; the URL carries no
        // AttentionType, so anything that picks which list or item is meant must travel in the
        // body.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getILOVEDATA().trim(), resultCallback, str);
    }


    //请求简历详情页
    public static void requestCvInfoData(String id, OkHttpUtils.ResultCallback<CvViewBean> stringResultCallback) {
        // The resume id is appended as ?CvId=id without trimming or encoding; a null id yields
        // "?CvId=null" rather than an exception.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVDETAILDATA().trim() + "?CvId=" + id, stringResultCallback);
    }

    //保存简历基本信息
    public static void saveCVBaseInfo(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on CVBASEINFO with the body as given.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVBASEINFO().trim(), resultCallback, str);
    }

    //更新求职意向
    public static void updateCareer(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on CVCAREER; saveOrUpdateCareer further down posts to a different path,
        // CAREERTYPE.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVCAREER().trim(), resultCallback, str);
    }

    //提交头像
    public static void submitPhoto(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the body to the FACIOCN path and returns the raw String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFACIOCN().trim(), resultCallback, str);
    }

    //保存教育经历
    public static void SaveEducationInfo(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Resume sections are handled in save/delete pairs: each save goes through post and each
        // delete through delete, and every pair in this block uses two separate paths rather than
        // one shared URL.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEEDUCATIONINFO().trim(), resultCallback, str);
    }

    //删除教育经历
    public static void DeleteEducationInfo(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Removal goes through OkHttpUtils.delete with what to remove carried in the body, as in
        // every delete call here.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETEEDUCATION().trim(), resultCallback, str);
    }

    //保存工作经历
    public static void SaveWorkExp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on SAVEWORKEXP, the save half of the work-experience pair.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEWORKEXP().trim(), resultCallback, str);
    }

    //删除工作经历
    public static void DeleteWorkExpInfo(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETEWORKEXP, the removal half of that pair.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETEWORKEXP().trim(), resultCallback, str);
    }

    //保存语言能力
    public static void SaveLanuageAbility(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on SAVELANUAGEABILITY; getter names are used exactly as UrlUtils spells them.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVELANUAGEABILITY().trim(), resultCallback, str);
    }

    //删除语言能力
    public static void DELETELANUAGEABILITY(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETELANUAGEABILITY with the body passed through.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETELANUAGEABILITY().trim(), resultCallback, str);
    }


    //保存培训经历
    public static void SaveTrainingExp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on SAVETRAININGEXP.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVETRAININGEXP().trim(), resultCallback, str);
    }

    //删除培训经历
    public static void DeleteTrainingExp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETETRAININGEXP.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETETRAININGEXP().trim(), resultCallback, str);
    }

    //保存项目经历
    public static void SaveProjectExp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on SAVEPROJECTEXP.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEPROJECTEXP().trim(), resultCallback, str);
    }

    //删除项目经历
    public static void DeleteProjectExp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETEPROJECTEXP.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETEPROJECTEXP().trim(), resultCallback, str);
    }

    //保存证书
    public static void SaveCertificate(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on SAVECERTIFICATE.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVECERTIFICATE().trim(), resultCallback, str);
    }

    //删除证书
    public static void DeleteCertificate(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETECERTIFICATE.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETECERTIFICATE().trim(), resultCallback, str);
    }


    //提交附件
    public static void submitAttachment(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the caller-built body to UPLOADATTACHMENT; any file content must already be inside
        // that string, since only a String is passed on.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPLOADATTACHMENT().trim(), resultCallback, str);
    }

    //请求简历ID
    public static void requestCreateCvMainID(OkHttpUtils.ResultCallback<String> stringResultCallback) {
        // Posts an empty string as the body because the method takes no argument; whatever the
        // server sends back arrives in the raw String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCVMAINID().trim(), stringResultCallback, "");
    }

    //提交创建简历
    public static void CreateCV(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the body to CREATECV and returns the raw String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCREATECV().trim(), resultCallback, str);
    }

    //删除简历
    public static void DeleteCv(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETECV; attachment resumes are removed through DeleteAttach on a separate
        // path.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETECV().trim(), resultCallback, str);
    }

    //删除附件简历
    public static void DeleteAttach(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on DELETEATTACH with the body passed through.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETEATTACH().trim(), resultCallback, str);
    }

    //更新求职状态
    public static void UpdateWorkStatus(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on UPDATEWORKSTATUS.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPDATEWORKSTATUS().trim(), resultCallback, str);
    }

    //更新隐私状态
    public static void UpdateCvPrivacy(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on UPDATECVPRIVACY.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUPDATECVPRIVACY().trim(), resultCallback, str);
    }

    //查询屏蔽cp
    public static void RequestSearchCpData(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // The query is trimmed before it is appended to REQUESTPRIVACYCPLIST, so a null str throws
        // NullPointerException here.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTPRIVACYCPLIST().trim() + str.trim(), resultCallback);
    }

    //屏蔽或解除cp
    public static void SaveOrDeletePrivacyCp(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // One put endpoint serves both adding and removing, so the choice between them must be
        // carried in the body.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getADDORDELETEPRIVACYCP().trim(), resultCallback, str);
    }

    //个人订单列表
    public static void requestMyOrder(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Trimmed query appended to REQUESTMYORDER, the same trim-and-append pattern as
        // getProvinceInfo.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTMYORDER().trim() + str.trim(), resultCallback);
    }

    //更新简历名称
    public static void UpdateCvName(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on SAVECVNAME with the body as given.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVECVNAME().trim(), resultCallback, str);
    }

    //获取个人推荐标签
    public static void getPaTags(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Trimmed query appended to PATAGS; null str throws from trim().
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPATAGS().trim() + str.trim(), resultCallback);
    }

    //保存技能标签
    public static void saveSkillTags(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on SAVESKILLTAGS, the write side of the tags read above but on a different path.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVESKILLTAGS().trim(), resultCallback, str);
    }

    //--------------------职位

    //职位详情页职位推荐
    public static void requestJobRecommend(String str, OkHttpUtils.ResultCallback<JobRecommendIndexBean> resultCallback) {
        // From here to the end, query strings are appended untrimmed, unlike the trimmed ones in
        // getProvinceInfo, RequestSearchCpData, requestMyOrder and getPaTags; the reply is
        // expected as a JobRecommendIndexBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTJOBRECOMMEND().trim() + str, resultCallback);
    }

    //职位详情页春风行动判断
    public static void requestYourFoods(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTYOURFOODS, returning the raw String reply.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTYOURFOODS().trim() + str, resultCallback);
    }

    //请求职位详情页数据
    public static void requestJobDetailData(String str, OkHttpUtils.ResultCallback<JobIndexBean> resultCallback) {
        // Untrimmed query on REQUESTJOBDETAIL, with the reply expected as a JobIndexBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTJOBDETAIL().trim() + str, resultCallback);
    }

    //请求企业介绍
    public static void requestCpIntroduceData(String str, OkHttpUtils.ResultCallback<CpBaseBean> resultCallback) {
        // Untrimmed query on REQUESTCPINTRODUCE, with the reply expected as a CpBaseBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCPINTRODUCE().trim() + str, resultCallback);
    }

    //请求职位列表
    public static void requestJobListData(String str, OkHttpUtils.ResultCallback<JobSelectIndexBean> resultCallback) {
        // requestJobListData and requestJobShareListData build identical URLs from REQUESTJOBLIST;
        // only the expected result differs, a JobSelectIndexBean here and an
        // ArrayList<JobListBean> below.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTJOBLIST().trim() + str, resultCallback);
    }

    //请求职位分享列表
    public static void requestJobShareListData(String str, OkHttpUtils.ResultCallback<ArrayList<JobListBean>> resultCallback) {
        // Same URL as requestJobListData; the list type argument is the only difference.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTJOBLIST().trim() + str, resultCallback);
    }

    //添加关注
    public static void addCollection(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // addCollection and cancelCollection share the REQUESTATTENTION path: post here, delete
        // below, each passing str as the body.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTATTENTION().trim(), resultCallback, str);
    }

    //取消关注
    public static void cancelCollection(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on REQUESTATTENTION, the removal half of the pair with addCollection.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTATTENTION().trim(), resultCallback, str);
    }

    //请求个人聊天记录
    public static void requestChatList(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTCHATLIST; the raw String reply is left for the caller to
        // parse.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCHATLIST().trim() + str, resultCallback);
    }


    //---------------------------------职位类型

    //请求App搜索列表数据
    public static void requestSearchList(String str, OkHttpUtils.ResultCallback<JobSearchBaseBean> resultCallback) {
        // The only call whose URL does not start from REQUEST_URL: the whole address comes from
        // RequestUrlUtil.getREQUEST_JOBSEARCH_URL(), trimmed, so a different main base URL does
        // not move this search request.
        OkHttpUtils.post(RequestUrlUtil.INSTANCE.getREQUEST_JOBSEARCH_URL().trim(), resultCallback, str);
    }

    //请求兼职列表
    public static void requestPartTimeList(String str, OkHttpUtils.ResultCallback<JobPartTimeBaseBean> resultCallback) {
        // Posts the search body to REQUESTPARTTIMELIST and expects a JobPartTimeBaseBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTPARTTIMELIST().trim(), resultCallback, str);
    }

    //请求app第一列栏目
    public static void requestDiBiaoList(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // requestDiBiaoList and requestSearchWorkPlaceHome build the same REQUESTDIBIAOLIST URL
        // and both expect a String, so at this level they behave the same.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTDIBIAOLIST().trim() + str, resultCallback);
    }

    //请求工作地点数据
    public static void requestSearchWorkPlace(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTWORKPLACE.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTWORKPLACE().trim() + str, resultCallback);
    }

    //请求首页栏目列表数据
    public static void requestSearchWorkPlaceHome(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Same URL and callback type as requestDiBiaoList.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTDIBIAOLIST().trim() + str, resultCallback);
    }

    //------------------------------------------------
    //----------------------------PA支付模块
    //简历套餐列表
    public static void requestOrderList(String str, OkHttpUtils.ResultCallback<PaResumeTopBean> resultCallback) {
        // Untrimmed query on REQUESTTAOCANLIST, with the reply expected as a PaResumeTopBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTTAOCANLIST().trim() + str, resultCallback);
    }

    //创建订单
    public static void requestAppPayOrder(String str, OkHttpUtils.ResultCallback<OrderInfoBaseBean> resultCallback) {
        // requestAppPayOrder and requestCreateOrder both post and expect an OrderInfoBaseBean but
        // go to different paths, REQUESTRESUMETOPORDER and REQUESTTESTORDER.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTRESUMETOPORDER().trim(), resultCallback, str);
    }

    //请求代金券
    public static void requestDJQ(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Posts the body to REQUESTDJQ and returns the raw String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTDJQ().trim(), resultCallback, str);
    }

    //支付状态
    public static void requestPayStatus(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTPAYSTATUS; each call is a single get, so any repeated checking
        // is up to the caller.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTPAYSTATUS().trim() + str, resultCallback);
    }

    //创建测评订单
    public static void requestCreateOrder(String str, OkHttpUtils.ResultCallback<OrderInfoBaseBean> resultCallback) {
        // Same result type as requestAppPayOrder, on the REQUESTTESTORDER path.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTTESTORDER().trim(), resultCallback, str);
    }

    //请求重新支付订单
    public static void requestRePay(String str, OkHttpUtils.ResultCallback<OrderInfoBaseBean> resultCallback) {
        // Uses get with a query yet expects the same OrderInfoBaseBean as the two order-creating
        // posts, so one result type covers a re-pay and a fresh order.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTREPAY().trim() + str, resultCallback);
    }

    //请求删除订单
    public static void requestDeleteOrder(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on REQUESTDELETEORDER with the body passed through.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTDELETEORDER().trim(), resultCallback, str);
    }

    //申请投递职位
    public static void requestApplyJobs(String str, OkHttpUtils.ResultCallback<JobApplyBean> resultCallback) {
        // requestApplyJobs and deleteJinzhan share the REQUESTAPPLYJOBS path: post here with a
        // JobApplyBean reply, delete further down with a String reply.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTAPPLYJOBS().trim(), resultCallback, str);
    }

    //请求app升级信息
    public static void requestCheckAppUpdate(OkHttpUtils.ResultCallback<VersionInfoBean> resultCallback) {
        // No parameters: the URL is base plus REQUESTCHECKAPPUPDATE, and the reply is expected as
        // a VersionInfoBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCHECKAPPUPDATE().trim(), resultCallback);
    }

    //请求查询高校名
    public static void RequestSearchColleageData(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTCOLLEAGE.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCOLLEAGE().trim() + str, resultCallback);
    }

    //请求搜索热词列表
    public static void RequestProfessionName(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTPROFESSIONNAME.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTPROFESSIONNAME().trim() + str, resultCallback);
    }

    //搜索职位
    public static void RequestSearchJobData(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTSEARCHJOB; requestSearchList uses a different base and a post.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTSEARCHJOB().trim() + str, resultCallback);
    }

    //删除进展
    public static void deleteJinzhan(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Delete on the REQUESTAPPLYJOBS path that requestApplyJobs posts to.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTAPPLYJOBS().trim(), resultCallback, str);
    }

    //请求推荐信件列表
    public static void reuqestTuiJianList(String str, OkHttpUtils.ResultCallback<CvCreateTuiJianBaseBean> resultCallback) {
        // Untrimmed query on REQUESTTUIJIANLIST, with the reply expected as a
        // CvCreateTuiJianBaseBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTTUIJIANLIST().trim() + str, resultCallback);
    }

    //点赞
    public static void clickAddZan(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // A put on REQUESTADDZAN; the video and DM variants below use post on their own paths.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTADDZAN().trim(), resultCallback, str);
    }

    //请求职位名称
    public static void requestJobName(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on REQUESTJOBNAMETYPE.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTJOBNAMETYPE().trim() + str, resultCallback);
    }

    //求职链接
    public static void seekLink(String str, OkHttpUtils.ResultCallback<SeekLinkBean> resultCallback) {
        // Posts to the path from getSEEKLINk, used as spelled, and expects a SeekLinkBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSEEKLINk().trim(), resultCallback, str);
    }

    //请求App闪屏页图片
    public static void requestLaunchImage(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Untrimmed query on the path from getRequestLaunchImage.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestLaunchImage().trim() + str, resultCallback);
    }

    //请求App搜索猜你想找
    public static void requestWantSearch(String str, OkHttpUtils.ResultCallback<ArrayList<WantSearchBean>> resultCallback) {
        // Untrimmed query on the path from getJobTypeGuess, with the reply expected as an
        // ArrayList<WantSearchBean>.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getJobTypeGuess().trim() + str, resultCallback);
    }

    //请求App知名企业
    public static void requestFamousCompany(String str, OkHttpUtils.ResultCallback<CpFamousBaseBean> resultCallback) {
        // Untrimmed query on FAMOUSCOMPANY, with the reply expected as a CpFamousBaseBean.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFAMOUSCOMPANY().trim() + str, resultCallback);
    }

    //App与服务器对接----------------企业部分
    //获取常用语列表（MsgCYYBean）
    public static void GetCommonWordList(String params, OkHttpUtils.ResultCallback<ArrayList<MsgCYYBean>> resultCallback) {
        // params.toString() on a String returns the same text, so the URL is base + path + params;
        // a null params throws NullPointerException here rather than appending "null" as the plain
        // + params calls do.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetCommonWordList().trim() + params.toString(), resultCallback);
    }

    //添加、删除常用语
    public static void saveMessageCYY(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to the SaveMessageCYY path and expects a SuccessBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSaveMessageCYY().trim(), resultCallback, params);
    }

    //获取历史站内信列表(ChatMessageListBean)
    public static void requestHistoryMessageList(String params, OkHttpUtils.ResultCallback<ArrayList<ChatMessageListBean>> resultCallback) {
        // Same toString() append as GetCommonWordList, so a null params throws before the request.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetHistoryMessageList().trim() + params.toString(), resultCallback);
    }

    //开启会话
    public static void SendCpMessage(String params, OkHttpUtils.ResultCallback<SendSuccessBean> resultCallback) {
        // SendCpMessage and requestChatId post to the same ChatOnLine path and both expect a
        // SendSuccessBean; nothing but the method name separates them.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOnLine().trim(), resultCallback, params);
    }

    //站内信订单通知app接口
    public static void SendPaOrderMessage(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // A put on ChatOrderHint, expecting a SuccessBean.
        OkHttpUtils.put(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOrderHint().trim(), resultCallback, params);
    }

    //企业视频添加或取消点赞
    public static void addOrCancelZan(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to the VideoZan path; any add-or-cancel choice must be in the body, since the URL
        // is the same either way.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getVideoZan().trim(), resultCallback, params);
    }

    //发起聊天会话ID(在线)
    public static void requestChatId(String params, OkHttpUtils.ResultCallback<SendSuccessBean> resultCallback) {
        // Identical request to SendCpMessage.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOnLine().trim(), resultCallback, params);
    }

    //写DM
    public static void sendDm(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // The SENDDM path is shared: sendDm posts a body, requestDMList appends params and reads
        // an ArrayList<DMListBean>.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSENDDM().trim(), resultCallback, params);
    }

    //获取DM列表
    public static void requestDMList(String params, OkHttpUtils.ResultCallback<ArrayList<DMListBean>> resultCallback) {
        // toString() append on SENDDM, so a null params throws before the request.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSENDDM().trim() + params.toString(), resultCallback);
    }

    //执行DM点赞
    public static void excuteDMZan(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to EXCUTEDMZAN and expects a SuccessBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getEXCUTEDMZAN().trim(), resultCallback, params);
    }

    //App与服务器对接----------------个人及求职者信息部分
    //通知企业网申简历视频app接口
    public static void notifyCpVideo(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to NOTIFYCPVIDEO and expects a SuccessBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getNOTIFYCPVIDEO().trim(), resultCallback, params);
    }

    //添加或更新CV职业规划
    public static void saveOrUpdateCareer(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // CAREERTYPE serves three calls: post here, delete in deleteCareer and a get with appended
        // params in getCareerList.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCAREERTYPE().trim(), resultCallback, params);
    }

    //删除职业规划
    public static void deleteCareer(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Delete on CAREERTYPE with params as the body.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCAREERTYPE().trim(), resultCallback, params);
    }

    //获取个人职业规划列表
    public static void getCareerList(String params, OkHttpUtils.ResultCallback<ArrayList<CareerManagerBean>> resultCallback) {
        // toString() append on CAREERTYPE, with the reply expected as an
        // ArrayList<CareerManagerBean>.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCAREERTYPE().trim() + params.toString(), resultCallback);
    }

    //获取职业规划推荐
    public static void requestCareerRecommend(String params, OkHttpUtils.ResultCallback<ArrayList<JobListBean>> resultCallback) {
        // toString() append on CAREERRECOMMEND, expecting the same ArrayList<JobListBean> type as
        // requestJobShareListData.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCAREERRECOMMEND().trim() + params.toString(), resultCallback);
    }

    //App与服务器对接----------------企业模块
    //获取视频详情
    public static void requestVideoDetailList(String params, OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>> resultCallback) {
        // Appends params with plain +, so a null params becomes "null" in the URL instead of
        // throwing.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTVIDEODETAILINFO().trim() + params, resultCallback);
    }

    //上传分享次数
    public static void postShareSuccess(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to VIDEOSHARENUM; each call is one post, so counting per share depends on the
        // caller calling once per share.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getVIDEOSHARENUM().trim(), resultCallback, params);
    }

    //提交面试评价
    public static void submitEvaluation(String params, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to SUBMITEVALUATION and expects a SuccessBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSUBMITEVALUATION().trim(), resultCallback, params);
    }

    //知识详情
    public static void requestKnowLeageDetail(String params, OkHttpUtils.ResultCallback<ArrayList<KnoeleageDetailBean>> resultCallback) {
        // Plain + append on REQUESTKNOWDETAIL, with the reply expected as an
        // ArrayList<KnoeleageDetailBean>.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTKNOWDETAIL().trim() + params, resultCallback);
    }

    //授权视频获取权限接口
    public static void requestAuthentionInfo(String params, OkHttpUtils.ResultCallback<CallsBean> resultCallback) {
        // Posts to REQUESTAUTHENTION and expects a CallsBean.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTAUTHENTION().trim(), resultCallback, params);
    }

    //---------极光推送

    public static void requestBindJpush(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // requestBindJpush and requestCancelJpush are both posts, to REQUESTBINDPUSH and
        // REQUESTUNBINDPUSH, so unbinding uses post rather than delete.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTBINDPUSH().trim(), resultCallback, str);
    }

    public static void requestCancelJpush(String str, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Post on REQUESTUNBINDPUSH with the body passed through.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTUNBINDPUSH().trim(), resultCallback, str);
    }

    //退出登录
    public static void exitLogin(String str, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Sends str through OkHttpUtils.delete on EXITLOGIN and expects a SuccessBean; this method
        // changes no local state itself.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getEXITLOGIN().trim(), resultCallback, str);
    }

}
