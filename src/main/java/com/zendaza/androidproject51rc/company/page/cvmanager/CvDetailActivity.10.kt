package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyCvCollectDialog
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Resume detail screen for a company account. It holds the share popup, loads the company's jobs,
 * and runs the reply, download, invite or collect action chosen in a dictionary popup.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {
    private var mSharePopupWindown: PopupWindow? = null;
    private var jobId = ""
    private var cvSecondId = ""
    internal var mCurrentIsCollected = false

    internal var mJobList: ArrayList<Dictionary>? = null
    private var mPublishingJobList: ArrayList<Dictionary>? = null
    internal var hasPublishingJob: Boolean = false

    internal var mReplyTag = 1
    internal var mCvDetailBean: CvDetailBean? = null
    internal var mMyLoadingDialog: MyLoadingDialog? = null
    internal var mMyCvCollectDialog: MyCvCollectDialog? = null

    private fun downLoadReplyReason() {
        mMyLoadingDialog!!.show()
        ApiRequest.replyDownloadCvReason(requestReasonDownloadParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("简历已标记为【不合适】")
                    // On success the reserve option and its divider are hidden, and the status
                    // shows "不合适" in black. A response with isSuccess false changes nothing and
                    // shows no message.
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility=View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility=View.GONE
                    findViewById<TextView>(R.id.cv_detail_status_tv).text="不合适"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this@CvDetailActivity, R.color.black))

                }
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun requestReasonDownloadParams(): String {
        val mJSONObject = JSONObject()
        try {
            // Ids is added only when a download record with a non-empty id exists. Otherwise the
            // body is "{}". A JSON error returns "".
            if(mCvDetailBean!!.download!=null&&!TextUtils.isEmpty(mCvDetailBean!!.download!!.id)){
                mJSONObject.put("Ids", mCvDetailBean!!.download!!.id)
            }
            return mJSONObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    private fun initSharePopupWindown() {
        val mView = LayoutInflater.from(this).inflate(R.layout.popup_cv_share_layout, null)
        mSharePopupWindown = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(mView)
        mSharePopupWindown!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mSharePopupWindown!!.isTouchable = true
        mSharePopupWindown!!.isFocusable = true //获取焦点
        // A background drawable lets taps outside the popup dismiss it.
        mSharePopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        mSharePopupWindown!!.setOnDismissListener(PopupListener(this))
        mSharePopupWindown!!.animationStyle = R.style.popup_anim_style
    }
    private fun  setPopupWindowView1(mView: View) {
        val mCvPopupShareWechatTv = mView.findViewById<TextView>(R.id.cv_popup_share_wechat_tv)
        val mCvPopupShareCopyTv = mView.findViewById<TextView>(R.id.cv_popup_share_copy_tv)
        val mCvPopupShareEmailTv = mView.findViewById<TextView>(R.id.cv_popup_share_email_tv)
        val mCvPopupShareLayoutCancelTv = mView.findViewById<TextView>(R.id.cv_popup_share_layout_cancel_tv)

        mCvPopupShareWechatTv.setOnClickListener(View.OnClickListener {
            if(AppUtils().appIsInstall("com.tencent.mm")){
                val mIWXAPI=WXAPIFactory.createWXAPI(this, MyContant.WXPayContant.WX_APP_ID)
                val req=WXLaunchMiniProgram.Req()
                req.userName=com.zendaza.androidproject51rc.utils.MyContant.WXPayContant.WX_MINI_APP_ID
                // The scene joins cvSecondId and the company account id with "$", then adds "$0".
                req.path="pages/index/Launch?scene="+cvSecondId+"$"+ SharePreferenceManager.getInstance().cpMain.caMain.id +"$0"
                req.miniprogramType=0
                mIWXAPI.sendReq(req)
            }else{
                toast("您当前尚未安装微信客户端")
            }
            // The popup closes and the background alpha is restored whether or not WeChat is
            // installed.
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        })
        mCvPopupShareCopyTv.setOnClickListener {
            requestShareTicket()
        }
        mCvPopupShareEmailTv.setOnClickListener {
            val intent=Intent(this,ShareToEmailActivity::class.java)
            intent.putExtra("cvSecondId",cvSecondId)
            intent.putExtra("mJobId",jobId)
            startActivity(intent)
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        }
        mCvPopupShareLayoutCancelTv.setOnClickListener(View.OnClickListener {
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        })

    }

    private fun requestJobList() {
        mMyLoadingDialog!!.show()
        val state = 3
        // Only the first page of at most 100 jobs in state 3 is fetched.
        val mParams = "?Page=1&RowCount=100" + "&State=" + state
        ApiRequest.CPJOBLIST(mParams, object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
            override fun onSuccess(response: ArrayList<JobListBean>) {
                mMyLoadingDialog!!.dismiss()
                if (response.isNotEmpty()) {
                    // The current time is taken once, so every deadline is compared against the
                    // same moment.
                    val systemTime=Date().time
                    for (i in 0..response.size-1){
                        // mJobList gets every job. mPublishingJobList gets only jobs whose
                        // issueEnd is after now. Both use the job id, with 0 as the fallback given
                        // to Common.toInt.
                        mJobList!!.add(Dictionary(Common.toInt(response[i].id, 0), (response[i].name+"("+response[i].address+")")))
                        val deadLine = Common.toDate(response[i].issueEnd)!!
                        // A deadline equal to now counts as expired.
                        if(deadLine.time>systemTime){
                            //有已发布的职位
                            hasPublishingJob=true
                            mPublishingJobList!!.add(Dictionary(Common.toInt(response[i].id, 0), (response[i].name+"("+response[i].address+")"),response[i].name))
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A "[]" message means the company has no jobs, so the cached search job list is
                // cleared.
                if (msg == "[]") {
                    SharePreferenceManager.getInstance().searchJobList = ""
                }
            }
        })
    }
    /*****************************ListenerCallBack*************************************************/

    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // An empty first selection does nothing at all, whatever mReplyTag is.
        if (!TextUtils.isEmpty(mFirstStr)) {
            // mReplyTag picks the action for the confirmed choice: 1 reply reason, 2 or 5
            // download, 3 invite, 4 collect. It is read when the user confirms, so it must be set
            // before the popup is shown.
            when (mReplyTag) {
                1 -> {
                    replyReason(mFirstStr!!)
                }
                2, 5 -> {
                    //下载
                    MyApplication.mDownloadSelectJobStr = mFirstStr
                    // jobId stays set after this call. The share-by-email button later passes it
                    // to ShareToEmailActivity.
                    jobId=mFirstId.toString()
                    mMyLoadingDialog!!.show()
                    ApiRequest.requestDownload(requestDownload(), object : OkHttpUtils.ResultCallback<CvDownloadBean>() {
                        override fun onSuccess(response: CvDownloadBean) {
                            mMyLoadingDialog!!.dismiss()
                            // Only hasDownload == 1 refreshes the detail. Any other value leaves
                            // the screen as it was, with no message.
                            if (response.hasDownload == 1) {
                                requestCvDetail()
                                // This reads mReplyTag again when the response arrives, so 5 also
                                // opens the chat, but only after the download is confirmed.
                                if(mReplyTag==5){
                                    goChat()
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
                3 -> {
                    //投递职位
                    jobId=mFirstId.toString()
                    mMyLoadingDialog!!.show()
                    ApiRequest.requestInterviewApply(requestInvitateParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            // This is stored on every successful response, even when isSuccess is
                            // false.
                            MyApplication.mInviteJobStr = mFirstStr
                            if (response.isSuccess) {
                                toast("发送成功")
                                requestCvDetail()
                            }else{
                                // A failed invite shows a dialog only when the server sends
                                // disableInfo. Otherwise nothing is shown.
                                if(!TextUtils.isEmpty(response.disableInfo)){
                                    CpHintDialogUtil.showCommonDialog(this@CvDetailActivity, "", response.disableInfo, "", R.mipmap.icon_cp_failure, "我知道了", "", object : CpHintDialogUtil.DialogOnclickListener {
                                        override fun onCancelClick() {
                                        }

                                        override fun onConfirmClick() {
                                        }
                                    })
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
                4 -> {
                    jobId=mFirstId.toString()
                    //收藏
                    mMyCvCollectDialog!!.show()
                    ApiRequest.requestFavorite(requestFavoriteParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyCvCollectDialog!!.dismiss()
                            if(response.isSuccess){
                                // The collected flag and the icon change only after the server
                                // confirms. cancelCollect follows the same rule in reverse.
                                mCurrentIsCollected=true
                                mMyCvCollectDialog!!.setCollectSuccessText()
                                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_collect)
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyCvCollectDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            }
        }
    }

    private fun cancelCollect() {
        mMyLoadingDialog!!.show()
        ApiRequest.deleteFavorite(cancelCollectParams(),object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    if(response.isSuccess){
                        toast("取消收藏")
                        mCurrentIsCollected=false
                        findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
                    }
                }
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }

}
