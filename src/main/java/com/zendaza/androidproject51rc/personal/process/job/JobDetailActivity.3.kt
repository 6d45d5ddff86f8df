package com.zendaza.androidproject51rc.personal.process.job

import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.base.MyApplication
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.CvListBean
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_job_detail.*
import org.json.JSONException
import org.json.JSONObject

class JobDetailActivity : BaseActivity(), View.OnClickListener,
        DatePopupWindown.OnDateDismissListener {
    var mMyLoadingDialog: MyLoadingDialog? = null
    //职位基本信息
    var mJobIndexBean: JobIndexBean? = null
    //弹出窗口布局
    private var popupWindow2: PopupWindow? = null
    //获取招聘者详情布局控件
    private var popup_hyd_photo_iv: ImageView? = null
    private var popup_hyd_name_tv: TextView? = null
    private var popup_hyd_dept_tv:TextView? = null
    private var popup_hyd_reply_tv1: TextView? = null
    private var popup_hyd_reply_tv2: TextView? = null
    private var popup_hyd_reply_tv3: TextView? = null
    private var popup_hyd_reply_status_tv1: TextView? = null
    private var popup_hyd_reply_status_tv2: TextView? = null
    private var popup_hyd_reply_status_tv3: TextView? = null
    private var popup_hyd_name_tag_tv: TextView? = null

    /**
     * 讲何用动详情弹出框初始化
     */
    private fun initHYDPopupWindown() {
        //PopupWindow浮动下拉框布局
        val view2 = LayoutInflater.from(this).inflate(R.layout.popup_hyd_detail, null)
        // The popup spans the full width, fits its content's height and takes focus when created.
        popupWindow2 = PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The popup's view fields are filled here, before the popup is ever shown.
        setHYDPopupWindowView(view2)
        popupWindow2!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow2!!.setTouchable(true)
        popupWindow2!!.isFocusable = true
        //配置背景 点击区域以外区域 可以退出
        popupWindow2!!.setBackgroundDrawable(ColorDrawable())
        //监听popupWindow弹窗
        popupWindow2!!.setOnDismissListener(PopupListener(this))
        //进出动画
        popupWindow2!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 讲何用动详情弹出框设置监听
     */
    private fun setHYDPopupWindowView(view: View) {
        //关闭popupwindown
        val popup_hyd_close_iv = view.findViewById<View>(R.id.popup_hyd_close_iv) as ImageView
        //头像
        popup_hyd_photo_iv = view.findViewById<View>(R.id.popup_hyd_photo_iv) as ImageView
        //姓名
        popup_hyd_name_tv = view.findViewById<View>(R.id.popup_hyd_name_tv) as TextView
        //部门
        popup_hyd_dept_tv = view.findViewById<View>(R.id.popup_hyd_dept_tv) as TextView
        //描述
        popup_hyd_reply_tv1 = view.findViewById<View>(R.id.popup_hyd_reply_tv1) as TextView
        popup_hyd_reply_tv2 = view.findViewById<View>(R.id.popup_hyd_reply_tv2) as TextView
        popup_hyd_reply_tv3 = view.findViewById<View>(R.id.popup_hyd_reply_tv3) as TextView
        //状态
        popup_hyd_reply_status_tv1 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv1) as TextView
        popup_hyd_reply_status_tv2 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv2) as TextView
        popup_hyd_reply_status_tv3 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv3) as TextView
        //统计
        popup_hyd_name_tag_tv = view.findViewById<View>(R.id.popup_hyd_name_tag_tv) as TextView
        // Closing restores full window opacity, undoing the dimming applied while the popup is
        // shown.
        popup_hyd_close_iv.setOnClickListener {
            popupWindow2!!.dismiss()
            backgroundAlpha(1f)
        }
    }


    /**
     * 声请投递简历List
     */
    private fun requestApplyJobs(moduleId: String?, wantLink: Boolean) {
        // mMyLoadingDialog must be created before this call. Each callback path dismisses it
        // again.
        mMyLoadingDialog!!.show()
        ApiRequest.requestJobCvList(object : OkHttpUtils.ResultCallback<CvListBean>() {
            override fun onSuccess(response: CvListBean) {
                mMyLoadingDialog!!.dismiss()
                // The branch is chosen by MyApplication.getCount(), not by the size of myCvList. A
                // count of 0 returns here, before myCvList[0] is read.
                if (MyApplication.getCount() == 0) { //简历为0
                    toast("投递失败，您尚未在手机上设置期望职位")
                    return
                }
                val cvId = response.myCvList[0].id
                // With exactly one résumé, the application goes straight out with the first list
                // entry. Any other non-zero count opens the picker instead.
                if (MyApplication.getCount() == 1) {  //简历为1
                    applyJob(cvId, moduleId, wantLink) //投递简历
                } else { //简历为2
                    val datePopupWindown = DatePopupWindown(this@JobDetailActivity
                            , this@JobDetailActivity, "选择简历", 1
                            , null, response.myCvList)
                    // The picker sits at the bottom, offset by the status bar height.
                    datePopupWindown.showAtLocation(btn_apply, Gravity.BOTTOM
                            , 0, getStatusBarHeight())
                    // The picker hands back the chosen résumé id, which replaces the cvId read
                    // above. A null id throws at the !!.
                    datePopupWindown.setOnDateDismissListener { getValue, getCVID ->
                        applyJob(getCVID!!, moduleId, wantLink) //投递简历

                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 申请职位
     * @param cvId
     */
    fun applyJob(cvId: String?, jobIds: String?, isViewContact: Boolean) {
        ApiRequest.requestApplyJobs(requestParams(cvId, jobIds, isViewContact), object : OkHttpUtils.ResultCallback<JobApplyBean>() {
            override fun onSuccess(response: JobApplyBean) {
                // Only this exact message counts as a refusal. Otherwise the reply must contain
                // "成功申请了" to go on. Any other message leaves the loading dialog open and nothing
                // visible happens.
                if ("未能申请成功" == response.message) {
                    mMyLoadingDialog!!.dismiss()
                    toast(response.message)
                } else {
                    if (response.message.contains("成功申请了")) {
                        // When contact details were requested, SeekLink handles the rest and the
                        // success screen is not opened here.
                        if (isViewContact) {
                            SeekLink(jobIds, 1, cvId, response)
                        } else {
                            mMyLoadingDialog!!.dismiss()
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            // Only the first entry of applyJob supplies the apply id.
                            // mJobIndexBean must already be loaded, or the lines after this throw.
                            intent.putExtra("mApplyId", response.applyJob[0].applyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobIds)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            // The bean is passed as its toString() text, not as a parcelable
                            // object.
                            intent.putExtra("mJobApplyBean", response.toString())
                            startActivity(intent)
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the request body. For example, "12", "34", true gives
     * {"CvId":"12","JobIds":"34","WantLink":true}. JSONObject.put with a null value removes the
     * key, so a null id is left out of the body.
     */
    private fun requestParams(s: String?, jobIds: String?, isViewContact: Boolean): String {
        val paramsObject = JSONObject()
        try {
            paramsObject.put("CvId", s)
            paramsObject.put("JobIds", jobIds)
            paramsObject.put("WantLink", isViewContact)
            return paramsObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An empty string is returned only when JSONException is caught.
        return ""
    }

}
