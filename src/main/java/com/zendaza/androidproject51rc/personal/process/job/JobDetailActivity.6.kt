package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.bean.job.SeekLinkBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONException
import org.json.JSONObject

class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {
    private var mJobIndexBean: JobIndexBean? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null//进度对话框
    private var popupWindow: PopupWindow? = null
    private var mSource = 1//来源，决定福利标签的配色
    



    /**
     * 沟通接口
     * @param flag 1申请职位  2显示加载框并在成功后刷新职位详情
     * @param jobId 职位Id
     * @param cvId 简历Id
     * @param jobApplyBean 职位简历实体类
     */
    private fun SeekLink(jobId: String, flag: Int, cvId: String, jobApplyBean: JobApplyBean) {
        // Only flag 2 shows the dialog, but both callbacks dismiss it, so flag 1 calls run with no
        // visible progress.
        if (flag == 2)
            mMyLoadingDialog!!.show()

        ApiRequest.seekLink(requestSeekLinkParams(jobId), object : OkHttpUtils.ResultCallback<SeekLinkBean>() {
            override fun onSuccess(response: SeekLinkBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    // Flag 2 reloads the job detail so the page reflects the new contact state.
                    when (flag) {//申请职位
                        1 -> {
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            // Requires mJobIndexBean to be loaded. These extra keys must match
                            // what JobApplySuccessActivity reads, and jobApplyBean travels as its
                            // toString() text.
                            intent.putExtra("mApplyId", mJobIndexBean!!.job.jobApplyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobId)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            intent.putExtra("mJobApplyBean", jobApplyBean.toString())
                            startActivity(intent)
                        }
                        else ->
                            requestJobDetail()
                    }
                } else {
                    // A failed seekLink hides the chat line and contact button and shows the limit
                    // of 10 per day, asking the user to check again tomorrow.
                    findViewById<View>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<View>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    (findViewById<View>(R.id.job_detail_msg_contact_applyed_tv)).visibility = View.VISIBLE
                    (findViewById<View>(R.id.job_detail_msg_contact_applyed_tv) as TextView).text = "每天10个，请明天继续查看"
                    // For flag 1 the apply-success screen opens even when seekLink reports
                    // failure, with the same extras as the success branch.
                    when (flag) {//申请职位
                        1 -> {
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            intent.putExtra("mApplyId", mJobIndexBean!!.job.jobApplyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobId)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            intent.putExtra("mJobApplyBean", jobApplyBean.toString())
                            startActivity(intent)
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                // Network or parse failures only dismiss the dialog and show the message, leaving
                // the page unchanged.
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 沟通接口参数
     * @param jobId 职位Id
     * @return
     */
    private fun requestSeekLinkParams(jobId: String): String {
        // Body is {"JobId": jobId}. On JSONException an empty string is sent instead.
        val `object` = JSONObject()
        try {
            `object`.put("JobId", jobId)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }



    /**
     * 刷新福利标签
     */
    private fun refreshRecentSelect(selectRegionList: List<String>?) {
        // Clears earlier tags so a repeated refresh does not append duplicates. An empty list
        // leaves the layout empty.
        findViewById<FlowLayout>(R.id.job_detail_fuli_fl).removeAllViews()
        val selectRegionCopyList = ArrayList<String>()
        // A null list throws here. The loop walks this copy rather than the caller's list.
        selectRegionCopyList.addAll(selectRegionList!!)


        for (o in selectRegionCopyList) {
            val tv = TextView(this)
            tv.text = o.toString() + ""
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))

            tv.layoutParams = lp
            // mSource 1 uses the pink style, and any other value uses the black style.
            if (mSource == 1) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                tv.setBackgroundResource(R.drawable.shape_job_detail_fuli)
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                tv.setBackgroundResource(R.drawable.shape_cp_job_detail_fuli)
            }
            tv.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            // One line with an end ellipsis keeps a long tag from wrapping inside the flow layout.
            tv.maxLines = 1
            tv.compoundDrawablePadding = Common.dip2px(this, 4f)
            tv.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).addView(tv)
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollection() {
        ApiRequest.addCollection(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // Only the literal body "true" counts as added. Any other body is ignored silently
                // and the icon stays as it was.
                if ("true" == response) {
                    toast("已添加收藏")
                    (findViewById<View>(R.id.job_detail_collect_iv) as ImageView).setImageResource(R.mipmap.icon_collected)
                    (findViewById<View>(R.id.job_detail_collect_tv) as TextView).text = "已收藏"
                    // Keeps isAttention in step with the icon so the collect button knows whether
                    // to add or cancel next.
                    mJobIndexBean!!.job.isAttention = true
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 加入收藏接口参数
     */
    private fun requestParams(): String {
        val `object` = JSONObject()
        try {
            `object`.put("AttentionType", "2")
            `object`.put("Ids", mJobIndexBean!!.job.id)

            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 取消收藏
     */
    private fun cancelCollection() {
        ApiRequest.cancelCollection(requestCancelParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if ("true" == response) {
                    toast("已取消收藏")
                    (findViewById<View>(R.id.job_detail_collect_iv) as ImageView).setImageResource(R.mipmap.icon_collect)
                    (findViewById<View>(R.id.job_detail_collect_tv) as TextView).text = "收藏"
                    mJobIndexBean!!.job.isAttention = false
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 取消收藏接口参数
     */
    private fun requestCancelParams(): String {
        val `object` = JSONObject()
        try {
            // Add and cancel send the same AttentionType and Ids. Cancel also sends IdType, as a
            // number rather than a string.
            `object`.put("AttentionType", "2")
            `object`.put("Ids", mJobIndexBean!!.job.id)
            `object`.put("IdType", 2)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 初始化照相pop
     */
    private fun initPhotoPopupWindown() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        // Focusable, so the popup takes key events such as back while it is shown.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(popupView)

        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // A non-null background lets the popup close on an outside touch or the back key on older
        // platform versions.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // PopupListener receives the dismiss event whether the popup closes by touch, by back, or
        // from code.
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

}
