package com.zendaza.androidproject51rc.personal.process.mine

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewAttachmentBean
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.FlowLayout
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

// Handles the resume screen's phone verification, work status, skill tags, the
// completeness score and attachment list management.
// Members used here but declared elsewhere in this class:
//   internal fun requestCvInfoData()
//   internal fun goDownload(position: Int)
//   private fun requestDeleteParams(s: String): String
//   private class TimeUtils : CountDownTimer
class MyResumeInfoActivity : BaseActivity(),View.OnClickListener, AnnexAdapter.AnnexListener {

    private var refreshData: String? = null
    private var currentTime1: String? = null

    private var flag = 0

    private var mHintDialog: MyDialog? = null

    private var mSkillTagList: ArrayList<String>? = null
    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null
    private var mAnnexAdapter: AnnexAdapter? = null

    /**
     * 验证更新手机号码和修改求职状态
     * @param isUpdatePhone 是否更新手机号码
     * @param updateMobile  更新的手机号码
     * @param yzm           验证码
     * @param id            求职状态的id
     */
    internal fun updateCvStatus(isUpdatePhone:Boolean,updateMobile:String,yzm: String,id:String){

        // The work status is changed only after the phone confirmation succeeds; if that call
        // fails, the status is left untouched.
        if(isUpdatePhone){
            ApiRequest.confirmUpdatePhone(confirmUpdatePhoneParams(updateMobile,yzm), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    if(mHintDialog!=null && mHintDialog!!.isShowing){
                        mHintDialog!!.dismiss()
                    }
                    updateWorkStatus(id)
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
        }else{
            updateWorkStatus(id)
        }

    }

    /**
     * 请求获取验证码
     */
    internal fun requestYZMData(phone:String,titleTv:TextView, token:String) {
        ApiRequest.requestRZYZM(requestYZMParams(phone,token), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                // The countdown uses the server's seconds when present and otherwise 60 seconds,
                // ticking once per second.
                TimeUtils(this@MyResumeInfoActivity,if(response.seconds!=null)response.seconds!!.toLong()*1000 else 60000L,1000L,titleTv).start()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 构建获取验证码参数
     */
    private fun requestYZMParams(phone: String,token: String?): String {
        // On a JSONException these builders return an empty string instead of throwing.
        val json = JSONObject()
        try {
            json.put("DxToken", token)
            json.put("Mobile", phone)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 构建验证更新手机号码参数
     */
    private fun confirmUpdatePhoneParams(phone: String,yzm:String): String {
        val json = JSONObject()
        try {
            json.put("OperateType", "3")
            json.put("Mobile", phone)
            json.put("CerCode", yzm)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 修改求职状态
     */
    private fun updateWorkStatus(mCurrentWorkStatus:String) {
        ApiRequest.UpdateWorkStatus(requestWorkStatusParams(mCurrentWorkStatus), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // Only the exact body "true" counts as success; any other body shows nothing and
                // does not refresh.
                if ("true" == response){
                    toast("更新成功")
                    if(mHintDialog!=null && mHintDialog!!.isShowing){
                        mHintDialog!!.dismiss()
                    }

                    // refreshData is set before requestCvInfoData() is called.
                    refreshData = currentTime1

                    requestCvInfoData()
                }

            }

            override fun onFailure(msg: String) {
                toast(msg)
            }

        })
    }

    /**
     * 构建修改求职状态参数
     */
    private fun requestWorkStatusParams(mCurrentWorkStatus:String): String {
        val json = JSONObject()
        try {
            json.put("OperateType", "10")
            json.put("dcCareerStatus", mCurrentWorkStatus)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 刷新技能标签显示
     */
    private fun refreshRecentSelect(){

        // Old tags are cleared first so repeated refreshes do not duplicate them.
        findViewById<FlowLayout>(R.id.resume_info_skill_tag_fl).removeAllViews()

        val resumeInfoSkillTagList = ArrayList<String>()
        // mSkillTagList must be non-null here. Tags are added from a copy of it.
        resumeInfoSkillTagList.addAll(mSkillTagList!!)

        for(mCurrentSkillTagSelectItem in resumeInfoSkillTagList){
            // -2 is WRAP_CONTENT for both width and height.
            val layoutParams = LinearLayout.LayoutParams(-2, -2)
            layoutParams.setMargins(Common.dip2px(this,3f), Common.dip2px(this,5f), Common.dip2px(this,3f), Common.dip2px(this,5f))


            val mView = TextView(this)
            mView.text = mCurrentSkillTagSelectItem
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mView.layoutParams = layoutParams
            mView.setTextColor(ContextCompat.getColor(this, R.color.white))
            mView.setPadding(Common.dip2px(this,7f), Common.dip2px(this,1f), Common.dip2px(this,7f), Common.dip2px(this,1f))
            mView.maxLines = 1
            mView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            mView.compoundDrawablePadding = Common.dip2px(this,4f)
            //超出部分末尾省略
            mView.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.resume_info_skill_tag_fl).addView(mView)

        }
    }

    /**
     * 根据cvLevel各位计算简历分数，有头像再加5分
     */
    private fun calculationScore(cvLevel:String):Int{

        // Score comes from the flag characters at positions 1 to 9, weighted 20, 20, 10, 5, 20, 5,
        // 5, 5, 5 (95 in all), plus 5 for a photo, so at most 100. Position 0 is never read. For
        // example "0110100000" with a photo gives 20+20+5+5 = 50.
        var score = 0

        // Each position is read only if the string reaches it, so a short or empty cvLevel just
        // scores fewer items and never throws.
        if (cvLevel.length > 1) {
            val cvLevelItem1 = cvLevel.substring(1, 2)
            score = if ("1" == cvLevelItem1) 20 else 0

        }
        if (cvLevel.length > 2) {
            val cvLevelItem2 = cvLevel.substring(2, 3)
            if ("1" == cvLevelItem2) score += 20
        }

        if (cvLevel.length > 3) {
            val cvLevelItem3 = cvLevel.substring(3, 4)
            if ("1" == cvLevelItem3) score +=10
        }

        if (cvLevel.length > 4) {
            val cvLevelItem4 = cvLevel.substring(4, 5)
            if ("1" == cvLevelItem4) score +=5
        }

        if (cvLevel.length > 5) {
            val cvLevelItem5 = cvLevel.substring(5, 6)
            if ("1" == cvLevelItem5) score +=20
        }

        if (cvLevel.length > 6) {
            val cvLevelItem6 = cvLevel.substring(6, 7)
            if ("1" == cvLevelItem6) score +=5
        }

        if (cvLevel.length > 7) {
            val cvLevelItem7 = cvLevel.substring(7, 8)
            if ("1" == cvLevelItem7) score +=5
        }

        if (cvLevel.length > 8) {
            val cvLevelItem8 = cvLevel.substring(8, 9)
            if ("1" == cvLevelItem8) score +=5
        }

        if (cvLevel.length > 9) {
            val cvLevelItem9 = cvLevel.substring(9, 10)
            if ("1" == cvLevelItem9) score +=5
        }

        // The photo bonus is added only when the stored paMain exists and its photoUrl is
        // non-empty.
        val instance = SharePreferenceManager.getInstance()
        if (instance.paMain != null){
            val instance1 = SharePreferenceManager.getInstance()
            val paMain = instance1.paMain
            if (!TextUtils.isEmpty(paMain!!.photoUrl)) score +=5
        }

        return score

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            if (flag == 1) {
                val intent = Intent(this, PaMainActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("cvMainId", "null")
                startActivity(intent)
                finish()
            } else finish()
            // The back key never reaches super.onKeyDown().
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun AnnexDeleteListener(position: Int) {
        deleteAttach(position)
    }

    override fun annexClick(position: Int) {
        // Below API 23 the storage permissions are granted at install time, so the download starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)// where this is an Activity instance
            // requestEach emits once per permission, and throttleFirst drops emissions within 2 s
            // of the first one. When both permissions are granted together, a tap therefore starts
            // one download, not two.
            rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        goDownload(position)
                    }
                }
        } else {
            goDownload(position)
        }
    }

    /**
     * 删除附件
     * @param position 附件位置
     */
    private fun deleteAttach(position:Int) {

        // The id is read before the request, so position must still be valid in mAnnexList at tap
        // time.
        val id = mAnnexList!![position].id

        ApiRequest.DeleteAttach(requestDeleteParams(id),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                if (response == "true"){
                    toast("删除成功")
                    // The removal is guarded by size, so a stale position removes nothing.
                    val mAnnexList1 =  ArrayList<CvViewAttachmentBean>()
                    mAnnexList1.addAll(mAnnexList!!)
                    if (mAnnexList1.size>position) mAnnexList1.removeAt(position)
                    // The list is cleared and refilled in place, so the adapter keeps the same
                    // list reference that notifyDataSetChanged() redraws.
                    mAnnexList!!.clear()
                    mAnnexList!!.addAll(mAnnexList1)
                    mAnnexAdapter!!.notifyDataSetChanged()

                    // The add-attachment entry is hidden once 3 or more attachments remain and
                    // shown again below that.
                    if(mAnnexList1.size>=3){
                        findViewById<TextView>(R.id.resume_info_add_annex_line_tv1).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.resume_info_add_annex_ll).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.resume_info_add_annex_line_tv1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.resume_info_add_annex_ll).visibility = View.VISIBLE
                    }

                }
            }

            // A failed delete shows no message and leaves the list as it was.
            override fun onFailure(msg: String) {
            }

        })
    }
}
