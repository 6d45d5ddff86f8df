/*
 * Gathers the company-side server calls into static methods, each of which builds an endpoint
 * address and passes it, with a caller-supplied callback, to one of the OkHttpUtils helpers get,
 * post, put or delete. Every method except requestCvSearch starts the address with the trimmed
 * base from UrlUtils.INSTANCE.getREQUEST_URL() and joins a trimmed path from another UrlUtils
 * getter directly after it. Most methods that call get append the string p to that address. Every
 * post, put and delete call passes p separately as the third argument. The class has no fields, so
 * calls share no state and need no order, and the callback's type argument is the only place the
 * expected result type is named.
 */
package com.zendaza.androidproject51rc.http.company;

import com.zendaza.androidproject51rc.bean.CallsBean;
import com.zendaza.androidproject51rc.bean.CodeBean;
import com.zendaza.androidproject51rc.bean.CpInvitationBean;
import com.zendaza.androidproject51rc.bean.CpMessageListBean;
import com.zendaza.androidproject51rc.bean.CpScheduleListBean;
import com.zendaza.androidproject51rc.bean.InterviewRiLiDateBean;
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean;
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean;
import com.zendaza.androidproject51rc.company.bean.ChatSystemMessageListBean;
import com.zendaza.androidproject51rc.company.bean.CheckCpJobNameBean;
import com.zendaza.androidproject51rc.company.bean.CpCertBean;
import com.zendaza.androidproject51rc.company.bean.CpFeedBackBean;
import com.zendaza.androidproject51rc.company.bean.CpImagesBean;
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean;
import com.zendaza.androidproject51rc.company.bean.CpJobsBean;
import com.zendaza.androidproject51rc.company.bean.CpLoginBannerBean;
import com.zendaza.androidproject51rc.company.bean.CpLoginOrRegisterBean;
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean;
import com.zendaza.androidproject51rc.company.bean.CpOrderBean;
import com.zendaza.androidproject51rc.company.bean.CpOrderDetailBean;
import com.zendaza.androidproject51rc.company.bean.CpVideoUploadBean;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean;
import com.zendaza.androidproject51rc.company.bean.CvManagerListBean;
import com.zendaza.androidproject51rc.company.bean.CvReplyStatusBean;
import com.zendaza.androidproject51rc.company.bean.CvSearchBean;
import com.zendaza.androidproject51rc.company.bean.CvWantSearchBean;
import com.zendaza.androidproject51rc.company.bean.FindPwdCodeBean;
import com.zendaza.androidproject51rc.company.bean.InterviewBean;
import com.zendaza.androidproject51rc.company.bean.JobDesByJobTypeBean;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.company.bean.JobPartTimeBean;
import com.zendaza.androidproject51rc.company.bean.MobileCheckBean;
import com.zendaza.androidproject51rc.company.bean.MsgCYYBean;
import com.zendaza.androidproject51rc.company.bean.NotifyBean;
import com.zendaza.androidproject51rc.company.bean.OtherServiceBean;
import com.zendaza.androidproject51rc.company.bean.QrCodeBean;
import com.zendaza.androidproject51rc.company.bean.SelectCpNameBean;
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean;
import com.zendaza.androidproject51rc.company.bean.SmartRefreshBean;
import com.zendaza.androidproject51rc.company.bean.SuccessBean;
import com.zendaza.androidproject51rc.company.bean.TicketBean;
import com.zendaza.androidproject51rc.company.bean.UpdateInterviewBean;
import com.zendaza.androidproject51rc.company.bean.VerifyCodeBean;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.company.bean.VideoInviteIndexBean;
import com.zendaza.androidproject51rc.company.bean.WebsiteInfoBean;
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean;
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口类
 */
public class ApiRequest {

    //---------------------------登录注册-----------------------------------------------------------

    /**
     * 登录
     *
     * @param p
     * @param resultCallBack
     */
    public static void pwdLogin(String p, OkHttpUtils.ResultCallback<CpLoginOrRegisterBean> resultCallBack) {
        // The trimmed base and trimmed login path are joined with no separator added here, so any
        // slash between them has to be inside the configured strings. p goes to the post helper
        // whole and is not added to the address. SMSLogin posts to this same login path.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPLOGIN().trim(), resultCallBack, p);
    }

