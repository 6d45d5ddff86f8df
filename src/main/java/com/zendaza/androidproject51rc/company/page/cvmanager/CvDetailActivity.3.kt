package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_cv_detail.*
import java.util.ArrayList

/**
 * Resume detail screen on the company side. One click handler drives the tabs, the download and
 * contact flows, the reply states, interview invitations and linking the resume to a job. Several
 * dictionary popups all report back to this same activity.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {

    var mCvDetailBean: CvDetailBean? = null
    var mMyLoadingDialog: MyLoadingDialog? = null

    var mCvType = 0
    private var jobId = ""
    private var cvSecondId = ""
    var mCvFlag = 1
    var mCvInterview = 1
    private var mCvState = 1
    private var mPublishingJobList: ArrayList<Dictionary>? = null
    private var mSharePopupWindown: PopupWindow? = null
    var mReasonList: ArrayList<Dictionary>? = null
    var mJobList: ArrayList<Dictionary>? = null
    var downloadInfo = ""
    var disableInfo = ""
    var hasPublishingJob = false
    /**
     * Chooses what the bottom direct button does. 1 dials, 2 and 4 open the product centre, 3
     * opens certification, and 5 depends on mCvType.
     */
    var mButtonState = 1
    var mCurrentIsCollected : Boolean = false
    /**
     * Tells apart the flows that share this activity's popup listener. Each flow sets it just
     * before opening its popup: 1 for a reason, 2 for a download job, 3 for an invitation job, 4
     * for a linked job.
     */
    var mReplyTag = 1
    private var mJobNameStr = ""
    /**
     * Set to 1 by the improper button and to 3 by the reserve path of the cancel button, in both
     * cases just before the reason popup opens.
     */
    var mReserveFlag = 1

    override fun onClick(v: View?) {
        // The view is force-unwrapped, so a null view throws.
        when (v!!.id) {
            R.id.cv_detail_back_iv -> finish()
            R.id.cv_detail_switch_tab_info_rl -> {
                setShowTag(0)
                cv_detail_vp.currentItem = 0
            }
            R.id.cv_detail_switch_tab_intention_rl -> {
                setShowTag(1)
                cv_detail_vp.currentItem = 1
            }
            R.id.cv_detail_switch_tab_dynamics_rl -> {
                setShowTag(2)
                cv_detail_vp.currentItem = 2
            }
            R.id.cv_detail_download_iv, R.id.cv_detail_bottom_down_btn -> {
                ApiRequest.requestDownload(requestDownParams(), DownloadCallback(this))
            }
            R.id.cv_detail_limit_iv, R.id.cv_detail_limit_share_ll -> {
                // Flag 1 only switches the pager to page 1. Flag 2 opens the share popup. Any
                // other value does nothing.
                if (mCvFlag == 1) {
                    cv_detail_vp.currentItem = 1
                } else if (mCvFlag == 2) {
                    // The share popup must be built before this click, or the !! throws.
                    mSharePopupWindown!!.showAtLocation(cv_detail_back_iv, Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            R.id.cv_detail_direct_share_iv -> {
                mSharePopupWindown!!.showAtLocation(cv_detail_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.cv_detail_direct_resume_iv -> {
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain.photoUrl)) {
                    val intentImageBig = Intent(this, ImageBigActivity::class.java)
                    intentImageBig.putExtra("mPhotoUrl", mCvDetailBean!!.paMain.photoUrl)
                    startActivity(intentImageBig)
                }
            }
            R.id.cv_detail_close_iv -> {
                cv_detail_yindao_parent_ll.visibility = View.GONE
            }
            R.id.cv_detail_bottom_improper_btn -> {
                // Both flags are set before the popup opens, so the reason picked is read as a
                // reason for this action.
                mReserveFlag = 1
                mReplyTag = 1
                DictionaryPopupWindown(this, false, 0, "请选择原因", this,
                        mReasonList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
            }
            R.id.cv_detail_bottom_reserve_btn -> {
                replyOk(1)
            }
            R.id.cv_detail_bottom_cancel_reserve_btn -> {
                val sureMessage: String
                // State 1 asks to confirm and then calls replyOk(3). Other states confirm first
                // and then, for mCvType 0, open the reason popup with mReserveFlag 3, or otherwise
                // call downLoadReplyReason().
                if (mCvState == 1) {
                    CpHintDialogUtil.showCommonDialog(this, "", "确定要将该简历标记为合适么？", "",
                            R.mipmap.icon_cp_success, "取消", "确定", object: CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoRight() {
                            replyOk(3)
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                } else {
                    sureMessage = if (mCvType == 0) {
                        "确定要将该简历标记为储备么？"
                    } else {
                        "确定要将该简历标记为不合适么？"
                    }
                    CpHintDialogUtil.showCommonDialog(this, "", sureMessage, "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoRight() {
                            if (mCvType == 0) {
                                mReserveFlag = 3
                                mReplyTag = 1
                                DictionaryPopupWindown(this@CvDetailActivity, false, 0, "请选择原因", this@CvDetailActivity,
                                        mReasonList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
                            } else {
                                downLoadReplyReason()
                            }
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                }
            }
            R.id.cv_detail_bottom_interview_btn -> {
                // Interview value 1 goes straight to the booking screen. Value 2 checks
                // certification and published jobs first. Other values do nothing.
                if (mCvInterview == 1) {
                    val intent = Intent(this, ReserveInterviewActivity::class.java)
                    intent.putExtra("cvSecondId", cvSecondId)
                    intent.putExtra("mJobId", jobId)
                    this.startActivity(intent)
                } else if (mCvInterview == 2) {
                    // If no company profile is stored, certification is treated as not needed. A
                    // memberType below 2 means certification is needed first.
                    val certNeedBoolean = if (SharePreferenceManager.getInstance().cpMain != null) {
                        SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2
                    } else {
                        false
                    }
                    if (certNeedBoolean) {
                        CpHintDialogUtil.showCommonDialog(this, "", "认证即可发送应聘邀请，优秀人才不容错过，赶紧认证吧~", "",
                                R.mipmap.icon_cp_failure, "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener{

                            override fun DialogTwoRight() {
                                Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                            }

                            override fun DialogClose() {}

                            override fun DialogOneConfirm() {}

                            override fun DialogTwoLeft() {}

                        })
                    } else {
                        if (hasPublishingJob) {
                            // The loading dialog is shown here, and both outcomes of the request
                            // dismiss it.
                            mMyLoadingDialog!!.show()
                            ApiRequest.requestInvitationPreview(requestInvitatePreviewParams(), object : OkHttpUtils.ResultCallback<SuccessBean>(){
                                override fun onSuccess(response: SuccessBean) {
                                    mMyLoadingDialog!!.dismiss()
                                    // An empty inviteInfo means no invitation can be sent, so the
                                    // server's disableInfo is shown instead of the job picker.
                                    if (!TextUtils.isEmpty(response.inviteInfo)) {
                                        mReplyTag = 3
                                        DictionaryPopupWindown(this@CvDetailActivity, false, 5, "选择相关职位", this@CvDetailActivity, mPublishingJobList,
                                                null, null, 1, MyApplication.mInviteJobStr, response.inviteInfo, "").showPupopW(R.id.cv_detail_back_iv)
                                    } else {
                                        toast(response.disableInfo)
                                    }
                                }

                                override fun onFailure(msg: String) {
                                    mMyLoadingDialog!!.dismiss()
                                    toast(msg)
                                }
                            })
                        } else {
                            toast("请先发布职位")
                        }
                    }
                }
            }
            //打开vip按钮
            R.id.cv_detail_open_vip_btn -> {
                // The choice is made on the label text. If that text changes, neither branch runs.
                if (cv_detail_open_vip_tv.text.toString() == "立即开通VIP") {
                    startActivity(Intent(this, CpProduceCenterActivity::class.java))
                } else if (cv_detail_open_vip_tv.text.toString() == "去认证") {
                    Common.goCert(this, true, 1, 1, 3, false)
                }
            }
            //简历底部按钮
            R.id.cv_detail_bottom_direct_btn -> {
                when (mButtonState) {
                    1 -> {
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        val data = Uri.parse("tel:" + mCvDetailBean!!.paMain.mobile)
                        intent.data = data
                        startActivity(intent)
                    }
                    2 -> {
                        startActivity(Intent(this, CpProduceCenterActivity::class.java))
                    }
                    3 -> {
                        Common.goCert(this, true, 1, 2, 2, false)
                    }
                    4 -> {
                        startActivity(Intent(this, CpProduceCenterActivity::class.java))
                    }
                    5 -> {
                        // Every mCvType other than 6 goes through the stored disableInfo and
                        // downloadInfo texts. Type 6 downloads through DownloadCallbackB.
                        if (mCvType != 6) {
                            // disableInfo takes priority over downloadInfo. If both are empty, the
                            // click does nothing.
                            if (!TextUtils.isEmpty(disableInfo)) {
                                // Only members below type 3 are offered the product centre. Others
                                // get a dialog whose buttons do nothing.
                                if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 3) {
                                    CpHintDialogUtil.showCommonDialog(this, "", disableInfo, "", R.mipmap.icon_cp_failure,
                                            "取消", "立即申请", object : CpHintDialogUtil.DialogOnclickListener{
                                        override fun DialogTwoRight() {
                                            startActivity(Intent(this@CvDetailActivity, CpProduceCenterActivity::class.java))
                                        }
                                        override fun DialogClose() {}
                                        override fun DialogOneConfirm() {}
                                        override fun DialogTwoLeft() {}
                                    })
                                } else {
                                    CpHintDialogUtil.showCommonDialog(this, "", disableInfo, "", 0, "取消", "确定", DisableInfoDialogListener())
                                }
                            } else if (!TextUtils.isEmpty(downloadInfo)) {
                                CpHintDialogUtil.showCommonDialog(this, "", downloadInfo, "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{

                                    override fun DialogTwoRight() {
                                        mReplyTag = 2
                                        DictionaryPopupWindown(this@CvDetailActivity, false, 0, "选择相关职位", this@CvDetailActivity,
                                                mJobList, null, null, 1, MyApplication.mDownloadSelectJobStr, "", "").showPupopW(R.id.cv_detail_back_iv)
                                    }

                                    override fun DialogClose() {}

                                    override fun DialogOneConfirm() {}

                                    override fun DialogTwoLeft() {}
                                })
                            }
                        } else {
                            // Type 6 needs a published job and, for memberType below 2,
                            // certification before the download request is sent.
                            if (hasPublishingJob) {
                                val certNeedBoolean = if (SharePreferenceManager.getInstance().cpMain != null) {
                                    SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2
                                } else {
                                    false
                                }
                                if (certNeedBoolean) {
                                    CpHintDialogUtil.showCommonDialog(this, "", "认证即可查看开放式简历联系方式，赶紧认证吧~", "",
                                            R.mipmap.icon_cp_failure, "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener{
                                        override fun DialogTwoRight() {
                                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                                        }
                                        override fun DialogClose() {}

                                        override fun DialogOneConfirm() {}

                                        override fun DialogTwoLeft() {}

                                    })
                                } else {
                                    ApiRequest.requestDownload(requestDownParams(), DownloadCallbackB(this))
                                }
                            } else {
                                toast("请先发布职位")
                            }
                        }
                    }
                }
            }
            R.id.cv_detail_common_resume_tv -> {
                // A second tap on a linked resume removes the link instead of linking again.
                if (mCurrentIsCollected) {
                    cancelCollect()
                } else if (mJobList != null && mJobList!!.size > 0) {
                    mReplyTag = 4
                    val size = mJobList!!.size
                    // Preselects the job whose id, compared as a string, equals jobId. mJobNameStr
                    // is only overwritten on a match, so a name found earlier stays.
                    for (i in 0 until size) {
                        if (mJobList!![i].id.toString() == jobId) {
                            mJobNameStr = mJobList!![i].value
                            break
                        }
                    }
                    if (TextUtils.isEmpty(mJobNameStr)) {
                        DictionaryPopupWindown(this, false, 0, "选择相关职位", this@CvDetailActivity,
                                mJobList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
                    } else {
                        DictionaryPopupWindown(this, false, 0, "选择相关职位", this@CvDetailActivity,
                                mJobList, null, null, 1, mJobNameStr, "", "").showPupopW(R.id.cv_detail_back_iv)
                    }
                } else {
                    CpHintDialogUtil.showCommonDialog(this, "", "您没有可关联的职位，请先发布职位。", "", R.mipmap.icon_cp_failure,
                            "取消", "去发布", object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoRight() {
                            val intent = Intent(this@CvDetailActivity, CpJobAddOrEditActivity::class.java)
                            intent.putExtra("mSource", 1)
                            intent.putExtra("mScrollToBottom", false)
                            // Job id "0" opens the editor for a new job rather than an existing
                            // one.
                            intent.putExtra("mJobId", "0")
                            startActivity(intent)
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                }
            }
        }
    }

    /**
     * Used where the dialog only informs: every button just closes it.
     */
    class DisableInfoDialogListener : CpHintDialogUtil.DialogOnclickListener {
        override fun DialogTwoRight() {}
        override fun DialogClose() {}
        override fun DialogOneConfirm() {}
        override fun DialogTwoLeft() {}
    }

    /**
     * Inner class so it can update this activity's views and fields when a download through the
     * top icon or bottom button returns.
     */
    inner class DownloadCallback(private val mContext: Context): OkHttpUtils.ResultCallback<SuccessBean>() {

        override fun onSuccess(response: SuccessBean) {
            mMyLoadingDialog!!.dismiss()
            if (response.sResult) {
                MyApplication.isForcedUpdateResume = true
                // Only resume types 2 and 3 keep a hint. For example, iTotal 5 gives "5个简历即可完成下载".
                // Other types clear it.
                downloadInfo = if (mCvType == 2 || mCvType == 3) {
                    response.iTotal.toString() + "个简历即可完成下载"
                } else {
                    ""
                }
                disableInfo = response.disableInfo
                // The icon changes on every successful result, including the early return below.
                cv_detail_download_iv.setImageResource(R.mipmap.icon_cv_is_demline)
                val downloadMessage: String
                if (!TextUtils.isEmpty(response.disableInfo)) {
                    // This one disableInfo text is not shown at all. Every non-empty disableInfo
                    // ends the handler without the success dialog.
                    if (response.disableInfo != "不是本企业职位简历") {
                        CpHintDialogUtil.showCommonDialog(mContext, "", response.disableInfo, "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{
                            override fun DialogTwoRight() {
                                // Only members below type 3 are sent to the product centre from
                                // this dialog.
                                if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 3) {
                                    startActivity(Intent(mContext, CpProduceCenterActivity::class.java))
                                }
                            }
                            override fun DialogClose() {}
                            override fun DialogOneConfirm() {}
                            override fun DialogTwoLeft() {}
                        })
                    }
                    return
                } else {
                    // have is the number of days left. For example, have 7 gives
                    // "简历下载成功，剩余有效时间：7天". Zero or less shows the server message.
                    downloadMessage = if (response.have > 0) {
                        "简历下载成功，剩余有效时间：" + response.have + "天"
                    } else {
                        response.message
                    }
                    // Renamed only when there is no disableInfo.
                    cv_detail_bottom_direct_btn.text = "查看联系方式"

                }
                CpHintDialogUtil.showCommonDialog(mContext, "", downloadMessage, "", R.mipmap.icon_cp_failure, "取消", "好的", object: CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        // The OK button only acts when days remain. Types 2 and 3 return to the
                        // info tab, type 3 also closes the screen, and type 1 reloads the detail.
                        if (response.have > 0) {
                            if (mCvType == 2 || mCvType == 3) {
                                setShowTag(0)
                                cv_detail_vp.currentItem = 0
                                if (mCvType == 3) {
                                    // Raised again so the list refreshes after this screen closes.
                                    MyApplication.isForcedUpdateResume = true
                                    finish()
                                    CpHintDialogUtil.showCommonDialog(mContext, "", "恭喜您成功获取该简历信息，还可接收多种简历回复方式，赶快去看看吧！", "更多招聘方案", R.mipmap.icon_cp_easemob, "", "去看看",
                                            object : CpHintDialogUtil.DialogOnclickListener {
                                                override fun DialogTwoRight() {
                                                    startActivity(Intent(mContext, CpProduceCenterActivity::class.java))
                                                }

                                                override fun DialogClose() {}

                                                override fun DialogOneConfirm() {}

                                                override fun DialogTwoLeft() {}
                                            })
                                }
                            } else if (mCvType == 1) {
                                getCvDetailHttpRequest()
                            }
                        }
                    }

                    override fun DialogClose() {}

                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoLeft() {}

                })
            } else {
                // Status 1 marks the company detail for closing, swaps the bottom bars, and makes
                // the OK button close this screen.
                if (response.iStatus == 1) {
                    MyApplication.isFinishCompanyDetail = true
                    down_bottom_ll.visibility = View.VISIBLE
                    down_cv_bottom_ll.visibility = View.GONE
                }
                CpHintDialogUtil.showCommonDialog(mContext,"", response.message, "", R.mipmap.icon_cp_failure, "取消", "确定", object :CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogTwoRight() {
                        if (response.iStatus == 1) {
                            finish()
                        }
                    }

                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            }
        }

        override fun onFailure(msg: String) {
            mMyLoadingDialog!!.dismiss()
            toast(msg)
        }
    }

    /**
     * Result of the type 6 download. Unlike DownloadCallback, it clears downloadInfo and leaves
     * disableInfo and the download icon as they are.
     */
    inner class DownloadCallbackB(private val mContext: Context):  OkHttpUtils.ResultCallback<SuccessBean>() {
        override fun onSuccess(response: SuccessBean) {
            mMyLoadingDialog!!.dismiss()
            if (response.sResult) {
                downloadInfo = ""
                MyApplication.isForcedUpdateResume = true
                CpHintDialogUtil.showCommonDialog(mContext, "", "下载简历成功", "", R.mipmap.icon_cp_success,
                        "", "知道了", object: CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        setShowTag(0)
                        cv_detail_vp.currentItem = 0
                    }
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            } else {
                // Status 1 marks the company detail for closing, and the OK button then closes
                // this screen too.
                if (response.iStatus == 1) {
                    MyApplication.isFinishCompanyDetail = true
                }
                CpHintDialogUtil.showCommonDialog(mContext, "", response.message, "", R.mipmap.icon_cp_failure, "取消", "确定"
                        , object :CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogTwoRight() {
                        if (response.iStatus == 1) {
                            finish()
                        }
                    }
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            }
        }

        override fun onFailure(msg: String) {
            mMyLoadingDialog!!.dismiss()
            toast(msg)
        }
    }
}
