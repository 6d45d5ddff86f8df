package com.zendaza.androidproject51rc.personal.process.job

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.page.jobs.CpJobShareActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null
    var mMyLoadingDialog: MyLoadingDialog? = null//加载页面
    var mJobIndexBean: JobIndexBean? = null//详情内容

    private fun setPopupWindowView(view: View) {
        val tvShareOrComplaint = view.findViewById<TextView>(R.id.tv_camera)
        val tvComplaint = view.findViewById<TextView>(R.id.tv_picture)
        val tvCancelShare = view.findViewById<Button>(R.id.btn_cancel)

        tvShareOrComplaint.text = "分享"
        tvComplaint.text = "投诉"

        tvCancelShare.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
        tvComplaint.setOnClickListener {
            val intent = Intent(this, FeedBackActivity::class.java)
            intent.putExtra("type", 2)
            // Type 2 marks this feedback as a complaint against the job identified by JobId.
            intent.putExtra("JobId", JobId)
            startActivity(intent)
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareOrComplaint.setOnClickListener {
            popupWindow!!.dismiss()
            // The share sheet is anchored to the back button's window at the bottom. The screen is
            // dimmed again after the first popup is dismissed, so it stays dimmed while the share
            // sheet is open.
            popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
            backgroundAlpha(0.7f)
        }


    }

    private var id_2 = ""
    private var strSiteName = ""
    private var strShareContent = ""
    private var strLogoUrl = ""
    private var shareUrl = ""
    private var JobId = ""
    private fun initSharePopupWindown() {
        val popupWindowView1 = LayoutInflater.from(this).inflate(R.layout.popup_cp_job_share_layout, null)
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow1 = PopupWindow(popupWindowView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(popupWindowView1)
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true // 设置PopupWindow可触摸
        popupWindow1!!.isFocusable = true // 设置PopupWindow可获得焦点
        // An empty background drawable is set because some Android versions only let a touch
        // outside the popup, or the back key, dismiss a PopupWindow that has a background.
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView1(view: View) {
        val tvShareWechat = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_tv)
        val tvShareWechatFriend = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_friend_tv)
        val tvShareQQ = view.findViewById<TextView>(R.id.cp_job_popup_share_QQ_tv)
        val tvShareCopy = view.findViewById<TextView>(R.id.cp_job_popup_share_copy_tv)
        val tvSharePicture = view.findViewById<TextView>(R.id.cp_job_popup_share_picture_tv)
        val tvCancelShare = view.findViewById<TextView>(R.id.cp_job_popup_share_layout_cancel_tv)

        tvShareWechat.setOnClickListener {
            // These are the WeChat package names, and the QQ check below uses the QQ package name.
            // If the app is missing, the user only gets a toast. In both cases the sheet closes
            // and the dim is cleared.
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareWechatFriend.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareQQ.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装QQ客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareCopy.setOnClickListener {
            toast("已复制")
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
            var cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The link is copied as a raw URI clip. The toast and dismiss happen first, so the
            // copy runs after the sheet is gone.
            cmb.primaryClip = ClipData.newRawUri("Label", Uri.parse(shareUrl))
        }
        tvSharePicture.setOnClickListener {
            val intent = Intent(this, CpJobShareActivity::class.java)
            intent.putExtra("mSource", 1)
            intent.putExtra("mType", 1)
            // Note how the IDs map: id_2 is sent as "jobId" and JobId as "jobSecondId". Swapping
            // them sends the wrong key for each value.
            intent.putExtra("jobId", id_2)
            intent.putExtra("jobSecondId", JobId)
            startActivity(intent)
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvCancelShare.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }

    }

    /**
     * 获取简历列表
     */
    private fun requestCvList() {
        // mMyLoadingDialog must be created before this call. The callback holds this activity to
        // report the CV list.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvList(CvListResultCallback(this))
    }

    /**
     * 联系HR请求参数
     */
    fun requestChatIdParams(): String {
        val obj = JSONObject()
        try {
            // mJobIndexBean must already be loaded. Only JSONException is caught, and in that case
            // the method returns an empty string.
            val job = mJobIndexBean!!.job
            obj.put("jobId", job.id)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 刷新次数弹窗
     */
    private fun refreshNumHint() {
        var cancelStr = "取消"
        var confirmStr = ""
        val hintStr: String
        // memberType 3 with accountType 1 gets a buy option. Other type-3 accounts only get "我知道了"
        // and an empty confirm label. memberType 2 is sent to the VIP application, and any other
        // value is sent to certification.
        if (SharePreferenceManager.getInstance().cpMain!!.cpMain.memberType == 3) {
            if (SharePreferenceManager.getInstance().cpMain!!.caMain.accountType == 1) {
                hintStr = "您的职位刷新数不足，请先购买"
                confirmStr = "去购买"
            } else {
                hintStr = "您的职位刷新数不足，\n请联系管理员购买"
                cancelStr = "我知道了"
            }
        } else if (SharePreferenceManager.getInstance().cpMain!!.cpMain.memberType == 2) {
            hintStr = "您还不是VIP会员，请先申请VIP套餐，\n获得刷新权限，提升职位曝光量"
            confirmStr = "立即申请"
        } else {
            hintStr = "您还未认证，请先认证，获得更多权限"
            confirmStr = "去认证"
        }
        // The listener compares against the label chosen above. A right-button press whose label
        // matches none of the three (the empty label) does nothing.
        val finalConfirmStr = confirmStr
        CpHintDialogUtil.showCommonDialog(this, "", hintStr, "",
                R.mipmap.icon_cp_failure, cancelStr, confirmStr, object : CpHintDialogUtil.DialogOnclickListener {
            override fun DialogClose() {
            }

            override fun DialogOneConfirm() {
            }

            override fun DialogTwoLeft() {

            }

            override fun DialogTwoRight() {
                if ("去购买" == finalConfirmStr) {
                    Common.sendNotify(this@JobDetailActivity, "点击了“购买职位并发数”")
                } else if ("立即申请" == finalConfirmStr) {
                    Common.sendNotify(this@JobDetailActivity, "点击了“申请VIP会员”")
                } else if ("去认证" == finalConfirmStr) {
                    Common.goCert(this@JobDetailActivity, true, 1, 1, 3, false)
                }
            }
        })
    }

}
