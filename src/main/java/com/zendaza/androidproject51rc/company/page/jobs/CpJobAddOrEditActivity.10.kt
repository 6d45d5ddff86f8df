package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

/**
 * Screen for adding or editing a company job. Picker popups report back through the dismiss
 * callbacks, and the flag fields decide which view each result fills.
 */
class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener
    , DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    // 0 deadline, 1 start date, 2 end date; read by the date callback.
    private var mDateFlag: Int = 0
    // 0 start time, 1 end time; read by the time callback.
    private var mTimeFlag: Int = 0
    // 1 means adding a job; any other value is treated as editing in the discard prompt.
    private var mSource: Int = 1
    private var mCurrentZPType: Int = 1
    private var employType: String = ""
    private var mJZEducationId: String = ""
    private var JZNeedNumber: String = ""
    private var mJZSelectSalary: String = ""
    private var mJZSelectSalaryType: Int = 1
    private var mJZJSTime: String = ""

    /**
     * 日期选择回调
     *
     * @param mYearStr 选择的年
     * @param mMonthStr 选择的月
     * @param mDayStr 选择的日
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        // mDateFlag picks the target field: 0 deadline, 1 start date, 2 end date. The deadline has
        // separate views for the part-time panel and the shared full-time and internship panel.
        if (mDateFlag == 0) {
            if(mCurrentZPType == 1) {
                findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            }else {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            }
        }else if(mDateFlag == 1) {
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            // The clear button is hidden only when the year, month and day are all empty.
            if(TextUtils.isEmpty(mYearStr) && TextUtils.isEmpty(mMonthStr) && TextUtils.isEmpty(mDayStr)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.VISIBLE
            }
        }else if(mDateFlag == 2) {
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            if(TextUtils.isEmpty(mYearStr) && TextUtils.isEmpty(mMonthStr) && TextUtils.isEmpty(mDayStr)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.VISIBLE
            }
        }
    }

    override fun DateConfirmClick(mTimeStr1: String, mTimeStr2: String) {
        if(mTimeFlag == 0){
            // Strips the 时 and 分 suffixes and left-pads single digits, so "9时" and "5分" become
            // "09:05".
            val mTimeStr3 = if(mTimeStr1.replace("时","").toString().length == 1) "0"+mTimeStr1.replace("时","").toString() else mTimeStr1.replace("时","").toString()
            val mTimeStr4 = if(mTimeStr2.replace("分","").toString().length == 1) "0"+mTimeStr2.replace("分","").toString() else mTimeStr2.replace("分","").toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = mTimeStr3+":"+mTimeStr4
            // The clear button shows only when a time was picked; both parts empty hides it.
            if(TextUtils.isEmpty(mTimeStr1) && TextUtils.isEmpty(mTimeStr2)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.VISIBLE
            }
        }else if(mTimeFlag == 1){
            val mTimeStr3 = if(mTimeStr1.replace("时","").toString().length == 1) "0"+mTimeStr1.replace("时","").toString() else mTimeStr1.replace("时","").toString()
            val mTimeStr4 = if(mTimeStr2.replace("分","").toString().length == 1) "0"+mTimeStr2.replace("分","").toString() else mTimeStr2.replace("分","").toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = mTimeStr3+":"+mTimeStr4
            if(TextUtils.isEmpty(mTimeStr1) && TextUtils.isEmpty(mTimeStr2)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.VISIBLE
            }
        }
    }

    override fun cpAddNewJob() {
        //地图
        val intent : Intent = Intent(this, CpMapActivity::class.java)
        intent.putExtra("flag",1)
        intent.putExtra("regionId","") //地图地区ID
        intent.putExtra("region","") //地图之前定位的地点
        intent.putExtra("address","") //详细地址
        intent.putExtra("lat",0.0)
        intent.putExtra("lng",0.0)
        // Request code 106 identifies the map result. Empty region fields and zero coordinates
        // open the map with no earlier location.
        startActivityForResult(intent,106)
    }

    // Internship (3) sets mCurrentZPType to 1 and so shares the full-time panel and deadline
    // field. Only employType tells them apart: 1 gives "1", 2 gives "3", 3 gives "4".
    private fun setShowZPTYpe(flag:Int){  //1 全职  2 兼职  3 实习
        if(flag == 1){
            mCurrentZPType = 1
            employType = "1"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
        } else if(flag == 2){
            mCurrentZPType = 2
            employType = "3"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.VISIBLE
            //兼职未填项填入默认值
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim())){
                JZNeedNumber = "3"
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text = "3-5人"
            }
            // Salary type 2 is assumed only while no part-time salary has been chosen.
            if(TextUtils.isEmpty(mJZSelectSalary)) {
                mJZSelectSalaryType = 2
            }
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim())){
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text = Common.getAfterMonth(2)
            }
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim())){
                mJZJSTime = "1"
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = "完工结算"
            }
            // Unlike the other defaults, education is reset to "100" (不限) on every switch to
            // part-time.
            mJZEducationId = "100"
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = "不限"
        } else if(flag == 3){
            mCurrentZPType = 1
            employType = "4"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
        }
    }

    fun showPublishInfo(msg:String){
        // A duplicate-name error gets a dialog instead of a toast.
        if(msg.contains("职位名称不能重复")){
            CpHintDialogUtil.showCommonDialog(this@CpJobAddOrEditActivity, "",
                "发布中职位或过期职位中有重复职位，请修改职位名称或工作地点", "", R.mipmap.icon_cp_failure, "我知道了", "", object : CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                    override fun DialogClose() {}
                })
        }else{
            // A bare "[]" message is not shown.
            if(msg != "[]") toast(msg)
        }
    }

    /**
     * 关闭窗口
     */
    private fun finishActivity(){
        //判断CpMainActivity是否已打开
        var mExists = false;
        // Looks for CpMainActivity among the tracked activities by class name substring.
        for (i in CloseActivityUtil.activitieList.indices) {
            val activity = CloseActivityUtil.activitieList[i]
            val className = activity.localClassName
            if (className.contains("CpMainActivity")) {
                mExists = true
                break
            }
        }
        // With the main screen already open, leaving needs confirmation because unsaved edits are
        // lost.
        if(mExists){
            CpHintDialogUtil.showCommonDialog(this@CpJobAddOrEditActivity, "",
                if(mSource == 1) "返回不会保存您所做的修改，确定要放弃本次新增职位？" else "返回不会保存您所做的修改，确定要放弃本次修改职位？", "", R.mipmap.icon_cp_failure, "取消", "确认", object : CpHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {}
                override fun DialogTwoLeft() {}
                // Only the right button closes the screen; the other callbacks leave it open.
                override fun DialogTwoRight() {
                    finish()
                }
                override fun DialogClose() {}
            })
        }else{
            // With no main screen open, this launches CpMainActivity at fragment position 4 so
            // leaving lands on the main screen.
            val intent = Intent(this@CpJobAddOrEditActivity, CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition",4)
            intent.putExtra("mCTabFlag",0)
            startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            // super is not called for back, so the default back handling does not run. Closing
            // happens only through finishActivity.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