    /**
     * 企业基本信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void CPBASEINFO(String p,
                                  OkHttpUtils.ResultCallback<CaBaseInfoBean> resultCallBack) {
        // p is appended as is after the trimmed path and is not trimmed itself, so it must already
        // be in the form the path expects. A null p becomes the text "null" through string
        // concatenation rather than throwing. CPBASEINFOBYID builds the identical address.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPBASEINFO().trim() + p,
                resultCallBack);
    }

    /**
     * 企业基本信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void CPBASEINFOBYID(String p,
                                      OkHttpUtils.ResultCallback<CaBaseInfoBean> resultCallBack) {
        // Builds the same address as CPBASEINFO and uses the same get helper and the same
        // CaBaseInfoBean callback type, so whatever separates the two lookups has to be carried in
        // p.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPBASEINFO().trim() + p,
                resultCallBack);
    }

    /**
     * 企业主要信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void CPINFO(String p,
                              OkHttpUtils.ResultCallback<CpMainInfoBean> resultCallBack) {
        // The callback expects CpMainInfoBean rather than the CaBaseInfoBean of the calls above.
        // Only the path from getCPINFO and the untrimmed suffix p shape the request.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPINFO().trim() + p,
                resultCallBack);
    }

    /**
     * 手机号码验证
     *
     * @param p
     * @param resultCallBack
     */
    public static void CheckMobile(String p,
                                   OkHttpUtils.ResultCallback<MobileCheckBean> resultCallBack) {
        // Follows the get pattern: the trimmed base, then the trimmed check-mobile path, then p
        // unchanged. The outcome arrives only through the MobileCheckBean callback, since the
        // method returns nothing.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCheckMobile().trim()
                        + p, resultCallBack);
    }

    /**
     * 获取短信登录验证码
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestSMSLoginCode(String p,
                                           OkHttpUtils.ResultCallback<CodeBean> resultCallBack) {
        // Login codes and register codes come from separate UrlUtils paths, but both answer
        // through a CodeBean callback, so one handler type can serve requestSMSLoginCode and
        // requestSMSRegisterCode.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestSMSLoginCode()
                        .trim() + p, resultCallBack);
    }

    /**
     * 获取短信注册验证码
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestSMSRegisterCode(String p,
                                              OkHttpUtils.ResultCallback<CodeBean> resultCallBack) {
        // Same shape as requestSMSLoginCode. Only the path getter differs, so p must hold whatever
        // the register-code path needs, in the form that path accepts.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestSMSRegisterCode()
                        .trim() + p, resultCallBack);
    }

    /**
     * 短信登录
     */
    public static void SMSLogin(String p,
                                OkHttpUtils.ResultCallback<CpLoginOrRegisterBean> resultCallBack) {
        // Uses getCPLOGIN exactly as pwdLogin does and posts p to the same address with the same
        // callback type. Whether a password or a text-message code is being checked can only come
        // from the fields inside p.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPLOGIN().trim(), resultCallBack, p);
    }

    /**
     * 发送短信 找回密码
     */
    public static void findPwdSmsCode(String p,
                                      OkHttpUtils.ResultCallback<FindPwdCodeBean> resultCallBack) {
        // The other code requests use get and append p to the address. This one instead posts p as
        // a separate argument, and its callback expects FindPwdCodeBean rather than CodeBean.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestFindPwdSMSLoginCode()
                        .trim(), resultCallBack, p);
    }

    //---------------------------验证-----------------------------------------------------------

    /**
     * 手机验证码验证
     */
    public static void VerifyCode(String p,
                                  OkHttpUtils.ResultCallback<VerifyCodeBean> resultCallBack) {
        // Posts p to the verify-code path and reports through a VerifyCodeBean callback, not the
        // SuccessBean that ResetPwd uses.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestVerifyCode().trim(),
                resultCallBack, p);
    }

    /**
     * 设置新的登录密码
     */
    public static void ResetPwd(String p,
                                OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Resets the password through post with p as the body argument. updateLoginPwd, further
        // down, changes the password through put on its own path, and the two share only the
        // SuccessBean callback type.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getResetPwd().trim(),
                resultCallBack, p);
    }

    /**
     * 根据名称获取公司
     */
    public static void GetCompany(String p,
                                  OkHttpUtils.ResultCallback<ArrayList<SelectCpNameBean>> resultCallBack) {
        // The callback is typed to ArrayList<SelectCpNameBean>, so the handler must cope with any
        // number of matches, including none. p is appended untrimmed, so a search term with
        // surrounding spaces keeps them in the address.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetCompany().trim() + p,
                resultCallBack);
    }

    /**
     * 根据行业获取职能
     */
    public static void GetJobName(String p,
                                  OkHttpUtils.ResultCallback<ArrayList<SelectCpNameBean>> resultCallBack) {
        // Reuses the SelectCpNameBean list type from GetCompany, so the same handler type can take
        // company-name results and job-name results. Only the path getter getGetJobName differs.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetJobName().trim() + p,
                resultCallBack);
    }

    /**
     * 注册
     *
     * @param p
     * @param resultCallBack
     */
    public static void register(String p,
                                OkHttpUtils.ResultCallback<CpLoginOrRegisterBean> resultCallBack) {
        // Shares the CpLoginOrRegisterBean callback type with pwdLogin and SMSLogin but posts to
        // the separate getRegister path, so login and registration results can go to one handler
        // type.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRegister().trim(), resultCallBack, p);
    }

    //---------------------------主页-----------------------------------------------------------


    /**
     * 调整VIP客户（置顶）排名
     *
     * @param p
     * @param resultCallBack
     */
    public static void priority(String p,
                                OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the priority path and reports through SuccessBean. p is passed whole and is
        // neither read nor checked here, so an empty p is sent as it is.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPriority().trim(), resultCallBack, p);
    }

    //---------------------------我的-----------------------------------------------------------

    /**
     * 修改登录密码
     *
     * @param p
     * @param resultCallBack
     */
    public static void updateLoginPwd(String p,
                                      OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Uses the put helper rather than post. p is the third argument and is not added to the
        // address.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getUpdateLoginPwd().trim(), resultCallBack, p);
    }

    /**
     * 查看我的订单
     *
     * @param P
     * @param resultCallBack
     */
    public static void getMyCpOrderList(String P,
                                        OkHttpUtils.ResultCallback<ArrayList<CpOrderBean>> resultCallBack) {
        // Calling toString on a String returns the same text, so this is plain concatenation,
        // except that a null P throws NullPointerException before the helper is reached. Methods
        // that append p directly turn a null into "null" instead. The parameter is named with a
        // capital P.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getMyCpOrder().trim() + P.toString(),
                resultCallBack);
    }

    /**
     * pc端微信 支付宝 网银支付提交回调
     *
     * @param p
     * @param resultCallBack
     */
    public static void commitCallback(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the submit-callback path. The call is written on one line but follows the
        // same base-plus-path rule as the rest.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSubmitCallBack().trim(), resultCallBack, p);
    }

    /**
     * 反馈记录
     *
     * @param p
     * @param resultCallBack
     */
    public static void getFeedBackRecord(String p, OkHttpUtils.ResultCallback<ArrayList<CpFeedBackBean>> resultCallBack) {
        // Appends p untrimmed to the feedback-record path. The result is a list of CpFeedBackBean,
        // so the handler must cope with any number of entries, including none.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFeedBackRecord().trim() + p, resultCallBack);
    }

    /**
     * 我的智能简历次数
     *
     * @param p
     * @param resultCallBack
     */
    public static void getOtherService(String p, OkHttpUtils.ResultCallback<OtherServiceBean> resultCallBack) {
        // The address ends at the trimmed service path with nothing after it. The result arrives
        // as a single OtherServiceBean rather than a list.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getVipOtherService().trim(), resultCallBack);
    }

    /**
     * 提交头像
     *
     * @param p
     * @param resultCallback
     */
    public static void submitPhoto(String p, OkHttpUtils.ResultCallback<String> resultCallback) {

        // The callback is typed to String, so the response is handed over without a bean type. p
        // goes to post as the third argument, next to the path from getFACIOCN.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFACIOCN().trim(), resultCallback, p);
    }

    /**
     * 提交logo图片
     *
     * @param p
     * @param resultCallback
     */
    public static void submitLogo(String p, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Same String-typed post as submitPhoto, but on the getCPLOGO path. saveLogo, below,
        // instead posts to the image path with a SuccessBean callback.
        OkHttpUtils.post(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPLOGO().trim(), resultCallback, p);
    }

    /**
     * 获取修改手机验证码
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestUpdatePhoneCode(String p,
                                              OkHttpUtils.ResultCallback<CodeBean> resultCallBack) {
        // Mirrors the SMS code requests above: the get helper, p appended untrimmed and a CodeBean
        // callback. getRequestUpdatePhoneCode supplies the path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getRequestUpdatePhoneCode()
                        .trim() + p, resultCallBack);
    }

    //---------------------------Fragment -----------------------------------------------------------

    /**
     * 我的--首页
     * 获取企业LOGO
     *
     * @param p
     * @param resultCallBack
     */
    public static void getCpImages(String p,
                                   OkHttpUtils.ResultCallback<CpImagesBean> resultCallBack) {
        // The address is the base plus the image path with nothing after it. The same getCpImages
        // path also serves editImageDes with put, and saveLogo and saveImages with post, so the
        // helper chosen is what separates reading, editing and saving on this path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCpImages().trim(),
                resultCallBack);
    }

    /**
     * 修改图片描述
     *
     * @param p
     * @param resultCallBack
     */
    public static void editImageDes(String p,
                                    OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the image path that getCpImages reads with get. The description change
        // itself travels inside p.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCpImages().trim(), resultCallBack, p);
    }

    /**
     * 企业招聘版保存企业信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveCpInfo(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the path from getSAVECPINFO. saveBaseInfo posts to a different path,
        // getSAVEBASEINFO, and updateMobile puts to that same base-info path.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVECPINFO().trim(), resultCallBack, p);
    }

    /**
     * 保存logo
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveLogo(String p,
                                OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts to the same image path as saveImages with the same SuccessBean callback, so the
        // two requests differ only in p. Whether a logo or a gallery image is saved depends on p
        // alone.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCpImages().trim(), resultCallBack, p);
    }

    /**
     * 保存图片
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveImages(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Same request shape as saveLogo: post, the image path, p as the third argument and a
        // SuccessBean callback.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCpImages().trim(), resultCallBack, p);
    }

    /**
     * 获取订单详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void getOrderDetail(String p,
                                      OkHttpUtils.ResultCallback<CpOrderDetailBean> resultCallBack) {
        // p is trimmed before it is appended, so leading and trailing spaces are dropped. For
        // example, a p of " 12" adds only "12". A null p throws NullPointerException from trim.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getORDERDETAIL().trim()
                        + p.trim(), resultCallBack);
    }

    /**
     * 提交反馈凭证
     *
     * @param p
     * @param resultCallBack
     */
    public static void submitFKPZ(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends p with put to the path from getCPFKPZ. The address has no suffix, so every detail
        // of the submitted proof travels in p.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPFKPZ().trim(), resultCallBack, p);
    }

    /**
     * 重新发送短信提醒升级vip完成
     *
     * @param p
     * @param resultCallBack
     */
    public static void sendCpSms(String p,
                                 OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the getSENDCPSMS path. Each call sends a fresh request, because nothing
        // here records whether one has already gone out.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSENDCPSMS().trim(), resultCallBack, p);
    }

    //---------------------------支付 -----------------------------------------------------------

    /**
     * 初次保存基本信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveBaseInfo(String p,
                                    OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the base-info path. updateMobile later sends put to this same path, so the
        // helper choice is what separates the first save from the phone change.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEBASEINFO().trim(), resultCallBack, p);
    }

    /**
     * 检查第三方支付 结果
     *
     * @param p
     * @param resultCallBack
     */
    public static void notifyCallBack(String p,
                                      OkHttpUtils.ResultCallback<NotifyBean> resultCallBack) {
        // Appends p through toString to the notify path, which only adds a NullPointerException
        // for a null p. The answer comes back as a NotifyBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getNOTIFYCALLBACK().trim() + p.toString(),
                resultCallBack);
    }

    /**
     * 删除图片
     *
     * @param p
     * @param resultCallBack
     */
    public static void deleteCpImage(String p,
                                     OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Uses the delete helper and passes p as the third argument rather than in the address, so
        // the image to remove has to be identified inside p.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDELETECP().trim(), resultCallBack, p);
    }

    /**
     * 请求企业证书信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCertStatus(String p,
                                         OkHttpUtils.ResultCallback<CpCertBean> resultCallBack) {
        // One cert path serves four calls. This get appends p to it, saveCpCert posts,
        // updateCpCert puts and cancelCpCert deletes, and the last three pass p separately.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPCERT().trim()
                        + p.toString(), resultCallBack);

    }

    /**
     * 保存认证信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveCpCert(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts to the shared cert path. With updateCpCert and cancelCpCert, it relies on the
        // helper choice to pick the operation.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPCERT().trim(), resultCallBack, p);
    }

    /**
     * 更新认证信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void updateCpCert(String p,
                                    OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the same cert path that saveCpCert posts to. The payload in p goes as the
        // third argument.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPCERT().trim(), resultCallBack, p);
    }

    /**
     * 取消认证
     *
     * @param p
     * @param resultCallBack
     */
    public static void cancelCpCert(String p,
                                    OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends delete to the cert path, with p as the third argument like the other body-style
        // calls.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPCERT().trim(), resultCallBack, p);
    }
    //---------------------------我的-----------------------------------------------------------


    /**
     * 请求芝麻证书
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestZhiMaCerStatus(String p,
                                             OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Appends p through toString to the path from getCHECKZHIMACERT. Even though the call only
        // reads a status, it reports through a SuccessBean callback.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCHECKZHIMACERT().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 微信支付结果
     *
     * @param p
     * @param resultCallBack
     */
    public static void checkWXPay(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Reads a payment result with get, as notifyCallBack does, but on the getCHECKWXPAY path
        // and with a SuccessBean callback instead of NotifyBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCHECKWXPAY().trim()
                        + p.toString(), resultCallBack);
    }

    //---------------------------职位管理-----------------------------------------------------------

    /**
     * 请求职位相关信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCpJobs(String p,
                                     OkHttpUtils.ResultCallback<ArrayList<CpJobsBean>> resultCallBack) {
        // The result is a list of CpJobsBean. p is appended through toString, so a null p throws
        // NullPointerException in this method.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCPJOBS().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 职位管理
     *
     * @param p
     * @param resultCallBack
     */
    public static void jobManager(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the job-manager path. The address has no suffix, so the action and the job
        // it applies to have to be carried in p.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getJOBMANAGER().trim(), resultCallBack, p);
    }

    /**
     * 请求职位详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCpJobDetail(String p,
                                          OkHttpUtils.ResultCallback<CpJobDetailBean> resultCallBack) {
        // Uses get on the job-detail path with p appended. publishJob posts to this same path, so
        // the helper choice separates reading a job from publishing one.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPJOBDETAIL().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 发布普通职位
     */
    public static void publishJob(String p,
                                  OkHttpUtils.ResultCallback<String> resultCallBack) {
        // Posts to the job-detail path that requestCpJobDetail reads from. The callback is typed
        // to String, so the caller receives the response without a bean.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPJOBDETAIL().trim(),
                resultCallBack, p);
    }

    /**
     * 发布兼职职位
     */
    public static void publishJZJob(String p,
                                    OkHttpUtils.ResultCallback<String> resultCallBack) {
        // Same as publishJob, except that the path comes from getCPJZJOBDETAIL.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPJZJOBDETAIL().trim(),
                resultCallBack, p);
    }

    /**
     * 请求模版属性
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestTempleteInfo(String p,
                                           OkHttpUtils.ResultCallback<CpJobDetailBean> resultCallBack) {
        // Returns a CpJobDetailBean, the same type as requestCpJobDetail, but from the template
        // path, so one handler type can take either result.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getTEMPLETEINFO().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 请求职位介绍
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestDesByJobType(String p,
                                           OkHttpUtils.ResultCallback<ArrayList<JobDesByJobTypeBean>> resultCallBack) {
        // The result is a list of JobDesByJobTypeBean. The address is split over several lines but
        // keeps the same order: base, then path, then p.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim()
                        + UrlUtils.INSTANCE.getREQUESTDESBYJOBTYPE().trim() + p.toString(),
                resultCallBack);
    }

    /**
     * 求职详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestJobDetailData(String p,
                                            OkHttpUtils.ResultCallback<JobIndexBean> resultCallBack) {
        // Appends p without trim or toString, so a null p puts the text "null" in the address. The
        // result type JobIndexBean comes from the personal package rather than the company one.
        OkHttpUtils.get(UrlUtils.INSTANCE.getREQUEST_URL().trim()
                        + UrlUtils.INSTANCE.getREQUESTJOBDETAIL().trim() + p,
                resultCallBack);
    }

    //---------------------------职位高级显示-----------------------------------------------------------

    /**
     * 刷新职位 开启智能刷新
     *
     * @param p
     * @param resultCallBack
     */
    public static void smartRefresh(String p,
                                    OkHttpUtils.ResultCallback<String> resultCallBack) {
        // Start, read and stop all use the getSMARTREFRESH path: this method posts, getJobRefresh
        // uses get with p in the address, and stopSmartRefresh deletes. The response here is typed
        // as String.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSMARTREFRESH().trim(),
                resultCallBack, p);
    }

    /**
     * 查看刷新数据
     *
     * @param p
     * @param resultCallBack
     */
    public static void getJobRefresh(String p,
                                     OkHttpUtils.ResultCallback<SmartRefreshBean> resultCallBack) {
        // Uses get on the smart-refresh path with p appended and delivers a SmartRefreshBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSMARTREFRESH().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 停止刷新
     *
     * @param p
     * @param resultCallBack
     */
    public static void stopSmartRefresh(String p,
                                        OkHttpUtils.ResultCallback<String> resultCallBack) {
        // Sends delete to the smart-refresh path. Like smartRefresh, it hands the response over as
        // a String.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSMARTREFRESH().trim(),
                resultCallBack, p);
    }

    //---------------------------简历管理-----------------------------------------------------------

    /**
     * 请求申请简历数目
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestApplyCv(String p,
                                      OkHttpUtils.ResultCallback<CvManagerListBean> resultCallBack) {
        // The five CV-list requests from here down to requestViewMeCv all use get, append p
        // through toString and report through CvManagerListBean. Only the path getter differs
        // among them.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPAPPLYCV().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 请求推荐简历
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestRecommendCv(String p,
                                          OkHttpUtils.ResultCallback<CvManagerListBean> resultCallBack) {
        // Same shape as requestApplyCv, with the path from getCPRECOMMENDCV.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPRECOMMENDCV()
                        .trim() + p.toString(), resultCallBack);
    }

    /**
     * 请求下载限制 开通智能简历情况下
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestDownloadCv(String p,
                                         OkHttpUtils.ResultCallback<CvManagerListBean> resultCallBack) {
        // Same shape as requestApplyCv, with the path from getCPDOWNLOADCV. This is a read;
        // requestDownload, further down, is the call that posts to a download path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPDOWNLOADCV()
                        .trim() + p.toString(), resultCallBack);
    }

    /**
     * 请求收藏的简历数
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCollectCv(String p,
                                        OkHttpUtils.ResultCallback<CvManagerListBean> resultCallBack) {
        // Same shape as requestApplyCv, with the path from getCPCOLLECTCV. requestFavorite and
        // deleteFavorite change the collection through a different path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPCOLLECTCV().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 请求查看过我的简历
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestViewMeCv(String p,
                                       OkHttpUtils.ResultCallback<CvManagerListBean> resultCallBack) {
        // The last of the CvManagerListBean list reads. Its path comes from getCPVIEWMECV.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPVIEWMECV().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 请求职位列表
     *
     * @param p
     * @param resultCallBack
     */
    public static void CPJOBLIST(String p,
                                 OkHttpUtils.ResultCallback<ArrayList<JobListBean>> resultCallBack) {
        // The result is a list of JobListBean. p is appended through toString, so a null p throws
        // before the get helper is called.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPJOBLIST().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 获取简历详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCvDetail(String p,
                                       OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>> resultCallBack) {
        // The callback expects ArrayList<CvDetailBean>, so the caller reads the detail out of a
        // list and has to handle that list being empty.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVDETAIL().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 下载简历
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestDownload(String p,
                                       OkHttpUtils.ResultCallback<CvDownloadBean> resultCallBack) {
        // Posts p to the getCOMPANYCVDOWNLOAD path and reports through CvDownloadBean.
        // replyDownloadCvReason puts to a differently named path from getCPOMPANYCVDOWNLOAD.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCOMPANYCVDOWNLOAD()
                        .trim(), resultCallBack, p);
    }

    /**
     * 回复简历 邀请发聘书
     *
     * @param p
     * @param resultCallBack
     */
    public static void replyCv(String p,
                               OkHttpUtils.ResultCallback<CvReplyStatusBean> resultCallBack) {
        // Sends put to the getCPOMPANYCVAPPLY path. replyCvReason sends to the same address with
        // the same CvReplyStatusBean callback, so the content of p is what tells the two replies
        // apart.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPOMPANYCVAPPLY()
                        .trim(), resultCallBack, p);
    }

    /**
     * 回复简历 不合适输入理由
     *
     * @param p
     * @param resultCallBack
     */
    public static void replyCvReason(String p,
                                     OkHttpUtils.ResultCallback<CvReplyStatusBean> resultCallBack) {
        // Same request shape as replyCv. Only p differs between the two.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPOMPANYCVAPPLY()
                        .trim(), resultCallBack, p);
    }

    /**
     * 可下载简历回复
     *
     * @param p
     * @param resultCallBack
     */
    public static void replyDownloadCvReason(String p,
                                             OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the getCPOMPANYCVDOWNLOAD path with a SuccessBean callback, not the
        // CvReplyStatusBean that replyCv and replyCvReason use.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCPOMPANYCVDOWNLOAD()
                        .trim(), resultCallBack, p);
    }

    /**
     * 提交简历评价
     *
     * @param p
     * @param resultCallBack
     */
    public static void submitCvPj(String p,
                                  OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the getCVBZPJ path. The SuccessBean callback is the only result.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVBZPJ().trim(),
                resultCallBack, p);
    }

    /**
     * 回复状态请求
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestInterview(String p,
                                        OkHttpUtils.ResultCallback<ArrayList<InterviewBean>> resultCallBack) {
        // Although this fetches a list, ArrayList<InterviewBean>, it uses the post helper with p
        // as the third argument rather than appending p to the address.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getINTERVIEW().trim(),
                resultCallBack, p);
    }
    //---------------------------搜索简历-----------------------------------------------------------

    /**
     * 简历搜索
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCvSearch(String p,
                                       OkHttpUtils.ResultCallback<CvSearchBean> resultCallBack) {
        // The only method that does not start from UrlUtils.INSTANCE.getREQUEST_URL(). The whole
        // address comes trimmed from RequestUrlUtil, so changing the UrlUtils base does not affect
        // CV search.
        OkHttpUtils.post(RequestUrlUtil.INSTANCE.getREQUEST_CVSEARCH_URL().trim(), resultCallBack, p);
    }


    //---------------------------微聘想搜-----------------------------------------------------------

    /**
     * 微聘--想搜
     */
    public static void requestWantSearchList(String p,
                                             OkHttpUtils.ResultCallback<ArrayList<CvWantSearchBean>> resultCallBack) {
        // Uses get on the getCVWANTSEARCH path with p appended. The result is a list of
        // CvWantSearchBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVWANTSEARCH().trim()
                        + p.toString(), resultCallBack);

    }

    /**
     * 微聘--出入门派
     */
    public static void requestLXSearchList(String p,
                                           OkHttpUtils.ResultCallback<ArrayList<String>> resultCallBack) {
        // The result is a list of plain Strings rather than beans, so each entry reaches the
        // handler as text.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCVLXSEARCH().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 邀请面试 普通版
     *
     * @param p
     * @param resultCallback
     */
    public static void requestInterviewApply(String p,
                                              OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts to the getInvitation path. requestInvitationPreview posts to the same address with
        // the same SuccessBean type, and requestInvitation reads from it with get, so only p tells
        // the two posts apart.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInvitation().trim(),
                resultCallback, p);
    }

    /**
     * 发送聘书
     *
     * @param p
     * @param resultCallback
     */
    public static void requestInvitationPreview(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Sends the same request as requestInterviewApply: same path, helper and callback type,
        // with only p deciding the outcome.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInvitation().trim(),
                resultCallback, p);
    }

    /**
     * 添加收藏
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestFavorite(String p,
                                       OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posting to the favorite path adds an entry, and deleteFavorite sends delete to the same
        // path. Both carry the target in p.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFavorite().trim(),
                resultCallBack, p);
    }

    /**
     * 删除收藏简历
     *
     * @param p
     * @param resultCallBack
     */
    public static void deleteFavorite(String p,
                                      OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends delete to the path that requestFavorite posts to. The item to remove goes in p,
        // not in the address.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getFavorite().trim(),
                resultCallBack, p);
    }

    /**
     * 获取消息列表
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestMessageList(String p,
                                          OkHttpUtils.ResultCallback<ArrayList<CpMessageListBean>> resultCallBack) {
        // Uses get on the getChatOnline path. SendCpMessage and requestChatId post to the path
        // from getChatOnLine, a separately named getter with a capital L, so the two addresses
        // come from different getters.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOnline().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 获取面试列表
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestInterviewList(String p,
                                            OkHttpUtils.ResultCallback<CpScheduleListBean> resultCallBack) {
        // Uses get on the getInterview path with p appended. setInterviewState and setInterview
        // send put to the same path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInterview().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 获取邀约详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestInvitation(String p,
                                         OkHttpUtils.ResultCallback<CpInvitationBean> resultCallBack) {
        // Uses get on the invitation path that requestInterviewApply and requestInvitationPreview
        // post to. p is appended through toString.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInvitation().trim()
                        + p.toString(), resultCallBack);
    }

    /**
     * 获取常用语列表
     *
     * @param p
     * @param resultCallBack
     */
    public static void GetCommonWordList(String p,
                                         OkHttpUtils.ResultCallback<ArrayList<MsgCYYBean>> resultCallBack) {
        // The common-phrase list is read here with get and saved with post through saveMessageCYY.
        // The two use paths from separate getters.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetCommonWordList()
                        .trim() + p.toString(), resultCallBack);
    }

    /**
     * 保存常用语
     *
     * @param p
     * @param resultCallBack
     */
    public static void saveMessageCYY(String p,
                                      OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the getSaveMessageCYY path. This call reports only a SuccessBean and returns
        // no updated list.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSaveMessageCYY().trim(),
                resultCallBack, p);
    }

    /**
     * 获取消息历史列表
     *
     * @param p
     * @param resultCallback
     */
    public static void requestHistoryMessageList(String p, OkHttpUtils.ResultCallback<ArrayList<ChatMessageListBean>> resultCallback) {
        // Shares its path with requestHistorySystemMessageList, and the two differ only in
        // callback type, ChatMessageListBean here. p therefore decides which kind of history is
        // asked for.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetHistoryMessageList().trim()
                        + p.toString(), resultCallback);
    }

    /**
     * 获取系统消息历史列表
     *
     * @param p
     * @param resultCallback
     */
    public static void requestHistorySystemMessageList(String p, OkHttpUtils.ResultCallback<ArrayList<ChatSystemMessageListBean>> resultCallback) {
        // Same address as requestHistoryMessageList, but the response is typed as a list of
        // ChatSystemMessageListBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getGetHistoryMessageList().trim()
                        + p.toString(), resultCallback);
    }

    /**
     * 发送消息
     *
     * @param p
     * @param resultCallback
     */
    public static void SendCpMessage(String p, OkHttpUtils.ResultCallback<SendSuccessBean> resultCallback) {
        // Posts p to the getChatOnLine path and reports through SendSuccessBean. requestChatId
        // sends the same request with the same callback type.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOnLine().trim(), resultCallback, p);
    }

    /**
     * 提醒主播接单
     *
     * @param p
     * @param resultCallback
     */
    public static void SendCpOrderMessage(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Sends put to the getChatOrderHint path, unlike the post used for sending chat messages.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOrderHint().trim(), resultCallback, p);
    }

    /**
     * 发送消息也需要chatId 这个接口判断是否发送消息发送成功要返回chatId
     *
     * @param p
     * @param resultCallback
     */
    public static void requestChatId(String p, OkHttpUtils.ResultCallback<SendSuccessBean> resultCallback) {
        // Same address, helper and SendSuccessBean callback as SendCpMessage, so p decides what is
        // sent and the caller reads the answer from the SendSuccessBean.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getChatOnLine().trim(),
                resultCallback, p);
    }

    /**
     * 设置面试状态
     *
     * @param p
     * @param resultCallback
     */
    public static void setInterviewState(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Sends put to the interview path. setInterview puts to the same address with a list
        // callback instead, so p carries the difference.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInterview().trim(),
                resultCallback, p);
    }

    /**
     * 获取面试详情
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestInterviewInfo(String p,
                                            OkHttpUtils.ResultCallback<CpScheduleListBean.ScheduleList> resultCallBack) {
        // The callback type is the nested CpScheduleListBean.ScheduleList rather than the outer
        // CpScheduleListBean used by requestInterviewList. p is trimmed first, so a null p throws.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInterviewInfo().trim()
                        + p.trim(), resultCallBack);
    }

    /**
     * 修改面试信息
     *
     * @param p
     * @param resultCallback
     */
    public static void setInterview(String p, OkHttpUtils.ResultCallback<ArrayList<UpdateInterviewBean>> resultCallback) {
        // Sends put to the interview path. The result is typed as a list of UpdateInterviewBean
        // rather than a SuccessBean.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInterview()
                        .trim(), resultCallback, p);
    }

    /**
     * 获取专线分享信息
     *
     * @param resultCallback
     */
    public static void requestShareTicket(String p, OkHttpUtils.ResultCallback<TicketBean> resultCallback) {
        // Trims p before appending it to the share-ticket path, so surrounding whitespace is kept
        // out of the address.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getShareTicket().trim()
                        + p.trim(), resultCallback);
    }

    /**
     * 删除消息
     *
     * @param p
     * @param resultCallback
     */
    public static void messageDelete(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Sends delete to the getMessageDelete path with p as the third argument.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getMessageDelete().trim(),
                resultCallback, p);
    }

    /**
     * 获取日程需要面试的日期
     *
     * @param resultCallback
     */
    public static void requestInterviewDate(String p, OkHttpUtils.ResultCallback<List<InterviewRiLiDateBean>> resultCallback) {
        // The callback is typed with List rather than ArrayList, as are requestPartTimeData and
        // chekcSameJobName. p is trimmed before it is appended.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getInterviewDate().trim()
                        + p.trim(), resultCallback);
    }

    /**
     * 绑定JPush
     *
     * @param p
     * @param resultCallback
     */
    public static void requestBindJpush(String p, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Binding and unbinding push both use the post helper, on paths from getREQUESTBINDPUSH
        // and getREQUESTUNBINDPUSH, and both hand the response over as a String.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTBINDPUSH().trim(),
                resultCallback, p);
    }

    /**
     * 注销极光推送
     *
     * @param p
     * @param resultCallback
     */
    public static void requestCancelJpush(String p, OkHttpUtils.ResultCallback<String> resultCallback) {
        // Same as requestBindJpush except for the path getter. It uses post, not delete.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTUNBINDPUSH().trim(),
                resultCallback, p);
    }

    /**
     * 修改手机号码
     *
     * @param p
     * @param resultCallBack
     */
    public static void updateMobile(String p,
                                    OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the base-info path that saveBaseInfo posts to, so the new number has to
        // travel in p.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEBASEINFO().trim(), resultCallBack, p);
    }

    /**
     * 发布二维码在线咨询地址
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestQrCodeUrl(String p,
                                        OkHttpUtils.ResultCallback<QrCodeBean> resultCallBack) {
        // Uses get on the getQRCODEURL path with the trimmed p appended and delivers a QrCodeBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getQRCODEURL().trim()
                        + p.trim(), resultCallBack);
    }

    /**
     * 报名
     *
     * @param p
     * @param resultCallback
     */
    public static void requestBaoMing(String p,
                                      OkHttpUtils.ResultCallback<SuccessBean> resultCallback) {
        // Posts p to the getXJHBAOMING path and reports through a SuccessBean.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getXJHBAOMING().trim(),
                resultCallback, p);
    }

    /**
     * 获取兼职职位信息
     *
     * @param resultCallBack
     */
    public static void requestPartTimeData(String p,
                                           OkHttpUtils.ResultCallback<List<JobPartTimeBean>> resultCallBack) {
        // Uses get with the trimmed p. The List<JobPartTimeBean> type means the handler can
        // receive any number of part-time entries.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getPartTimeData().trim()
                        + p.trim(), resultCallBack);
    }

    /**
     * 主页 判断是否有相同职位 发交通城市 或兼职公告
     *
     * @param resultCallBack
     */
    public static void chekcSameJobName(String p,
                                        OkHttpUtils.ResultCallback<List<CheckCpJobNameBean>> resultCallBack) {
        // Uses get with the trimmed p on the getCheckSameJobName path. The result is a List of
        // CheckCpJobNameBean, so whether a match exists has to be read from its contents.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCheckSameJobName().trim()
                        + p.trim(), resultCallBack);
    }

    /**
     * 插图页面展示
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestCpLogoList(String p,
                                         OkHttpUtils.ResultCallback<ArrayList<CpLoginBannerBean>> resultCallBack) {
        // Uses get with the trimmed p on the getCpLogoList path and returns a list of
        // CpLoginBannerBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getCpLogoList().trim()
                        + p.trim(), resultCallBack);
    }

    //---------------------------宣传视频 相关接口-----------------------------------------------------------

    /**
     * 请求上传视频
     */
    public static void requestVideoUpload(String p,
                                          OkHttpUtils.ResultCallback<CpVideoUploadBean> resultCallBack) {
        // Posts p to the video-upload path and reports through CpVideoUploadBean rather than a
        // plain SuccessBean.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTVIDEOUPLOAD()
                        .trim(), resultCallBack, p);
    }

    /**
     * 请求视频邀约信息
     */
    public static void requestVideoInviteList(String p,
                                              OkHttpUtils.ResultCallback<VideoInviteIndexBean> resultCallBack) {
        // Uses get with the trimmed p on the getREQUESTVIDEOINVITELIST path. The result is a
        // single VideoInviteIndexBean.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTVIDEOINVITELIST()
                        .trim() + p.trim(), resultCallBack);
    }

    /**
     * 保存视频
     */
    public static void saveVideo(String p,
                                 OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Uses put, not post, on the getSAVEVIDEO path.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEVIDEO().trim(), resultCallBack, p);
    }

    /**
     * 请求视频制作记录
     */
    public static void requestVideoRecord(String p,
                                          OkHttpUtils.ResultCallback<CpImagesBean> resultCallBack) {
        // The video record result is typed as CpImagesBean, the same bean getCpImages delivers, so
        // one handler type can take both.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTVIDEOLIST()
                        .trim() + p.trim(), resultCallBack);
    }

    /**
     * 请求企业介绍基本数据
     */
    public static void requestCpIntroduceData(String p,
                                              OkHttpUtils.ResultCallback<CpBaseBean> resultCallBack) {
        // p is appended without trim, so any spaces in it stay in the address. The result is
        // CpBaseBean from the personal package.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTCPINTRODUCE()
                        .trim() + p, resultCallBack);
    }

    /**
     * 保存招聘企业信息
     */
    public static void saveEmployerInfo(String p,
                                        OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Saving and updating employer info share the getSAVEEMPLOYERINFO path: this method posts
        // and updateEmployerInfo puts.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEEMPLOYERINFO()
                        .trim(), resultCallBack, p);
    }

    /**
     * 更新招聘企业信息
     */
    public static void updateEmployerInfo(String p,
                                          OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the employer-info path that saveEmployerInfo posts to.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVEEMPLOYERINFO()
                        .trim(), resultCallBack, p);
    }

    /**
     * 保存开发企业信息
     */
    public static void saveDeveloperInfo(String p,
                                         OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Posts p to the getDEVELOPERINFO path. updateDeveloperInfo and deleteDeveloper use this
        // same path.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDEVELOPERINFO()
                        .trim(), resultCallBack, p);
    }

    /**
     * 更新开发企业信息
     */
    public static void updateDeveloperInfo(String p,
                                           OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {

        // Posts to the developer-info path with the same helper and callback type as
        // saveDeveloperInfo, so this request differs from a save only in what p contains.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDEVELOPERINFO()
                        .trim(), resultCallBack, p);
    }

    /**
     * 删除开发企业信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void deleteDeveloper(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends delete to the developer-info path, with the entry to remove carried in p.
        OkHttpUtils.delete(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getDEVELOPERINFO()
                        .trim(), resultCallBack, p);
    }

    /**
     * 保存视频签名
     */
    public static void saveSignature(String p,
                                     OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Sends put to the getSAVESIGNATURE path with a SuccessBean callback.
        OkHttpUtils.put(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getSAVESIGNATURE()
                        .trim(), resultCallBack, p);
    }

    /**
     * 视频详情
     */
    public static void requestVideoDetailInfo(String p,
                                              OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>> resultCallBack) {
        // p is appended untrimmed. The detail arrives as a list of VideoDetailBean, the same type
        // requestExampleVideoList uses.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTVIDEODETAILINFO()
                        .trim() + p, resultCallBack);
    }

    /**
     * 视频详情===>该企业带视频职位列表
     */
    public static void requestExampleVideoList(String p,
                                               OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>> resultCallBack) {
        // Same result type as requestVideoDetailInfo, a list of VideoDetailBean, but from the
        // getREQUESTEXAMPLEVIDEOLIST path.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTEXAMPLEVIDEOLIST()
                        .trim() + p, resultCallBack);
    }

    //---------------------------其它-----------------------------------------------------------


    /**
     * 请求首页网站信息
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestWebsiteInfo(String p, OkHttpUtils.ResultCallback<WebsiteInfoBean> resultCallBack) {
        // Uses get with p appended untrimmed. A null p adds the text "null" to the address instead
        // of throwing.
        OkHttpUtils.get(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTWEBSITEINFO()
                        .trim() + p, resultCallBack);
    }

    /**
     * 授权接口
     *
     * @param p
     * @param resultCallBack
     */
    public static void requestAuthentionInfo(String p,
                                             OkHttpUtils.ResultCallback<CallsBean> resultCallBack) {
        // Posts p to the getREQUESTAUTHENTION path and reports through CallsBean, a bean from the
        // shared bean package rather than the company one.
        OkHttpUtils.post(
                UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getREQUESTAUTHENTION()
                        .trim(), resultCallBack, p);
    }

    /**
     * 退出登录
     *
     * @param p
     * @param resultCallBack
     */
    public static void exitLogin(String p, OkHttpUtils.ResultCallback<SuccessBean> resultCallBack) {
        // Logout uses the delete helper with p as the third argument. Like every method here it
        // returns void, so the outcome reaches the caller only through the callback.
        OkHttpUtils.delete(UrlUtils.INSTANCE.getREQUEST_URL().trim() + UrlUtils.INSTANCE.getEXITLOGIN().trim(),
                resultCallBack, p);
    }


}
